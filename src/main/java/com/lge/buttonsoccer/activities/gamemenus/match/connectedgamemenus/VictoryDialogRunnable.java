/*
 * Builds and shows the victory dialog for a BaseConnectedStatisticsActivity. The dialog says the
 * opponent conceded and cannot be cancelled, so only its OK button, whose handler does nothing,
 * closes it.
 */
package com.lge.buttonsoccer.activities.gamemenus.match.connectedgamemenus;

import androidx.appcompat.app.AlertDialog;

import com.lge.buttonsoccer.R;

class VictoryDialogRunnable implements Runnable {

	final BaseConnectedStatisticsActivity activity;

	VictoryDialogRunnable(BaseConnectedStatisticsActivity stats) {
		this.activity = stats;
	}

	@Override
	public void run() {
		// The dialog needs the activity as its context, so this must run on the UI thread, as
		// showVictoryDialog ensures.
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, R.style.AlertDialogTheme);
		builder.setTitle(R.string.victory_dialog);
		builder.setMessage(R.string.opponent_conceded);
		builder.setCancelable(false);
		builder.setPositiveButton(android.R.string.ok, new VictoryDialogListener(this));
		builder.show();
	}
}
