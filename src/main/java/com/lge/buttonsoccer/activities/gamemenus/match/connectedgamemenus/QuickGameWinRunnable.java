/*
 * Runs showVictory on the UI thread for an abandon event, reaching the activity through the
 * listener's field.
 */
package com.lge.buttonsoccer.activities.gamemenus.match.connectedgamemenus;

class QuickGameWinRunnable implements Runnable {

	final QuickGameAbandonListener listener;

	QuickGameWinRunnable(QuickGameAbandonListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		this.listener.activity.showVictory();
	}
}
