/*
 * Dialog button listener that stores a BluetoothMenuActivity message receiver as its owner. A
 * click runs no code beyond the dialog's own closing.
 */
package com.lge.buttonsoccer.activities;

import android.content.DialogInterface;

class BluetoothMenuNoopListener implements DialogInterface.OnClickListener {
    final BluetoothMenuActivity.MessageReceiver owner;

    BluetoothMenuNoopListener(BluetoothMenuActivity.MessageReceiver messageReceiver) {
        owner = messageReceiver;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    	// do nothing
    }
}
