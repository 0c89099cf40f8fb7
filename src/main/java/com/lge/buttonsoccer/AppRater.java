/*
 * Counts app launches in the "apprater" preferences and, on the fifth counted launch, shows a
 * rating dialog that cannot be cancelled and whose three buttons write back through the same
 * editor. Choosing to rate or declining sets dontshowagain, which stops all later counting.
 * Reminding later resets the count to 0, so the dialog returns five launches on.
 */
package com.lge.buttonsoccer;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import com.lge.buttonsoccer.activities.BaseActivity;
import com.lge.buttonsoccer.models.user.UserProfile;

public class AppRater extends BaseActivity{
    public static void trackLaunch(final Context context) {

        SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) { return ; }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0);
        launch_count++;
        editor.putLong("launch_count", launch_count);

        Boolean shown = prefs.getBoolean("remind_me", false);

        // Either value of remind_me leads to the same call, so only the count matters: it must be
        // exactly 5, and a count that passes 5 without a reset never shows the dialog again.
        if (!shown && ((launch_count == 5))) {
            showRateDialog(context, editor);
        } else if(shown && ((launch_count == 5))){
            showRateDialog(context,editor);
        }

        editor.apply();
    }

    public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
        builder.setTitle(context.getString(R.string.do_you_like_button_soccer));
        builder.setMessage(context.getString(R.string.rate));
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.sure, new RateSureListener(context, editor));
        builder.setNeutralButton(R.string.remind_me_later, new RemindLaterListener(context, editor));
        builder.setNegativeButton(R.string.no_thanks, new RateNoThanksListener(context, editor));
        builder.show();
    }

    @Override
    public void onProfileUpdated() {

    }

    @Override
    public void onProfilePictureLoaded(UserProfile.Type userType, boolean success) {

    }
}
