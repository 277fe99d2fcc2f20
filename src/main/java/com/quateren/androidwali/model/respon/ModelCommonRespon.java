package com.quateren.androidwali.model.respon;

import i.a.c.x.c;

/**
 * Shared reply shape whose payload is a single string, not a list or object. Callers have to read
 * it as text.
 */
public class ModelCommonRespon {
    /**
     * Boxed Boolean, so it stays null when no value is set. Unboxing it directly in a condition
     * then throws NullPointerException.
     */
    @c("error")
    public Boolean error;
    @c("error_message")
    public String errorMessage;
    @c("data")
    public String data;
}
