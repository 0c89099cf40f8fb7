/*
 * Counts activity.secondsLeft down by one per run unless victoryShown is set. Above zero it posts
 * activity.timeoutTask again 1000 ms later; at zero or below it shows the lose title and runs
 * DefeatDialogTask on the UI thread.
 */
package com.lge.buttonsoccer.activities.gamemenus.match.connectedgamemenus;

import android.widget.Toast;

import com.lge.buttonsoccer.R;

class CountdownTask implements Runnable {
	final StatisticsQuickGameActivity activity;

	CountdownTask(StatisticsQuickGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.victoryShown) {
			activity.secondsLeft--;
			if (activity.secondsLeft <= 0) {
				activity.updateTitle();
				activity.titleView.setText(R.string.lose_title);
				activity.runOnUiThread(new DefeatDialogTask(this));
			} else {
				// Warns at exactly 15, 10 and 5 seconds left.
				if (activity.secondsLeft <= 15 && (activity.secondsLeft % 5) == 0)
					Toast.makeText(
							activity,
							String.format(activity.getString(R.string.pause_warning),
								activity.secondsLeft),
							Toast.LENGTH_SHORT).show();
				activity.handler.postDelayed(activity.timeoutTask, 1000);
			}
		}
	}
}
