/*
 * Dialog button handler that does nothing; it only keeps the DefeatDialogTask it is given.
 */
package com.lge.buttonsoccer.activities.gamemenus.match.connectedgamemenus;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {

	final DefeatDialogTask owner;

	NoOpDialogListener(DefeatDialogTask task) {
		this.owner = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Do not do anything.
	}
}
