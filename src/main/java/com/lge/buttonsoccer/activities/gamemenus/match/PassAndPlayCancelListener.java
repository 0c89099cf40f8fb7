/*
 * Handler for the no button of the pass-and-play quit dialog; it does nothing, so the dialog just
 * closes and the screen stays.
 */
package com.lge.buttonsoccer.activities.gamemenus.match;

import android.content.DialogInterface;

/**
 * The activity reference is stored but not read in onClick.
 */
class PassAndPlayCancelListener implements DialogInterface.OnClickListener {

	final StatisticsPassAndPlayActivity activity;

	PassAndPlayCancelListener(StatisticsPassAndPlayActivity stats) {
		this.activity = stats;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Do not do anything.
	}
}
