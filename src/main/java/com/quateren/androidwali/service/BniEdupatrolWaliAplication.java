package com.quateren.androidwali.service;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import com.activeandroid.ActiveAndroid;
import com.pixplicity.easyprefs.library.Prefs;

/**
 * The application: sets up the preferences and the local tables at start, and keeps the one API
 * client, built from the stored API URL until clearApi drops it.
 */
public class BniEdupatrolWaliAplication extends Application {
    private static BniEdupatrolWaliAplication instance;
    private BaseAPI api;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        new Prefs.Builder()
                .setContext(this)
                .setMode(ContextWrapper.MODE_PRIVATE)
                .setPrefsName(getPackageName())
                .build();
        // Both set-ups run before any activity starts, so screens can read preferences and local
        // tables.
        ActiveAndroid.initialize(this);
    }

    public static BniEdupatrolWaliAplication getInstance() {
        return instance;
    }

    public static BniEdupatrolWaliAplication from(Context context) {
        // The cast fails if the application class is not this one.
        return (BniEdupatrolWaliAplication) context.getApplicationContext();
    }

    public Context getContext() {
        return getApplicationContext();
    }

    public BaseAPI getApi() {
        if (api == null) {
            // Built on first use; after clearApi the next call builds a new client.
            api = BaseAPI.ApiFactory.create();
        }
        return api;
    }

    public void clearApi() {
        api = null;
    }
}
