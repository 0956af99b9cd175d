/*
 * Typed wrapper over one private SharedPreferences file. Each read falls back to a fixed default,
 * and each write is applied in its own edit.
 */
package com.rennetix.altawhid.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The settings in the app's "altawhid" preferences. A key never set reads false, 0f or 0.
 */
public class PrefManager {

    private final SharedPreferences preferences;

    public PrefManager(Context context) {
        preferences = context.getSharedPreferences("altawhid", Context.MODE_PRIVATE);
    }

    /**
     * If the key holds a value of another type, the platform getter throws ClassCastException.
     */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public float getFloat(String key) {
        return preferences.getFloat(key, 0f);
    }

    public int getInteger(String key) {
        return preferences.getInt(key, 0);
    }

    /**
     * apply updates memory at once and writes to disk later, so a read right after the write
     * already sees the value.
     */
    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void setFloat(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    public void setInteger(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
