/*
 * Class-picker dialog that lists the locally stored classes. A long press on one clears the
 * previous selection, marks the pressed class as selected, stores its id in preferences under
 * studentClassKey, notifies the listener and closes. The dialog is built entirely in its
 * constructor, so the list shows the data present when the dialog was created.
 */
package com.quateren.androidwali.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.KelasListAdapter;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalListKelas;
import com.quateren.androidwali.service.AppKeys;

import com.pixplicity.easyprefs.library.Prefs;

import java.util.List;

public class KelasDialog extends Dialog implements ItemLongClickListener {

    KelasListAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private OnKelasSelectedListener listener;

    /**
     * The title request, layout and list all happen here rather than in onCreate, so the views
     * exist as soon as the dialog is constructed.
     */
    public KelasDialog(Activity a) {
        super(a);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_kelas);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00ffffff));
        initViews();
        loadKelas();
    }

    private void loadKelas() {
        List<LocalListKelas> allKelas = LocalListKelas.getAllListkelas();
        adapter = new KelasListAdapter(getContext(), allKelas);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The adapter reports long presses back to this dialog's onItemLongClick.
        adapter.setListener(this);
    }

    private void initViews() {
        recyclerView = findViewById(R.id.dialog_kelas_list);
    }

    public void setListener(OnKelasSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemLongClick(int position, View view) {

        // Queries the stored classes again and indexes by adapter position, so this relies on the
        // query returning the same order as when the adapter was built.
        String idKelas = LocalListKelas.getAllListkelas().get(position).getIdKelas();
        // A null or empty id is ignored and the dialog stays open.
        if (idKelas != null && !idKelas.equals("")) {
            // The old selection is cleared before the new one is set.
            LocalListKelas.notSelect();
            LocalListKelas.setSelectedKelas(idKelas);

            Prefs.putString(AppKeys.studentClassKey, idKelas);
            // The listener gets the fixed string "pilih", not the id; the id is available from
            // Prefs under studentClassKey. The listener must be set beforehand.
            listener.onKelasSelected("pilih");
            dismiss();
        }
    }

    public interface OnKelasSelectedListener {
        void onKelasSelected(String idKelas);
    }
}
