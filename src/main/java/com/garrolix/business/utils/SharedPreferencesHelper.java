/*
 * Reads and writes single string and boolean values in the private preference file named by
 * PREFS_NAME, reaching it through MainApplication.getContext() on each call.
 */
package com.garrolix.business.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.garrolix.business.MainApplication;

/**
 * The app's default preferences, read and written by key.
 */
public class SharedPreferencesHelper {

    private static final String PREFS_NAME = "NewsAppPrefs";

    private static SharedPreferences prefs() {
        return MainApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void setString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
