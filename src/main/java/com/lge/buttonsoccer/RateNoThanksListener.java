/*
 * Handles the decline button of the rating dialog: plays a click, then sets dontshowagain and
 * commits it synchronously, so trackLaunch returns early on every later launch. A null editor
 * skips the write, and the prompt stays active.
 */
package com.lge.buttonsoccer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.lge.buttonsoccer.audio.SoundEffectPlayer;

final class RateNoThanksListener implements DialogInterface.OnClickListener {
    final Context context;
    final SharedPreferences.Editor editor;

    RateNoThanksListener(Context context, SharedPreferences.Editor editor) {
        this.context = context;
        this.editor = editor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SoundEffectPlayer.getInstance(context).playClickSound();
        if (editor != null) {
            editor.putBoolean("dontshowagain", true);
            editor.commit();
        }
    }
}
