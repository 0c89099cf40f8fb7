/*
 * Shared base for the game's screens. It creates the preferences, the sign-in manager and the
 * profile-change receiver in onCreate, which subclasses use after super.onCreate. On each resume
 * it registers the receiver, restores a stored player when an account is still signed in,
 * refreshes the profile views and starts the menu music; onPause unregisters the receiver and
 * pauses the music only for a screen still marked resumed. Sign-in results arrive in
 * onActivityResult and end either in onSignedIn, which stores the games player's profile, or in
 * onFlowEnded, which makes the user a guest. Every click plays the click sound.
 */
package com.lge.buttonsoccer.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.lge.buttonsoccer.MainApplication;
import com.lge.buttonsoccer.audio.AudioController;
import com.lge.buttonsoccer.audio.MusicPlayer;
import com.lge.buttonsoccer.audio.SoundEffectPlayer;
import com.lge.buttonsoccer.bluetooth.GameMessage;
import com.lge.buttonsoccer.models.user.User;
import com.lge.buttonsoccer.models.user.UserProfile;
import com.lge.buttonsoccer.services.SignInManager;

/**
 * Base of every screen: click listener of its views, sign-in callback and profile listener.
 * Subclasses implement the two profile callbacks. The menu music plays while a screen is in front.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener,
        SignInManager.SignInCallback, User.ProfileChangeBroadcastReceiver.OnProfileChangedListener {

    /**
     * The default preferences, where "sound", "music", "field" and the team choices live.
     */
    protected SharedPreferences prefs;
    /**
     * True between onResume and onPause. A screen clears it when it hands over to another menu
     * screen, so onPause leaves the music playing for that screen.
     */
    protected boolean resumed;
    protected SignInManager signInManager;
    /**
     * Only listens between onResume and onPause, as in BaseFragment.
     */
    private User.ProfileChangeBroadcastReceiver profileReceiver;

    /**
     * Opens this game's store listing (rating, update).
     */
    public static void openStoreListing() {
        // The application context is used, so this works without an activity at hand; starting an
        // activity from it needs FLAG_ACTIVITY_NEW_TASK, which is added below.
        Context context = MainApplication.getInstance();
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public User getUser() {
        return MainApplication.getInstance().getUser();
    }

    public boolean isActive() {
        return resumed;
    }

    /**
     * The sticky immersive flags hide the status and navigation bars, and after a swipe shows them
     * they hide again on their own. The layout flags keep the content laid out as if the bars were
     * absent, so it does not shift when they appear.
     */
    public void applyImmersiveMode() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * The fragment goes on the back stack, so Back returns to the screen below it.
     */
    public void replaceFragment(int containerId, Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    public void savePreference(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    // No analytics library is used: events and screens are only logged.
    public void trackEvent(String category, String action) {
        Log.d("LGButtonSoccer", "event " + category + "/" + action);
    }

    public void trackEvent(String category, String action, String label) {
        Log.d("LGButtonSoccer", "event " + category + "/" + action + "/" + label);
    }

    public void trackScreen(String screen) {
        Log.d("LGButtonSoccer", "screen " + screen);
    }

    /**
     * Sends the message to the connected device through the connection thread.
     */
    public void sendBluetoothMessage(GameMessage message) {
        MainApplication.getInstance().getBluetoothHandler().send(message);
    }

    public void beginSignIn() {
        signInManager.signIn();
    }

    public void signOutToGuest() {
        signInManager.signOut();
    }

    /**
     * An account is signed in: the user becomes its games player, stored with name and picture
     * under the account's id, which a later start knows without network.
     */
    @Override
    public void onSignedIn() {
        // The player is fetched asynchronously, and the profile is written only in the success
        // listener; a failed request changes nothing.
        signInManager.getPlayersClient().getCurrentPlayer().addOnSuccessListener(player -> {
            UserProfile profile = new UserProfile();
            profile.setName(player.getDisplayName());
            // A player without an icon gets an empty picture path rather than null.
            profile.setPicturePath(player.getIconImageUri() != null ? player.getIconImageUri().toString() : "");
            profile.setType(UserProfile.Type.GAMES);
            // The account id is the key the profile is stored under; onResume passes the same id
            // to loadFromMemory.
            getUser().updateUserProfile(signInManager.getSignedInAccount().getId(), profile);
        });
    }

    /**
     * The sign-in screen or the failure dialog is showing; its result comes to onActivityResult.
     */
    @Override
    public void onSignInRequired() {
    }

    /**
     * The sign-in flow ended without an account.
     */
    protected void onFlowEnded() {
        getUser().setAsGuest();
    }

    @Override
    public void onClick(View v) {
        SoundEffectPlayer.getInstance(getApplicationContext()).playClickSound();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the sign-in request is handled here; other request codes are left to subclasses
        // that call super.
        if (requestCode == SignInManager.signInRequestCode) {
            // The result intent is parsed into an account: success goes through onSignedIn, and
            // any failure falls back to a guest user.
            GoogleSignIn.getSignedInAccountFromIntent(data)
                    .addOnSuccessListener(account -> onSignedIn())
                    .addOnFailureListener(error -> onFlowEnded());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three fields are set before a subclass's onCreate continues past super.onCreate.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        signInManager = new SignInManager(this, this);
        profileReceiver = new User.ProfileChangeBroadcastReceiver(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Paired with unregister in onPause, so no profile broadcast reaches a screen in the
        // background.
        profileReceiver.register();
        // A later start with the account still signed in: the stored player comes back at once,
        // then the signed-in path refreshes it.
        GoogleSignInAccount account = signInManager.getSignedInAccount();
        // The isSignedIn check keeps a resume whose user is already signed in from reloading the
        // stored player and signing in again.
        if (account != null && !getUser().isSignedIn()) {
            getUser().loadFromMemory(account.getId());
            signInManager.signIn();
        }
        // Called on every resume, so a profile change made while this screen was paused is still
        // shown.
        onProfileUpdated();
        AudioController.getInstance().enableAudio();
        MusicPlayer.getInstance(getApplicationContext()).play();
    }

    @Override
    protected void onPause() {
        super.onPause();
        profileReceiver.unregister();
        if (resumed) {
            MusicPlayer.pauseMusic();
        }
        // Cleared in every case, so isActive reports false once the screen is paused.
        resumed = false;
    }
}
