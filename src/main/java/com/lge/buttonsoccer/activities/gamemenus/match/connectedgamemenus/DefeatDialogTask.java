package com.lge.buttonsoccer.activities.gamemenus.match.connectedgamemenus;

import com.lge.buttonsoccer.R;

/**
 * Runs on the UI thread; CountdownTask posts it once the countdown in secondsLeft reaches zero
 * without a victory.
 */
class DefeatDialogTask implements Runnable {
	final CountdownTask owner;

	DefeatDialogTask(CountdownTask countdownTask) {
		owner = countdownTask;
	}

	@Override
	public void run() {
		androidx.appcompat.app.AlertDialog.Builder alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(owner.activity, R.style.AlertDialogTheme);
		alertBuilder.setTitle(R.string.defeat_dialog);
		alertBuilder.setMessage(R.string.pause_timeout);
		alertBuilder.setCancelable(false);
		alertBuilder.setPositiveButton(
				android.R.string.ok,
				new NoOpDialogListener(this));
		alertBuilder.show();
	}
}
