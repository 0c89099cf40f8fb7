package com.lge.buttonsoccer.activities.gamemenus.match.connectedgamemenus;

import com.lge.buttonsoccer.R;

/**
 * Runs on the UI thread; CountdownTask posts it once the countdown in sessionId reaches zero
 * without a victory.
 */
class DefeatDialogTask implements Runnable {
	final CountdownTask owner;

	DefeatDialogTask(CountdownTask countdownTask) {
		owner = countdownTask;
	}

	@Override
	public void run() {
		androidx.appcompat.app.l.a_2 alertBuilder = new androidx.appcompat.app.l.a_2(owner.activity, R.style.AlertDialogTheme);
		alertBuilder.b(R.string.defeat_dialog);
		alertBuilder.a(R.string.pause_timeout);
		alertBuilder.a(false);
		alertBuilder.c(
				android.R.string.ok,
				new NoOpDialogListener(this));
		alertBuilder.c();
	}
}
