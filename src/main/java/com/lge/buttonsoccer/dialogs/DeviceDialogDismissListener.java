/*
 * Stops Bluetooth discovery and cancels any join attempt still running whenever the device list
 * dialog is dismissed.
 */
package com.lge.buttonsoccer.dialogs;

import android.content.DialogInterface;

class DeviceDialogDismissListener implements DialogInterface.OnDismissListener {

	final DeviceListDialog dialog;
	
	DeviceDialogDismissListener(DeviceListDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		this.dialog.stopScanAndShowRefresh();
		
		// The thread exists only after a device has been tapped.
		if (this.dialog.connectThread != null) {
			this.dialog.connectThread.cancel();
		}
	}

}
