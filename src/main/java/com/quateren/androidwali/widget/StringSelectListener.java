package com.quateren.androidwali.widget;

/**
 * Told of a value picked from a list.
 */
public interface StringSelectListener {
    void onStringSelected(String value);
}
