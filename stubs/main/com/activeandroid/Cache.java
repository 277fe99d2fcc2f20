/*
 * Stand-in for ActiveAndroid's Cache, written for this app: holds the application Context
 * given to ActiveAndroid.initialize.
 */
package com.activeandroid;

import android.content.Context;

public final class Cache {
    private static Context context;

    private Cache() {
    }

    static void setContext(Context value) {
        context = value;
    }

    public static Context getContext() {
        return context;
    }
}
