/*
 * Closes the waiting dialog's CreateGameThread whenever the dialog is dismissed, including after a
 * cancel.
 */
package com.lge.buttonsoccer.dialogs;

import android.content.DialogInterface;

class WaitingDialogDismissListener implements DialogInterface.OnDismissListener {

	final WaitingDialog dialog;
	
	WaitingDialogDismissListener(WaitingDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		if(this.dialog.connectThread != null) {
			this.dialog.connectThread.close();
		}
	}

}
