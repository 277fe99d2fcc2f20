/*
 * Callback carrying a list index, idSiswa, nama and a note for a presence choice.
 */
package com.quateren.androidwali.widget;

public interface OnPresenceSelectedListener {
        void onPresenceSelected(int index, String idSiswa, String nama,String note);
}
