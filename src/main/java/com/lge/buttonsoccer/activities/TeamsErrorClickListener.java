/*
 * Dialog button handler that sends a code-10007 message through the given
 * BluetoothChooseTeamsMenuActivity and then returns the user to the Bluetooth menu via
 * openBluetoothMenu.
 */
package com.lge.buttonsoccer.activities;

import android.content.DialogInterface;

import com.lge.buttonsoccer.bluetooth.GameMessage;

class TeamsErrorClickListener implements DialogInterface.OnClickListener {
    final BluetoothChooseTeamsMenuActivity activity;

    TeamsErrorClickListener(BluetoothChooseTeamsMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final GameMessage msg = new GameMessage(10007);
        activity.sendBluetoothMessage(msg);
        activity.openBluetoothMenu();
    }
}
