/*
 * Handler for the yes button of the pass-and-play quit dialog; it closes the statistics screen
 * with result 1001.
 */
package com.lge.buttonsoccer.activities.gamemenus.match;

import android.content.DialogInterface;

class PassAndPlayQuitListener implements DialogInterface.OnClickListener {

	final StatisticsPassAndPlayActivity activity;

	PassAndPlayQuitListener(StatisticsPassAndPlayActivity stats) {
		this.activity = stats;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The result is set before finish so that the caller receives 1001.
		this.activity.setResult(1001);
		this.activity.finish();
	}
}
