/*
 * Wraps Google Sign-In with the games options and reports the outcome to a SignInCallback. signIn
 * first checks Play Services, then either reports an account that already holds the games scopes,
 * or tries a silent sign-in that falls back to the interactive sign-in activity, or to a failure
 * dialog when offline. The signingOut flag is shared between signOut and the asynchronous silent
 * sign-in success handler, so a sign-out requested while silent sign-in is still pending is
 * applied once it completes. The client getters build Games clients from the last signed-in
 * account each time they are called.
 */
package com.lge.buttonsoccer.services;

import android.app.Activity;
import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.PlayersClient;
import com.lge.buttonsoccer.MainApplication;
import com.lge.buttonsoccer.R;
import com.lge.buttonsoccer.network.NetworkMonitor;
import com.lge.buttonsoccer.network.PlayServicesChecker;

public class SignInManager
{
    private Activity activity;

    private GoogleSignInClient client;
    private SignInCallback callback;

    /**
     * Set by signOut and cleared by signIn; read in the silent sign-in success handler to undo a
     * sign-in the user has already cancelled.
     */
    private boolean signingOut;
    
    /**
     * Request code for the interactive sign-in intent; the activity receives the sign-in result in
     * onActivityResult under this code.
     */
    public static int signInRequestCode = 9004;
    
    /**
     * This interface defines callback methods that should be implemented in
     * order to be notified when user's sign in state changes.
     */
    public interface SignInCallback
    {
        public void onSignedIn();
        
        public void onSignInRequired();
    }

    public SignInManager(Activity activity, SignInCallback callback)
    {
        this.activity = activity;
        this.callback = callback;

        // The same DEFAULT_GAMES_SIGN_IN options supply the scopes checked in signIn, so the
        // client and the permission check agree.
        client = GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
    }

    /**
     * Shown only when silent sign-in fails with no network; it can be dismissed with OK, back or a
     * touch outside.
     */
    private void showSignInFailedDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setMessage(R.string.sign_in_failed);
        builder.setPositiveButton(R.string.btn_ok, null);

        Dialog alertDialog = builder.create();

        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);

        alertDialog.show();
    }

    public void signIn()
    {
        // Cleared first so that an earlier signOut does not undo this sign-in when silent sign-in
        // succeeds.
        signingOut = false;

        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);

        // Without Play Services it returns before any callback, so the caller gets neither
        // onSignedIn nor onSignInRequired.
        if (!PlayServicesChecker.isAvailable(activity))
        {
            return;
        }

        if (GoogleSignIn.hasPermissions(account, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN.getScopeArray()))
        {
            // Reported synchronously, with no network round trip, because the cached account
            // already has every games scope.
            callback.onSignedIn();
        }
        else
        {
            client.silentSignIn()
                  .addOnSuccessListener(googleSignInAccount ->
                                        {
                                            if (signingOut)
                                            {
                                                // signOut ran while silent sign-in was pending, so
                                                // the newly restored session is signed out instead
                                                // of being reported.
                                                signOut();
                                            }
                                            else
                                            {
                                                callback.onSignedIn();
                                            }
                                        })
                  .addOnFailureListener((error) ->
                                        {
                                            // The failure is acted on only if the app's user is
                                            // not already marked as signed in; otherwise no
                                            // callback fires.
                                            if (!MainApplication.getInstance().getUser().isSignedIn())
                                            {
                                                if (NetworkMonitor.isConnected())
                                                {
                                                    // The interactive flow needs the network, so it is
                                                    // launched only when connected.
                                                    activity.startActivityForResult(client.getSignInIntent(),
                                                                                    signInRequestCode);
                                                }
                                                else
                                                {
                                                    showSignInFailedDialog();
                                                }
                                                
                                                // Fires in both branches, after the intent is
                                                // launched or the dialog is shown.
                                                callback.onSignInRequired();
                                            }
                                        });
        }
    }

    public void signOut()
    {
        // Set before the account check so that a silent sign-in still pending is undone even when
        // no account is cached yet.
        signingOut = true;

        if (getSignedInAccount() != null)
        {
            client.signOut()
                  .addOnSuccessListener(aVoid ->
                                        {
                                            // Only a successful sign-out resets the app user to
                                            // guest; on failure the error is logged and the user
                                            // state is left as it was.
                                            MainApplication.getInstance().getUser().setAsGuest();
                                        })
                  .addOnFailureListener((exception) ->
                                        {
                                            exception.printStackTrace();
                                        });
        }
    }

    public AchievementsClient getAchievementsClient()
    {
        // The account can be null when nobody is signed in.
        return Games.getAchievementsClient(activity, getSignedInAccount());
    }

    public GoogleSignInAccount getSignedInAccount()
    {
        return GoogleSignIn.getLastSignedInAccount(activity);
    }

    public PlayersClient getPlayersClient()
    {
        return Games.getPlayersClient(activity, getSignedInAccount());
    }

    /**
     * Returns whether an account is signed in and the network is connected.
     *
     * @return {@code true} if an account is signed in and the network is connected.
     */
    public boolean isSignedIn()
    {
        // With no network this returns false even though an account is cached.
        return getSignedInAccount() != null && NetworkMonitor.isConnected();
    }
}
