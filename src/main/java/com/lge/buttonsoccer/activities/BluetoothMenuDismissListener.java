/*
 * Dialog button listener that holds the BluetoothMenuActivity that created it. Its click handler
 * is empty, so pressing the button just closes the dialog.
 */
package com.lge.buttonsoccer.activities;

import android.content.DialogInterface;

class BluetoothMenuDismissListener implements DialogInterface.OnClickListener {
    final BluetoothMenuActivity owner;

    BluetoothMenuDismissListener(BluetoothMenuActivity menuActivity) {
        owner = menuActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    	// do nothing
    }
}
