/*
 * Stand-in for ActiveAndroid's Model, written for this app: base class of the stored entities,
 * which keeps the row Id and saves the @Column fields.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public abstract class Model {
    private Long id;

    /** Inserts the row, or updates it by Id once it has one; returns the Id. */
    public Long save() {
        TableInfo info = new TableInfo(getClass());
        ContentValues values = info.toValues(this);
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        if (id != null) {
            int updated = db.update(info.getTableName(), values, TableInfo.ID + " = ?",
                    new String[] {String.valueOf(id)});
            if (updated > 0) {
                return id;
            }
            // The row was removed meanwhile (e.g. by a Delete): write it again under the same Id.
            values.put(TableInfo.ID, id);
        }
        // Unlike ActiveAndroid's save, no content change is notified here.
        id = db.insertOrThrow(info.getTableName(), TableInfo.ID, values);
        Cache.addEntity(this, id);
        return id;
    }

    public final Long getId() {
        return id;
    }

    void setId(long value) {
        id = value;
    }
}
