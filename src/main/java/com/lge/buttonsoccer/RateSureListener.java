/*
 * Handles the accept button of the rating dialog: plays a click, opens the store listing through
 * BaseActivity, then sets dontshowagain and commits it, so trackLaunch stops counting and
 * prompting. The write happens after the listing opens, and a null editor skips it.
 */
package com.lge.buttonsoccer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.lge.buttonsoccer.activities.BaseActivity;
import com.lge.buttonsoccer.audio.SoundEffectPlayer;

final class RateSureListener implements DialogInterface.OnClickListener {
    final Context context;
    final SharedPreferences.Editor editor;

    RateSureListener(Context context, SharedPreferences.Editor editor) {
        this.context = context;
        this.editor = editor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SoundEffectPlayer.getInstance(context).playClickSound();
        BaseActivity.openStoreListing();
        if (editor != null) {
            editor.putBoolean("dontshowagain", true);
            editor.commit();
        }
    }
}
