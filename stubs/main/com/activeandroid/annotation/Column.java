/*
 * Stand-in for ActiveAndroid's @Column, written for this app: marks a Model field stored in a
 * column of that name.
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    /**
     * Required here, whereas ActiveAndroid defaults it to the field name.
     */
    String name();
}
