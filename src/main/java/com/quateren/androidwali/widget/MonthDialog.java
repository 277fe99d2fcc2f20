/*
 * Month-picker dialog for a year that runs from July to June. It receives a zero-based calendar
 * month and shifts it into that July-first order. It shows that month's name and a 3-column grid
 * of twelve entries with the current month flagged. Tapping a grid cell changes the pending
 * selection and the label. Confirming sends the chosen month's calendar number and name to the
 * listener, and any button click closes the dialog.
 */
package com.quateren.androidwali.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MonthAdapter;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.ListBulan;

import java.util.ArrayList;
import java.util.List;

public class MonthDialog extends Dialog implements android.view.View.OnClickListener, ItemClickListener {


    /**
     * Zero-based calendar month as passed in, where 0 is January, judging by the shift in
     * onCreate.
     */
    int month;
    /**
     * Index into monthNames for the month given at construction.
     */
    int currentMonth;
    /**
     * Index into monthNames of the pending choice; it starts equal to currentMonth.
     */
    int selectedMonth;
    RecyclerView monthList;
    MonthAdapter adapter;
    List<ListBulan> months;
    TextView yesButton;
    TextView noButton;
    TextView currentMonthText;

    public MonthDialog(Activity a, int month) {
        super(a);
        this.month = month;
    }

    private void setupGrid() {
        // monthNumbers is used only for its length of twelve; only the entry at currentMonth is
        // created with true.
        for (int i = 0; i < monthNumbers.length; i++) {
            if (i == currentMonth) {
                months.add(new ListBulan(true));
            } else {
                months.add(new ListBulan(false));
            }
        }
        adapter = new MonthAdapter(getContext(), months);
        // Three columns across twelve entries give four rows in the same order as monthNames.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        monthList.setLayoutManager(layoutManager);
        monthList.setAdapter(adapter);
        adapter.setOnMonthSelectedListener(this);
    }

    String[] monthNumbers = new String[]{"07", "08", "09", "10", "11", "12", "01", "02", "03", "04", "05", "06"};
    String[] monthNames = new String[]{
            "Juli", "Agustus", "September",
            "Oktober", "November", "Desember",
            "Januari", "Februari", "Maret",
            "April", "Mei", "Juni"};

    public interface OnMonthSelectedListener {
        void onMonthSelected(String monthNumber, String monthName);
    }

    /**
     * Must be set before the confirm button is pressed, since onClick calls it without a null
     * check.
     */
    public OnMonthSelectedListener listener;

    public void setListener(OnMonthSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button reports a choice; the other button just falls through to
        // dismiss.
        if (v.getId() == R.id.bulan_yes) {
            // Converts the index back to a calendar number without padding: index 0 (Juli) gives
            // 0+1+6 = "7", and index 6 (Januari) gives 6+1-6 = "1".
            listener.onMonthSelected(
                    selectedMonth + 1 <= 6 ? String.valueOf(selectedMonth + 1 + 6) : String.valueOf(selectedMonth + 1 - 6),
                    monthNames[this.selectedMonth]
            );
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("buln" + month);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_bulan);

        getWindow().setBackgroundDrawable(new ColorDrawable(0x00ffffff));

        yesButton = findViewById(R.id.bulan_yes);
        currentMonthText = findViewById(R.id.bulan_skrang);
        // the list starts at July, so shift the month to that order
        currentMonth = month < 6 ? month + 6 : month - 6;
        // Confirming without tapping the grid returns the current month; for example, month 2
        // gives index 8, "Maret", which is sent as "3".
        selectedMonth = currentMonth;
        currentMonthText.setText(monthNames[currentMonth]);
        noButton = findViewById(R.id.bulan_no);
        monthList = findViewById(R.id.bulan_list);
        // A new list is created on each onCreate because setupGrid appends to it, so reusing the
        // list would duplicate entries.
        months = new ArrayList<>();
        setupGrid();
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
    }

    @Override
    public void onItemClick(int position, View view) {
        // Grid positions match monthNames indices because both follow the same July-first order.
        selectedMonth = position;
        currentMonthText.setText(monthNames[position]);
    }
}
