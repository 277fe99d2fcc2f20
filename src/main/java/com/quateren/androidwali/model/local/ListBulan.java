package com.quateren.androidwali.model.local;

/**
 * One month cell of the month picker; only whether it is the selected one.
 */
public class ListBulan {
    /**
     * The selected flag is the only state, and it can change after construction.
     */
    private boolean selected;

    public ListBulan(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
