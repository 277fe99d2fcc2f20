/*
 * Stand-in for EasyPrefs' Prefs (not served by the registries): static access to one
 * SharedPreferences file, with only the members the app calls.
 */
package com.pixplicity.easyprefs.library;

import android.content.Context;
import android.content.SharedPreferences;

public final class Prefs {
    /**
     * Stays null until Builder.build() runs, so any call made before that throws a
     * NullPointerException here, where EasyPrefs throws a RuntimeException saying to build Prefs
     * first.
     */
    private static SharedPreferences preferences;

    private Prefs() {
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public static void clear() {
        preferences.edit().clear().apply();
    }

    public static final class Builder {
        private Context context;
        private String prefsName;
        private int mode;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setPrefsName(String prefsName) {
            this.prefsName = prefsName;
            return this;
        }

        public void build() {
            preferences = context.getSharedPreferences(prefsName, mode);
        }
    }
}
