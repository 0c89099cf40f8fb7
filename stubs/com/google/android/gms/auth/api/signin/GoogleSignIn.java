// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignIn (not served):
// no real account chooser or Google server. The signed-in account is kept in this app's private
// preferences "gms_signin" (as Play services keeps it across starts) and there is none until the
// sign-in screen's result carries one. That result is an Intent whose plain extras are:
//   "gms.signin.id"          the account's (and its player's) id, required
//   "gms.signin.displayName" the display name
//   "gms.signin.photoUri"    the picture URI (content:, file: or android.resource:)
// The caller supplies it, as the account chooser does on a device: a test puts these extras in the
// result of the Intent that GoogleSignInClient.getSignInIntent() started.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    public static final String EXTRA_ID = "gms.signin.id";
    public static final String EXTRA_DISPLAY_NAME = "gms.signin.displayName";
    public static final String EXTRA_PHOTO_URI = "gms.signin.photoUri";

    /** Status code of a sign-in screen closed without an account (GoogleSignInStatusCodes.SIGN_IN_CANCELLED). */
    static final int SIGN_IN_CANCELLED = 12501;

    /** The app, kept by getClient: where a sign-in result's account is stored. */
    private static Context appContext;

    private GoogleSignIn() {
    }

    /**
     * The options are ignored here, while the library signs in with the scopes and data they
     * request.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        appContext = activity.getApplicationContext();
        return new GoogleSignInClient(activity);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences prefs = store(context);
        String id = prefs.getString(EXTRA_ID, null);
        if (id == null) {
            return null;
        }
        return new GoogleSignInAccount(id, prefs.getString(EXTRA_DISPLAY_NAME, null),
                prefs.getString(EXTRA_PHOTO_URI, null));
    }

    /** Every scope the options ask for is granted with the account, so this is "is there an account". */
    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        return account != null;
    }

    /**
     * Reads the sign-in screen's result: with an account (the extras above) it becomes the signed-in
     * account (stored, for the app whose client started the sign-in); without one the task fails
     * with SIGN_IN_CANCELLED.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_ID) == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        store(appContext).edit()
                .putString(EXTRA_ID, data.getStringExtra(EXTRA_ID))
                .putString(EXTRA_DISPLAY_NAME, data.getStringExtra(EXTRA_DISPLAY_NAME))
                .putString(EXTRA_PHOTO_URI, data.getStringExtra(EXTRA_PHOTO_URI))
                .apply();
        return Tasks.forResult(getLastSignedInAccount(appContext));
    }

    static SharedPreferences store(Context context) {
        return context.getApplicationContext().getSharedPreferences("gms_signin", Context.MODE_PRIVATE);
    }
}
