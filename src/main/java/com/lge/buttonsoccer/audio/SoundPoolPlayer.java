package com.lge.buttonsoccer.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import androidx.preference.PreferenceManager;

/**
 * Base class for short sound effects. It maps each raw resource id to the id that the SoundPool
 * assigned when loading it.
 */
public abstract class SoundPoolPlayer {

    private SoundPool soundPool;
    private AudioManager audioManager;
    private SparseIntArray soundIds;
    private Context context;
    private float volume;

    protected SoundPoolPlayer(Context context, int maxStreams) {
        this.context = context;

        soundIds = new SparseIntArray();

        // Using the audio manager you will be able to get the current volume
        // of the audio stream.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        createSoundPool(maxStreams);
    }
    /**
     * Create a sound pool to play back sounds, trying up to three times.
     *
     * @param maxStreams -
     *            the number of streams allowed for the sound pool.
     */
    @SuppressWarnings("deprecation")
    private void createSoundPool(int maxStreams) {
        // tries counts attempts 1 to 3. If soundPool stays null, loadSound and playLooped silently
        // do nothing.
        int tries = 0;

        while (null == soundPool && tries <= 2) {
            tries++;

            soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);

        }
    }

    /**
     * Load Audio resource into the sound pool.
     *
     * @param resourceId
     *            - the id of the resource that you want to load into memory.
     */
    protected void loadSound(int resourceId) {
        if (null != soundPool) {
            // Loading the same resource again replaces its mapping with the new pool id.
            soundIds.put(resourceId, soundPool.load(context, resourceId, 1));
        }
    }

    /**
     * Plays a sound once. This will use the {@link #playLooped(int, int)}
     * method, but wont apply any loop.
     *
     * @param resourceId
     *            - the id of the resource you want to play.
     */
    protected void playSound(int resourceId) {
        playLooped(resourceId, 0);
    }

    /**
     * Determines whether sound should be played or not.
     *
     * @return if sound should be played
     */
    private boolean isSoundEnabled() {
        // The "sound" preference defaults to on when it has never been set.
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "sound", true)) {
            return true;
        }
        return false;
    }

    /**
     * Plays an audio file multiple times looping. If you want it to play just
     * once, leave loop = 0. If you want it to play 4 times then you should set
     * loop = 3.
     *
     * @param resourceId
     *            - the id of the resource you want to play.
     * @param loop
     *            - the number of times you want it to loop. 0 means no loops
     *            and 3 means it will be played 4 times.
     */
    private void playLooped(int resourceId, int loop) {
        // Sounds are skipped whenever AudioController blocks audio (silent ringer, call, locked
        // screen, not resumed) or the preference is off.
        if (AudioController.getInstance().canPlay() && isSoundEnabled()) {
            computeVolume();
            if (null != soundPool) {
                // An unloaded resource maps to 0 in the SparseIntArray, which SoundPool does not
                // play. Priority is 1 and the rate of 1.0 is normal speed.
                soundPool.play(soundIds.get(resourceId), volume, volume, 1, loop, 1.0f);
            }
        }
    }

    /**
     * Update the volume from the music stream level, capped at 0.7.
     */
    private void computeVolume() {
        // Recomputed on each play, so effects follow the current music volume. For example, a
        // level of 10 out of 15 gives 0.67, and 15 out of 15 gives 1.0, which is capped to 0.7.
        volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Getting the maximum volume
        volume /= (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if(volume > 0.7f) volume = 0.7f;
    }
}
