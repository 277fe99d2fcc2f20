package com.quateren.androidwali.widget;

import android.view.View;

/**
 * Told of a long press or tap on an item.
 */
public interface ItemLongClickListener {
    /**
     * The pressed view is passed along with the position.
     */
    void onItemLongClick(int position, View view);
}
