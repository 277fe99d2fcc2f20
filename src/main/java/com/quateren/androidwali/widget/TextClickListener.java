package com.quateren.androidwali.widget;

import android.view.View;

/**
 * Told of a tap on an item that stands for a text.
 */
public interface TextClickListener {
    void onTextClick(String text, View view);
}
