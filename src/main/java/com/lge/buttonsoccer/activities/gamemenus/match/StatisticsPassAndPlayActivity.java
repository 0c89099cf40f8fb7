/*
 * Statistics screen for a pass-and-play match. It reports a pause or end screen view depending on
 * running. The menu button asks for quit confirmation, and the restart button returns 1002 when
 * paused or 1003 when finished.
 */
package com.lge.buttonsoccer.activities.gamemenus.match;

import androidx.appcompat.app.AlertDialog;

import com.lge.buttonsoccer.R;

public class StatisticsPassAndPlayActivity extends BaseStatisticsActivity {

	@Override
	public void onResume() {
		super.onResume();
		// A paused match is reported as "pass_and_play_pause", a finished one as
		// "pass_and_play_end".
		if (!this.running) {
			this.trackScreen("pass_and_play_pause");
		} else {
			this.trackScreen("pass_and_play_end");
		}
	}

	@Override
	protected void loadGameProfile() {
		// Only the yes button leaves the screen, through PassAndPlayQuitListener; no leaves the
		// dialog to close on its own.
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
		builder.setMessage(R.string.quit);
		builder.setPositiveButton(R.string.yes, new PassAndPlayQuitListener(this));
		builder.setNegativeButton(R.string.no, new PassAndPlayCancelListener(this));
		builder.show();
	}

	@Override
	protected void restartGame() {
		// Paused matches return 1002, the same code the back button sets; finished matches return
		// 1003.
		if (!this.running) {
			this.setResult(1002);
		} else {
			this.setResult(1003);
		}
		this.finish();
	}
}
