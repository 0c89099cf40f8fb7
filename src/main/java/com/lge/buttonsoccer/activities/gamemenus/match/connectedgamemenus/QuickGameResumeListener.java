/*
 * Socket listener for the "game_resume" event; it sends the player back to the match with result
 * 1002.
 */
package com.lge.buttonsoccer.activities.gamemenus.match.connectedgamemenus;

class QuickGameResumeListener implements io.socket.emitter.Emitter.Listener {

	final StatisticsQuickGameActivity activity;

	QuickGameResumeListener(StatisticsQuickGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void call(Object... varArgs) {
		/*
		 * The game has been resumed. Return to the match.
		 */
		this.activity.finishing = true;
		// Stops any further abandon or resume events from reaching a closing screen.
		this.activity.unregisterListeners();
		this.activity.setResult(1002);
		this.activity.finish();
	}
}
