/*
 * Stand-in for ActiveAndroid's Delete, written for this app: DELETE FROM a Model's table, with
 * optional WHERE clauses whose ? placeholders are bound to the given arguments.
 */
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

public final class Delete {
    private Class<? extends Model> table;
    private final Clause where = new Clause();

    public Delete from(Class<? extends Model> table) {
        this.table = table;
        return this;
    }

    /** A second where() is joined with AND. */
    public Delete where(String clause, Object... args) {
        where.add("AND", clause, args);
        return this;
    }

    /** Deletes every matching row. */
    public void execute() {
        Clause.executeUpdateDelete(
                "DELETE FROM " + new TableInfo(table).getTableName() + where.whereSql(), where.args());
    }

    /** Deletes only the first matching row (lowest Id). */
    public void executeSingle() {
        String name = new TableInfo(table).getTableName();
        Clause.executeUpdateDelete("DELETE FROM " + name + " WHERE Id IN (SELECT Id FROM " + name
                + where.whereSql() + " ORDER BY Id LIMIT 1)", where.args());
    }
}
