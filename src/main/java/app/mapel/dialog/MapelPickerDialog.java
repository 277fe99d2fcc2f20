/*
 * Shows a caller-supplied list of ModelPilihMapel items in a dialog, keeps the last one tapped,
 * and passes its name and id to a registered listener when save is pressed. The adapter reports
 * taps through onSubjectSelected, which only updates two fields. Nothing leaves the dialog until
 * onClick checks those fields. Views are looked up in onCreate, so the list and button exist only
 * once the dialog has been shown.
 */
package app.mapel.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SubjectPickerAdapter;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.ModelPilihMapel;
import com.quateren.androidwali.service.BaseAPI;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.widget.AppUtils;

import java.util.List;

public class MapelPickerDialog extends Dialog implements SubjectPickerAdapter.SubjectSelectListener, View.OnClickListener {

    RecyclerView recycler;
    Button saveButton;
    SubjectPickerAdapter adapter;
    OnMapelSelectedListener listener;
    /**
     * An empty string means nothing has been chosen yet, and onClick treats an empty id or name as
     * no selection.
     */
    String selectedId = "";
    String selectedName = "";
    List<ModelPilihMapel> mapels;
    BniEdupatrolWaliAplication app;
    BaseAPI api;

    public MapelPickerDialog(Activity activity, List<ModelPilihMapel> mapels) {
        super(activity);
        this.mapels = mapels;
        app = BniEdupatrolWaliAplication.from(getContext());
        api = app.getApi();
    }

    private void setupList() {
        initAdapter(mapels);
    }

    private void initAdapter(List<ModelPilihMapel> data) {
        adapter = new SubjectPickerAdapter(data);
        adapter.setListener(this);
        recycler.setAdapter(adapter);
    }

    private void bindViews() {
        TextView titleText = findViewById(R.id.dmp_judul);
        recycler = findViewById(R.id.dmp_list);
        saveButton = findViewById(R.id.dmp_simpan);
        saveButton.setOnClickListener(this);
    }

    /**
     * Each tap overwrites both fields, so only the last selected item is kept.
     */
    @Override
    public void onSubjectSelected(String name, String id) {
        selectedName = name;
        selectedId = id;
    }

    public void setListener(OnMapelSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Save sends a non-empty name and id to the listener, which must already be set through
     * setListener, and then closes the dialog. Otherwise a toast is shown and the dialog stays
     * open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dmp_simpan:
                if (!selectedId.equals("") && !selectedName.equals("")) {
                    listener.onSelected(selectedName, selectedId);
                    dismiss();
                } else {
                    AppUtils.getInstance().makeToast(getContext(), "harap Pilih").show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView. Views are bound before the
        // list is built because initAdapter uses the recycler.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_matple);
        getWindow().setBackgroundDrawable(new ColorDrawable(16777215));
        bindViews();
        setupList();

    }

    public interface OnMapelSelectedListener {
        void onSelected(String name, String id);
    }
}
