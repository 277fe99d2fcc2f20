/*
 * Stand-in for ActiveAndroid's Cache, written for this app: holds the application Context
 * given to ActiveAndroid.initialize, and the entities in memory by table and Id, so that a query
 * hands back the instance already loaded or saved, refreshed from its row, as ActiveAndroid does.
 */
package com.activeandroid;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Cache {
    private static Context context;
    /**
     * Unbounded here, unlike ActiveAndroid's LruCache of entities.
     */
    private static final Map<String, Model> ENTITIES = Collections.synchronizedMap(new HashMap<>());

    private Cache() {
    }

    /** A newly opened database starts with no entities in memory. */
    static void setContext(Context value) {
        context = value;
        ENTITIES.clear();
    }

    public static Context getContext() {
        return context;
    }

    static Model getEntity(Class<?> type, long id) {
        return ENTITIES.get(type.getName() + "#" + id);
    }

    static void addEntity(Model model, long id) {
        ENTITIES.put(model.getClass().getName() + "#" + id, model);
    }
}
