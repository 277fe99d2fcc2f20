/*
 * Stand-in for ActiveAndroid's query internals, written for this app: collects WHERE clauses
 * with their bind arguments and runs statements with those arguments bound.
 */
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.ActiveAndroid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class Clause {
    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<>();

    /** Appends "(clause)" joined to earlier clauses by op (AND / OR); the clause text is kept as given. */
    void add(String op, String clause, Object[] clauseArgs) {
        if (sql.length() > 0) {
            sql.append(' ').append(op).append(' ');
        }
        sql.append('(').append(clause).append(')');
        if (clauseArgs != null) {
            Collections.addAll(args, clauseArgs);
        }
    }

    String whereSql() {
        return sql.length() == 0 ? "" : " WHERE " + sql;
    }

    List<Object> args() {
        return args;
    }

    static Cursor query(String sql, final List<Object> args) {
        return ActiveAndroid.getDatabase().rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable,
                    SQLiteQuery query) {
                bind(query, args);
                return new SQLiteCursor(driver, editTable, query);
            }
        }, sql, null, null);
    }

    static void executeUpdateDelete(String sql, List<Object> args) {
        SQLiteStatement statement = ActiveAndroid.getDatabase().compileStatement(sql);
        try {
            bind(statement, args);
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    private static void bind(SQLiteProgram program, List<Object> args) {
        for (int i = 0; i < args.size(); i++) {
            Object arg = args.get(i);
            if (arg == null) {
                program.bindNull(i + 1);
            } else if (arg instanceof Integer || arg instanceof Long) {
                program.bindLong(i + 1, ((Number) arg).longValue());
            } else {
                program.bindString(i + 1, arg.toString());
            }
        }
    }
}
