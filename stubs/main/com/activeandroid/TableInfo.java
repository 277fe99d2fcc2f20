/*
 * Stand-in for ActiveAndroid's TableInfo, written for this app: the table name and @Column
 * fields of a Model class, plus creating its table on demand and mapping rows to objects.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.Gson;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class TableInfo {
    static final String ID = "Id";

    private static final Set<Class<?>> CREATED =
            Collections.newSetFromMap(new ConcurrentHashMap<Class<?>, Boolean>());
    private static final Gson GSON = new Gson();

    /** A newly opened database has none of the tables yet. */
    static void forgetTables() {
        CREATED.clear();
    }

    private final Class<? extends Model> type;
    private final String tableName;
    /** Column name to field, for the non-static @Column fields of the class and its superclasses. */
    private final Map<String, Field> columns = new LinkedHashMap<>();

    /** Reads the class's annotations and creates its table if it does not exist yet. */
    public TableInfo(Class<? extends Model> type) {
        Table table = type.getAnnotation(Table.class);
        if (table == null) {
            throw new IllegalArgumentException(type.getName() + " has no @Table annotation");
        }
        this.type = type;
        this.tableName = table.name();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                // A static field is not per-row state, so it is not stored.
                if (column == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                if (!columns.containsKey(column.name())) {
                    columns.put(column.name(), field);
                }
            }
        }
        ensureTable();
    }

    public String getTableName() {
        return tableName;
    }

    private void ensureTable() {
        if (CREATED.contains(type)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName)
                .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, Field> column : columns.entrySet()) {
            sql.append(", ").append(column.getKey()).append(' ')
                    .append(sqlType(column.getValue().getType()));
        }
        sql.append(')');
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        db.execSQL(sql.toString());
        // A table created inside a transaction that is rolled back is gone again, so the creation
        // is only remembered outside a transaction (the statement is idempotent anyway).
        if (!db.inTransaction()) {
            CREATED.add(type);
        }
    }

    /** String -> TEXT, int/Integer/boolean -> INTEGER, anything else -> TEXT holding JSON. */
    private static String sqlType(Class<?> t) {
        // Long, double and Model fields become JSON text here, unlike ActiveAndroid, which stores
        // numbers as INTEGER or REAL and a Model as the Id of its row.
        if (t == int.class || t == Integer.class || t == boolean.class) {
            return "INTEGER";
        }
        return "TEXT";
    }

    ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> column : columns.entrySet()) {
                String name = column.getKey();
                Field field = column.getValue();
                Class<?> t = field.getType();
                Object value = field.get(model);
                if (value == null) {
                    values.putNull(name);
                } else if (t == String.class) {
                    values.put(name, (String) value);
                } else if (t == int.class || t == Integer.class) {
                    values.put(name, (Integer) value);
                } else if (t == boolean.class) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else {
                    values.put(name, GSON.toJson(value, field.getGenericType()));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /**
     * Fills the instance of the cursor's current row from it: the one in the Cache, or a new one
     * through the class's no-arg constructor.
     * Public only so that com.activeandroid.query can reach it; the app does not call it.
     */
    public Model load(Cursor cursor) {
        try {
            Constructor<? extends Model> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            long id = cursor.getLong(cursor.getColumnIndexOrThrow(ID));
            Model model = Cache.getEntity(type, id);
            if (model == null) {
                model = constructor.newInstance();
                model.setId(id);
                Cache.addEntity(model, id);
            }
            for (Map.Entry<String, Field> column : columns.entrySet()) {
                int index = cursor.getColumnIndex(column.getKey());
                if (index < 0) {
                    continue;
                }
                Field field = column.getValue();
                Class<?> t = field.getType();
                if (cursor.isNull(index)) {
                    if (!t.isPrimitive()) {
                        field.set(model, null);
                    }
                } else if (t == String.class) {
                    field.set(model, cursor.getString(index));
                } else if (t == int.class || t == Integer.class) {
                    field.set(model, cursor.getInt(index));
                } else if (t == boolean.class) {
                    field.set(model, cursor.getInt(index) != 0);
                } else {
                    field.set(model, GSON.fromJson(cursor.getString(index), field.getGenericType()));
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load " + type.getName(), e);
        }
    }
}
