/*
 * Shared base for the networked statistics screens. onCreate sets the default quit result 1001 and
 * reads the opponent's status from the opponent_status extra. Subclasses switch on that status,
 * and may raise resultCode to 9000 or 9001. The menu dialog then asks to concede or to quit
 * depending on resultCode and running. The victory and connection-error dialogs are built here for
 * subclasses to call.
 */
package com.lge.buttonsoccer.activities.gamemenus.match.connectedgamemenus;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.lge.buttonsoccer.R;
import com.lge.buttonsoccer.activities.gamemenus.match.BaseStatisticsActivity;
import com.lge.buttonsoccer.connectivity.internet.socketio.OpponentBean;

public abstract class BaseConnectedStatisticsActivity extends BaseStatisticsActivity implements View.OnClickListener {

	/**
	 * Null when the intent carries no extras or no opponent_status entry.
	 */
	protected OpponentBean.StatusEnum opponentStatus;
	/**
	 * The result code set when the user quits from the menu dialog.
	 */
	protected int resultCode;

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);

		// Set after super.onCreate, so it stays 1001 until a subclass raises it to 9000 or 9001.
		this.resultCode = 1001;

		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			this.opponentStatus = (OpponentBean.StatusEnum) extras.getSerializable("opponent_status");
		}
	}

	@Override
	protected void loadGameProfile() {
		int titleId = R.string.concede;
		// On a paused match that still has resultCode 1001 the prompt asks to concede; after a
		// subclass sets 9000 or 9001, or once the match is over, it asks to quit.
		if (this.running || (this.resultCode == 9000) || (this.resultCode == 9001)) {
			titleId = R.string.quit;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
		builder.setMessage(titleId);
		builder.setPositiveButton(R.string.yes, new ConnectedQuitListener(this));
		builder.setNegativeButton(R.string.no, new ConnectedCancelListener(this));
		builder.show();
	}

	/**
	 * Shows the victory dialog on the UI thread.
	 */
	protected void showVictoryDialog() {
		// Posting to the UI thread lets socket or broadcast callbacks call this from other
		// threads.
		this.runOnUiThread(new VictoryDialogRunnable(this));
	}

	/**
	 * Shows the connection error dialog.
	 */
	protected void showConnectionError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
		builder.setMessage(R.string.connection_error);
		// Not cancelable, so only the OK button closes it. Unlike showVictoryDialog, nothing here
		// posts to the UI thread, so callers must already run on it.
		builder.setCancelable(false);
		builder.setPositiveButton(android.R.string.ok, new ConnectionErrorListener(this));
		builder.show();
	}
}
