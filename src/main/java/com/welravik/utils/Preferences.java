/*
 * Wraps the app's private preferences file in a single process-wide instance reached through
 * getInstance; getInt and putInt read and write int values by key.
 */
package com.welravik.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small wrapper over the app's own shared preferences file for values that are kept between runs.
 */
public class Preferences {

    private static final String PREFERENCES_NAME = "WelraVikPreferences";
    private static Preferences instance;

    private final SharedPreferences preferences;

    private Preferences(Context context) {
        // The application context is used, so the static instance holds no activity.
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized Preferences getInstance(Context context) {
        if (instance == null) {
            instance = new Preferences(context);
        }
        return instance;
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        // apply returns before the value reaches disk, but getInt sees the new value at once.
        preferences.edit().putInt(key, value).apply();
    }
}
