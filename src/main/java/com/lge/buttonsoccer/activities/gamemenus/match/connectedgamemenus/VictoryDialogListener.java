/*
 * Handler for the OK button of the victory dialog; it does nothing beyond letting the dialog
 * close.
 */
package com.lge.buttonsoccer.activities.gamemenus.match.connectedgamemenus;

import android.content.DialogInterface;

class VictoryDialogListener implements DialogInterface.OnClickListener {

	final VictoryDialogRunnable victoryRunnable;

	VictoryDialogListener(VictoryDialogRunnable runnable) {
		this.victoryRunnable = runnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Do not do anything.
	}
}
