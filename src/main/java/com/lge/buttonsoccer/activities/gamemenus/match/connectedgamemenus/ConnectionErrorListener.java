/*
 * Handler for the OK button of the connection-error dialog; it does nothing beyond letting the
 * dialog close.
 */
package com.lge.buttonsoccer.activities.gamemenus.match.connectedgamemenus;

import android.content.DialogInterface;

class ConnectionErrorListener implements DialogInterface.OnClickListener {

	final BaseConnectedStatisticsActivity activity;

	ConnectionErrorListener(BaseConnectedStatisticsActivity stats) {
		this.activity = stats;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Do not do anything.
	}
}
