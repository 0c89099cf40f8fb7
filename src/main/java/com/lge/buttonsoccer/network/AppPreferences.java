/*
 * A single shared accessor over the private "app_preferences" file. Each call fetches the
 * SharedPreferences from MainApplication's instance, so the object stores no preferences or
 * Context of its own.
 */
package com.lge.buttonsoccer.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.lge.buttonsoccer.MainApplication;

/**
 * The app's own private preferences (version code, stored profiles), read from the running
 * MainApplication.
 */
public class AppPreferences {
    private static final AppPreferences instance = new AppPreferences();

    public static AppPreferences getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        // Looked up on every call, so creating the singleton needs no Context and works only once
        // MainApplication's instance exists.
        return MainApplication.getInstance().getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Returns 0 when the key was never stored.
     */
    public int getInt(String key) {
        return preferences().getInt(key, 0);
    }

    public void putInt(String key, int value) {
        // apply writes to disk asynchronously, but a read right after already sees the new value
        // from memory.
        preferences().edit().putInt(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}
