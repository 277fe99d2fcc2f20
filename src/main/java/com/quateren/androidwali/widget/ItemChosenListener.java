package com.quateren.androidwali.widget;

/**
 * Told of an item chosen, with its date.
 */
public interface ItemChosenListener {
    /**
     * This is called once per choice, with the chosen item's position and date.
     */
    void onItemChosen(int position, String date);
}
