/*
 * Dialog button listener for the team-choosing screen. On click it goes through the stored message
 * receiver to its activity and opens the Bluetooth menu.
 */
package com.lge.buttonsoccer.activities;

import android.content.DialogInterface;

class ChooseTeamsRetryListener implements DialogInterface.OnClickListener {
    final BluetoothChooseTeamsMenuActivity.MessageReceiver owner;

    ChooseTeamsRetryListener(BluetoothChooseTeamsMenuActivity.MessageReceiver receiver) {
        owner = receiver;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    	owner.activity.openBluetoothMenu();
    }
}
