package com.lge.buttonsoccer.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import androidx.preference.PreferenceManager;

import com.lge.buttonsoccer.R;

/**
 * Looping menu music player that starts and stops according to AudioController events.
 */
public abstract class BaseMusicPlayer implements AudioController.PlaybackListener {

    private MediaPlayer player;
    private Context context;

    /**
     * Registers this player for audio state changes.
     */
    public BaseMusicPlayer(Context context) {
        this.context = context;
        // Registered for the player's lifetime and removed in release().
        AudioController.getInstance().addListener(this);
    }

    /**
     * Prepares the player in case it doesn't exist yet.
     */
    private void initPlayer() {
        if(player == null) {
            // Created lazily on the first play(), looping at 0.7 volume on the music stream.
            player = MediaPlayer.create(context, R.raw.menu_music);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setLooping(true);
            player.setVolume(.7f, .7f);
        }
    }

    /**
     * Only pauses the player if it exists and is playing. Locked as release() is, since the
     * focus executor's thread may call this.
     */
    public synchronized void pause() {
        if(player != null) {
            if (player.isPlaying()) {
                player.pause();
            }
        }
    }

    /**
     * Creates the player if it doesn't exist yet. Then, if the music is
     * enabled, the player isn't already playing and audio may play, starts
     * the player.
     */
    public void play() {
        if (player == null) {
            initPlayer();
        }
        // The "music" preference defaults to on. A player that is already playing is not
        // restarted.
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean
                ("music", true)) {
            if (!player.isPlaying() && AudioController.getInstance().canPlay()) {
                player.start();
            }
        }
    }

    /**
     * Checks if the player exist or not. In true case, stops the playback,
     * release the resources and sets the player to null.
     */
    public void release() {
        // Stops before releasing. Clearing the reference lets a later play() build a new player.
        synchronized (this) {
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
                player = null;
            }
            AudioController.getInstance().removeListener(this);
        }
    }

    /**
     * Releases the player when this object is garbage collected.
     */
    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }

    /**
     * May be called from the focus executor's thread as well as the main thread.
     */
    @Override
    public void onPausedChanged(boolean paused) {
        if (paused) pause();
        else play();
    }

    @Override
    public void onActiveChanged(boolean active) {
        if (active) play();
        else pause();
    }
}
