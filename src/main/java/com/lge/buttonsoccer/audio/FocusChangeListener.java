/*
 * Reacts to audio focus changes for AudioController. On gain it clears paused and tells each
 * listener to resume. On a permanent or transient loss it waits 500 ms on a one-shot thread, then
 * ResumeMusicTask pauses the listeners only if a call is ringing or active.
 */
package com.lge.buttonsoccer.audio;

import android.media.AudioManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

class FocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
	final AudioController audioController;

	FocusChangeListener(AudioController audioController) {
		this.audioController = audioController;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		switch (focusChange) {
			case AudioManager.AUDIOFOCUS_GAIN:
				for (AudioController.PlaybackListener playbackListener : audioController.listeners) {
					// paused is cleared inside the loop, so it stays as it was when there are no
					// listeners.
					audioController.paused = false;
					playbackListener.onPausedChanged(false);
				}
				break;
			case AudioManager.AUDIOFOCUS_LOSS:
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				// check the call state after a short delay
				ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
				executor.schedule(new ResumeMusicTask(this), 500, TimeUnit.MILLISECONDS);
				// The scheduled check still runs; the thread ends after it.
				executor.shutdown();
				break;
		}
	}
}
