/*
 * Broadcast receiver tied to one BluetoothMenuActivity. When Bluetooth is off or turning off, it
 * closes that activity's search and join dialogs if they are showing. It then asks, through
 * BluetoothHelper, for Bluetooth to be enabled again.
 */
package com.lge.buttonsoccer.activities;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lge.buttonsoccer.bluetooth.BluetoothHelper;

class BluetoothStateReceiver extends BroadcastReceiver {

    final BluetoothMenuActivity activity;

    BluetoothStateReceiver(BluetoothMenuActivity bluetoothMenuActivity) {
        activity = bluetoothMenuActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The state comes from the default adapter rather than from the intent's extras, so every
        // broadcast received leads to a fresh check.
        int bluetoothState = BluetoothAdapter.getDefaultAdapter().getState();
        if (bluetoothState == BluetoothAdapter.STATE_OFF || bluetoothState == BluetoothAdapter.STATE_TURNING_OFF) {
            if (activity.searchDialog != null && activity.searchDialog.isShowing()) {
            	activity.searchDialog.dismiss();
            }
            if (activity.joinDialog != null && activity.joinDialog.isShowing()) {
            	activity.joinDialog.dismiss();
            }
            BluetoothHelper.requestEnable(activity);
        }
    }
}
