package com.lge.buttonsoccer.audio;

import android.content.Context;

/**
 * Singleton for the menu music.
 */
public class MusicPlayer extends BaseMusicPlayer {
    private static MusicPlayer instance;

    private MusicPlayer(Context context) {
        super(context);
    }

    /**
     * Gets the instance of the Music Player. Since it follows the singleton
     * pattern you will always get the same Instance.
     *
     * @param context Context object
     *
     * @see MusicPlayer
     */
    public static MusicPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new MusicPlayer(context);
        }
        return instance;
    }

    /**
     * Pauses without releasing, so resumeMusic can continue from the same position.
     */
    public static void pauseMusic() {
        if (instance != null) {
            instance.pause();
        }
    }

    /**
     * Does nothing when no instance exists.
     */
    public static void resumeMusic() {
        if (instance != null) {
            instance.play();
        }
    }

    public static void releaseMusic() {
        if (instance != null) {
            instance.release();
            // Cleared so the next getInstance creates a new player, which registers itself with
            // AudioController again.
            instance = null;
        }
    }
}
