/*
 * Checks whether an ActiveAndroid model's table already has a named column and, if not, adds that
 * column as TEXT. It can be called repeatedly, because once the column exists nothing is altered.
 */
package com.quateren.androidwali.widget;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

public class ColumnUtils {

    // Adds the column as TEXT when the table lacks it; returns whether it already existed.
    public static boolean ensureColumn(Class<? extends Model> entityClass, String columnName) {
        boolean columnExists = false;
        TableInfo tableInfo = new TableInfo(entityClass);

        SQLiteDatabase db = ActiveAndroid.getDatabase();
        // The query is used only to read column names from the cursor; no row data is read.
        Cursor table = db.query(tableInfo.getTableName(), null, null, null, null, null, null);
        String[] columns = table.getColumnNames();
        for (String name : columns) {
            // The match is case-sensitive, so "Name" and "name" are treated as different columns.
            if (columnName.equals(name)) {
                columnExists = true;
                break;
            }
        }
        if (!columnExists) {
            // Runs only when no match was found; for a model whose table is Kelas and column
            // "note", the statement is ALTER TABLE Kelas ADD COLUMN note TEXT;.
            ActiveAndroid.execSQL("ALTER TABLE " + tableInfo.getTableName() + " ADD COLUMN " + columnName + " TEXT;");
        }
        return columnExists;
    }
}
