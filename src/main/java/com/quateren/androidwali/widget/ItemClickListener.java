package com.quateren.androidwali.widget;

import android.view.View;

/**
 * Told of a tap on an item.
 */
public interface ItemClickListener {
    /**
     * The tapped view is passed along with the position.
     */
    void onItemClick(int position, View view);
}
