/*
 * Handles the remind-later button: plays a click, resets launch_count to 0 and sets remind_me,
 * committing both at once. Because trackLaunch fires on a count of exactly 5, the dialog reappears
 * after five more launches.
 */
package com.lge.buttonsoccer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.lge.buttonsoccer.audio.SoundEffectPlayer;

final class RemindLaterListener implements DialogInterface.OnClickListener {
    final Context context;
    final SharedPreferences.Editor editor;

    RemindLaterListener(Context context, SharedPreferences.Editor editor) {
        this.context = context;
        this.editor = editor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SoundEffectPlayer.getInstance(context).playClickSound();
        editor.putLong("launch_count", 0);
        editor.putBoolean("remind_me", true);
        editor.commit();
    }
}
