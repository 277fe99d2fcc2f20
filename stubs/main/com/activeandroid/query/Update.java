/*
 * Stand-in for ActiveAndroid's Update, written for this app: UPDATE a Model's table with a SET
 * text such as "selected = ?" and optional WHERE clauses, all ? placeholders bound to arguments.
 */
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Update {
    private final Class<? extends Model> table;
    private String set;
    private final List<Object> setArgs = new ArrayList<>();
    private final Clause where = new Clause();

    public Update(Class<? extends Model> table) {
        this.table = table;
    }

    public Update set(String set, Object... args) {
        this.set = set;
        setArgs.clear();
        if (args != null) {
            Collections.addAll(setArgs, args);
        }
        return this;
    }

    /** A second where() is joined with AND. */
    public Update where(String clause, Object... args) {
        where.add("AND", clause, args);
        return this;
    }

    public void execute() {
        List<Object> args = new ArrayList<>(setArgs);
        args.addAll(where.args());
        Clause.executeUpdateDelete("UPDATE " + new TableInfo(table).getTableName() + " SET " + set
                + where.whereSql(), args);
    }
}
