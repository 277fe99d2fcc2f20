/*
 * Stand-in for ActiveAndroid's From, written for this app: the SELECT built by Select.from,
 * with ? placeholders bound to the given arguments.
 */
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

public final class From {
    private final Class<? extends Model> table;
    private final Clause where = new Clause();
    private String groupBy;
    private String orderBy;

    From(Class<? extends Model> table) {
        this.table = table;
    }

    /** A second where() is joined with AND, like and(). */
    public From where(String clause, Object... args) {
        where.add("AND", clause, args);
        return this;
    }

    public From and(String clause, Object... args) {
        where.add("AND", clause, args);
        return this;
    }

    public From or(String clause, Object... args) {
        where.add("OR", clause, args);
        return this;
    }

    public From groupBy(String columns) {
        groupBy = columns;
        return this;
    }

    public From orderBy(String columns) {
        orderBy = columns;
        return this;
    }

    public <T extends Model> List<T> execute() {
        return load(sql(true));
    }

    /** The first matching row, or null when none matches. */
    public <T extends Model> T executeSingle() {
        List<T> rows = load(sql(true) + " LIMIT 1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The number of rows execute() would return (so with groupBy, the number of groups). */
    public int count() {
        Cursor cursor = Clause.query("SELECT COUNT(*) FROM (" + sql(false) + ")", where.args());
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private String sql(boolean ordered) {
        StringBuilder sql = new StringBuilder("SELECT * FROM ")
                .append(new TableInfo(table).getTableName()).append(where.whereSql());
        if (groupBy != null) {
            sql.append(" GROUP BY ").append(groupBy);
        }
        if (ordered && orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        return sql.toString();
    }

    @SuppressWarnings("unchecked")
    private <T extends Model> List<T> load(String sql) {
        TableInfo info = new TableInfo(table);
        List<T> rows = new ArrayList<>();
        Cursor cursor = Clause.query(sql, where.args());
        try {
            while (cursor.moveToNext()) {
                rows.add((T) info.load(cursor));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }
}
