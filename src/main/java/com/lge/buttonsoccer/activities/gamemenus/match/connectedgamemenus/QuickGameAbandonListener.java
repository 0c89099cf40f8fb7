package com.lge.buttonsoccer.activities.gamemenus.match.connectedgamemenus;

class QuickGameAbandonListener implements io.socket.emitter.Emitter.Listener {

	final StatisticsQuickGameActivity activity;

	QuickGameAbandonListener(StatisticsQuickGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void call(Object... varArgs) {
		/*
		 * The other player has left the match.
		 * Update the views as a victory on the UI thread.
		 */
		this.activity.unregisterListeners();
		this.activity.runOnUiThread(new QuickGameWinRunnable(this));
	}
}
