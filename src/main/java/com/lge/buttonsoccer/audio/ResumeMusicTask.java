/*
 * Runs on the executor thread 500 ms after a focus loss. It changes anything only in ringtone or
 * in-call mode, where it sets paused and sends onPausedChanged(true) to each listener.
 */
package com.lge.buttonsoccer.audio;

import android.media.AudioManager;

class ResumeMusicTask implements Runnable {
	final FocusChangeListener owner;

	ResumeMusicTask(FocusChangeListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		int mode = owner.audioController.audioManager.getMode();
		if (mode == AudioManager.MODE_RINGTONE || mode == AudioManager.MODE_IN_CALL)
			for (AudioController.PlaybackListener listener : owner.audioController.listeners) {
				owner.audioController.paused =  true;
				listener.onPausedChanged(true);
			}
	}
}
