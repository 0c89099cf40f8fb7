// Stand-in for org.cocos2dx.lib.Cocos2dxHelper of the Cocos2d-x engine, which no registry serves.
// Nothing native runs: the volumes the app sets and the messages it hands the game's native code
// are kept here, where a run can read them.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxHelper {

    /**
     * Each message handed to the game, oldest first, written "what:data".
     */
    public static final List<String> messages = new ArrayList<>();

    private static float effectsVolume = 1.0f;
    private static float backgroundMusicVolume = 1.0f;

    /**
     * Stands for the game's native message handler.
     */
    public static void sendMessage(int what, String data) {
        messages.add(what + ":" + data);
    }

    public static float getEffectsVolume() {
        return effectsVolume;
    }

    public static void setEffectsVolume(float volume) {
        // The value is kept unclamped here; the engine's sound player limits it to 0 through 1.
        effectsVolume = volume;
    }

    public static float getBackgroundMusicVolume() {
        return backgroundMusicVolume;
    }

    public static void setBackgroundMusicVolume(float volume) {
        backgroundMusicVolume = volume;
    }
}
