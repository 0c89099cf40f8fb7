/*
 * Handles the No button of the concede dialog; onClick does nothing, so the dialog just closes and
 * training stays paused.
 */
package com.lge.buttonsoccer.activities.gamemenus.training;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final TrainingDescriptionActivity activity;

    CancelClickListener(TrainingDescriptionActivity trainingDescriptionActivity) {
        activity = trainingDescriptionActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
