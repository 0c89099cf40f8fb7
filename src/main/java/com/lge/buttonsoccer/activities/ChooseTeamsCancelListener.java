/*
 * Dialog button listener for the team-choosing screen. A click reaches the activity through the
 * stored message receiver and calls its openBluetoothMenu.
 */
package com.lge.buttonsoccer.activities;

import android.content.DialogInterface;

class ChooseTeamsCancelListener implements DialogInterface.OnClickListener {
    final BluetoothChooseTeamsMenuActivity.MessageReceiver owner;

    ChooseTeamsCancelListener(BluetoothChooseTeamsMenuActivity.MessageReceiver receiver) {
        owner = receiver;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    	owner.activity.openBluetoothMenu();
    }
}
