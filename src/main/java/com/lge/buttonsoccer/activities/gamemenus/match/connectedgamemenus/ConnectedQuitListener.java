/*
 * Handler for the yes button of the connected quit dialog; it finishes the screen with the
 * activity's current resultCode: 1001, 9000 or 9001.
 */
package com.lge.buttonsoccer.activities.gamemenus.match.connectedgamemenus;

import android.content.DialogInterface;

class ConnectedQuitListener implements DialogInterface.OnClickListener {

	final BaseConnectedStatisticsActivity activity;

	ConnectedQuitListener(BaseConnectedStatisticsActivity stats) {
		this.activity = stats;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// resultCode is read at click time, so a status change after the dialog opened is still
		// reported.
		this.activity.setResult(this.activity.resultCode);
		this.activity.finish();
	}
}
