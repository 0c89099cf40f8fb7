package com.lge.buttonsoccer.audio;

import android.content.Context;

import com.lge.buttonsoccer.R;

/**
 * Singleton that allows at most 4 simultaneous effect streams.
 */
public class SoundEffectPlayer extends SoundPoolPlayer {

    private static SoundEffectPlayer instance;

    private SoundEffectPlayer(Context context) {
        super(context, 4);
    }

    /**
     * Gets the instance of the sound effect player. Since it follows the singleton
     * pattern you will always get the same Instance.
     *
     * @param context Context object
     *
     * @see SoundEffectPlayer
     */
    public static SoundEffectPlayer getInstance(Context context) {
        // The three sounds are loaded only when the instance is first created. The first caller's
        // context is the one that is kept.
        if (instance == null) {
            instance = new SoundEffectPlayer(context);
            instance.loadSound(R.raw.click);
            instance.loadSound(R.raw.win);
            instance.loadSound(R.raw.lost);
        }

        return instance;
    }

    public void playClickSound() {
        // Plays a click at the current stream level. No volume is stored.
        playSound(R.raw.click);
    }
}
