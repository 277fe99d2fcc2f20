package com.quateren.androidwali.model.local;

/**
 * One cell of the month picker: whether that month is the one marked.
 */
public class ListBulan {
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
