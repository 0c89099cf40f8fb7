/*
 * Sets the Cocos2dx effect and music volumes from the audio state. Effects play at full volume and
 * music at half when the controller is enabled, the sound preference is on and
 * AudioController.canPlay allows; otherwise both are set to zero. Call register so that focus and
 * unlock events recompute the volumes.
 */
package com.lge.buttonsoccer.audio;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import org.cocos2dx.lib.Cocos2dxHelper;

public class VolumeController implements AudioController.PlaybackListener {
    /**
     * Changed only by enable and disable. The onActiveChanged argument is ignored, so
     * AudioController state reaches this class only through canPlay.
     */
    private boolean active;
    private SharedPreferences preferences;

    public VolumeController(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    private void applyVolume() {
        boolean isSoundEnabled = preferences.getBoolean("sound", true);
        if (active && isSoundEnabled && AudioController.getInstance().canPlay()) {
            Cocos2dxHelper.setEffectsVolume(1.0f);
            Cocos2dxHelper.setBackgroundMusicVolume(.5f);
        }
        else {
            Cocos2dxHelper.setEffectsVolume(0);
            Cocos2dxHelper.setBackgroundMusicVolume(0);
        }
    }

    public void register() {
        AudioController.getInstance().addListener(this);
    }

    public void unregister() {
        AudioController.getInstance().removeListener(this);
    }

    public void enable() {
        active = true;
        applyVolume();
    }

    public void disable() {
        active = false;
        applyVolume();
    }

    @Override
    public void onPausedChanged(boolean paused) {
        applyVolume();
    }

    @Override
    public void onActiveChanged(boolean active) {
        applyVolume();
    }
}
