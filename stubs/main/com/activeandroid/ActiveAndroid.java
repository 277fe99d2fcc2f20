/*
 * Stand-in for ActiveAndroid, written for this app: opens the one database file and exposes
 * the transaction and raw SQL calls the app uses.
 */
package com.activeandroid;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ActiveAndroid {
    /**
     * Fixed here, unlike ActiveAndroid, which takes the name from the AA_DB_NAME manifest entry.
     */
    static final String DATABASE_NAME = "androidwali.db";

    private static SQLiteDatabase database;

    private ActiveAndroid() {
    }

    /** Opens the database of this application; called from Application.onCreate. */
    public static synchronized void initialize(Context context) {
        TableInfo.forgetTables();
        Context app = context instanceof Application ? context : context.getApplicationContext();
        Cache.setContext(app != null ? app : context);
        // Tables are created on demand by TableInfo, so the helper has nothing to create or upgrade.
        database = new SQLiteOpenHelper(Cache.getContext(), DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static SQLiteDatabase getDatabase() {
        if (database == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(Context) has not been called");
        }
        return database;
    }

    public static void execSQL(String sql) {
        getDatabase().execSQL(sql);
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }
}
