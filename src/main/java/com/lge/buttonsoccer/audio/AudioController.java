/*
 * A process-wide singleton that decides whether game audio may play and passes state changes on to
 * registered PlaybackListener objects. Its constructor registers an unlock receiver and requests
 * music audio focus. FocusChangeListener and ResumeMusicTask set the paused flag, while
 * enableAudio and disableAudio set resumeRequested. canPlay combines ringer mode, call state, lock
 * state and both flags. release abandons focus, unregisters the receiver and drops all listeners.
 */
package com.lge.buttonsoccer.audio;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.lge.buttonsoccer.MainApplication;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AudioController {

	AudioManager audioManager;
	private KeyguardManager keyguardManager;

	/**
	 * Set true by ResumeMusicTask when a call is ringing or active after a focus loss. It is
	 * cleared again on focus gain.
	 */
	boolean paused;

	/**
	 * Set by enableAudio and cleared by disableAudio. Both canPlay and UnlockReceiver require it
	 * to be set.
	 */
	private boolean resumeRequested;

	/**
	 * Copy-on-write, so the focus executor thread can iterate while listeners are added or removed
	 * elsewhere.
	 */
	Set<PlaybackListener> listeners = new CopyOnWriteArraySet<>();
	private static AudioController instance = null;

	private AudioManager.OnAudioFocusChangeListener focusListener;
	private UnlockReceiver unlockReceiver = new UnlockReceiver();

	/**
	 * Determines if audio focus was lost or the phone is ringing or in a call.
	 *
	 * @return true, if audio should stay paused, false, otherwise.
	 */
	private boolean isCommunicationActive() {
		return paused
			|| audioManager.getMode() == AudioManager.MODE_RINGTONE
			|| audioManager.getMode() == AudioManager.MODE_IN_CALL;
	}

	/**
	 * Determines if device is unlocked.
	 *
	 * @return true, if device is unlocked.
	 */
	private boolean isUnlocked() {
		// While the lock screen restricts input, audio is treated as blocked.
		return !keyguardManager.inKeyguardRestrictedInputMode();
	}

	/**
	 * If the ringer mode is set to Silent or Vibrate mode, the result is true,
	 * else false (game won't play).
	 *
	 * @return <b>True</b> if silent or vibrate mode is on. <b>False</b> if not.
	 */
	private boolean isSilentMode() {
		return (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT
				|| audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE);
	}

	private void clearListeners() {
		listeners.clear();
	}

	private void requestFocus() {
		focusListener = new FocusChangeListener(this);
		audioManager.requestAudioFocus(focusListener,
						AudioManager.STREAM_MUSIC,
						AudioManager.AUDIOFOCUS_GAIN);
	}

	public void enableAudio() {
		// The flag is set even while the device is locked. Listeners are then told later, by
		// UnlockReceiver, once the user unlocks.
		resumeRequested = true;
		if (isUnlocked())
			for (PlaybackListener listener : listeners)
					listener.onActiveChanged(true);

	}

	public void release() {
		// If abandoning focus or unregistering the receiver throws, for example on a second
		// release, clearListeners is skipped and the error is only printed. The singleton instance
		// is kept either way.
		try {
			audioManager.abandonAudioFocus(focusListener);
			MainApplication.getInstance().unregisterReceiver(unlockReceiver);
			clearListeners();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static AudioController getInstance() {
		// Lazy creation: the first call runs the constructor, which registers the receiver and
		// requests focus.
		if (instance == null)
			synchronized (AudioController.class) {
				if (instance == null)
					instance = new AudioController();
			}
		return instance;
	}

	public void disableAudio() {
		resumeRequested = false;
		for (PlaybackListener listener : listeners)
			listener.onActiveChanged(false);
	}

	public boolean canPlay() {
		// Example: ringer on, no call, unlocked, not paused and enableAudio called gives true. Any
		// single condition failing gives false.
		return !isSilentMode() && !isCommunicationActive() && isUnlocked() && resumeRequested;
	}

	public void addListener(PlaybackListener listener) {
		listeners.add(listener);
	}

	public void removeListener(PlaybackListener listener) {
		listeners.remove(listener);
	}

	public interface PlaybackListener {
		void onPausedChanged(boolean paused);
		void onActiveChanged(boolean active);
	}

	private class UnlockReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (resumeRequested)
				for (PlaybackListener listener : listeners) {
					listener.onActiveChanged(true);
				}
		}
	}

	private AudioController() {
		ContextWrapper context = MainApplication.getInstance();
		// ACTION_USER_PRESENT arrives after the user unlocks, which is when UnlockReceiver can
		// resume listeners.
		context.registerReceiver(unlockReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		// Focus is requested once, and the listener is kept so release can abandon it.
		requestFocus();
	}
}
