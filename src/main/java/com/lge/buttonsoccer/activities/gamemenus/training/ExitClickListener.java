/*
 * Handles the Yes button of the concede dialog by setting result 1001 and finishing
 * TrainingDescriptionActivity, unlike resume's 1002.
 */
package com.lge.buttonsoccer.activities.gamemenus.training;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    final TrainingDescriptionActivity activity;

    ExitClickListener(TrainingDescriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setResult(1001);
        activity.finish();
    }
}
