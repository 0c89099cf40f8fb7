/*
 * Handler for the no button of the connected quit dialog; it does nothing, so the dialog closes
 * and the match screen stays.
 */
package com.lge.buttonsoccer.activities.gamemenus.match.connectedgamemenus;

import android.content.DialogInterface;

class ConnectedCancelListener implements DialogInterface.OnClickListener {

	final BaseConnectedStatisticsActivity activity;

	ConnectedCancelListener(BaseConnectedStatisticsActivity stats) {
		this.activity = stats;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Do not do anything.
	}
}
