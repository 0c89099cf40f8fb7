package com.lge.buttonsoccer.activities.gamemenus.match.connectedgamemenus;

import androidx.appcompat.app.AlertDialog;

import com.lge.buttonsoccer.R;

/**
 * Builds the victory dialog inside a Runnable so that showVictoryDialog can pass it to
 * runOnUiThread.
 */
class VictoryDialogRunnable implements Runnable {

	final BaseConnectedStatisticsActivity activity;

	VictoryDialogRunnable(BaseConnectedStatisticsActivity stats) {
		this.activity = stats;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, R.style.AlertDialogTheme);
		builder.b(R.string.victory_dialog);
		builder.a(R.string.opponent_conceded);
		builder.a(false);
		builder.c(android.R.string.ok, new VictoryDialogListener(this));
		builder.c();
	}
}
