package com.quateren.androidwali.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pixplicity.easyprefs.library.Prefs;
import com.quateren.androidwali.R;
import com.quateren.androidwali.service.AppKeys;

/**
 * Bottom sheet choosing how the teaching schedule is listed: by subject ("mapel") or by lesson
 * hour ("jam"). The choice is stored under scheduleFilterKey, which the schedule and the journal
 * form read, then reported to the listener.
 */
public class FilterPickerSheet extends BottomSheetDialogFragment {
    private FilterSelectListener listener;

    /**
     * setupDialog is marked as restricted, hence the lint suppression. The view has no parent
     * because the dialog takes it as its whole content.
     */
    @Override
    @SuppressLint("RestrictedApi")
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.item_filter_picker, null);
        dialog.setContentView(contentView);
        TextView subjectButton = contentView.findViewById(R.id.item_filter_mapel);
        TextView hourButton = contentView.findViewById(R.id.item_filter_jam);
        subjectButton.setOnClickListener(v -> pick("mapel"));
        hourButton.setOnClickListener(v -> pick("jam"));
    }

    /**
     * The choice is saved before the listener hears of it, so a listener that reads
     * scheduleFilterKey sees the new value. The sheet closes even with no listener.
     */
    private void pick(String filter) {
        Prefs.putString(AppKeys.scheduleFilterKey, filter);
        if (listener != null) {
            listener.onFilterSelected(filter);
        }
        dismiss();
    }

    /**
     * This is optional. Without it the choice is only stored.
     */
    public void setFilterListener(FilterSelectListener listener) {
        this.listener = listener;
    }

    public interface FilterSelectListener {
        void onFilterSelected(String filter);
    }
}
