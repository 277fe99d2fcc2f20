/*
 * Stand-in for ActiveAndroid's Select, written for this app: starts a SELECT on a Model's table.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
    public From from(Class<? extends Model> table) {
        return new From(table);
    }
}
