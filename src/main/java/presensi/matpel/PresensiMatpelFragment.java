/*
 * Runs the screen for recording attendance per school subject: the user picks a date, a class and
 * a subject, then sees the students and sets or changes each one's attendance. Every tap on the
 * three selector fields, every date pick and every row tap is passed to the presenter, which
 * decides which dialog or list to show and calls back through the PresensiMatpelView methods. The
 * chosen class and subject are shared with the presenter through Prefs under "kelas", "matpel",
 * "idKelas" and "idMatpel". The form group and the student list take turns being visible:
 * showAbsensiList shows the list, and resetSelection shows the form again.
 */
package presensi.matpel;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AbsensiMapelAdapter;
import app.di.component.AppComponent;
import app.di.module.FragmentModule;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalAbsensiMapel;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.view.base.BaseFragment;
import com.quateren.androidwali.widget.AbsenDialog;
import com.quateren.androidwali.widget.AppUtils;
import com.quateren.androidwali.widget.KelasPelajaranDialog;

import com.pixplicity.easyprefs.library.Prefs;

import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

/**
 * One object handles view clicks, date picks and list row taps, so the presenter needs only this
 * fragment as its view.
 */
public class PresensiMatpelFragment extends BaseFragment implements PresensiMatpelView,
        View.OnClickListener, DatePickerDialog.OnDateSetListener,
        AbsensiMapelAdapter.OnAbsenClickListener {

    /**
     * Stays null until initDependencies runs, so attachPresenter and any click handling depend on
     * injection happening first.
     */
    @Inject
    PresensiMatpelPresenter presenter;
    TextView tanggalText, matpelText, kelasText;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    AbsensiMapelAdapter adapter;
    Group formGroup;

    /**
     * Clears the stored class and subject ids that the presenter's student load reads, so a later
     * load after this sends empty ids unless the user picks again, and hides the list behind the
     * form.
     */
    private void resetSelection(){
        Prefs.remove("matpel");
        Prefs.remove("idMatpel");
        Prefs.remove("kelas");
        Prefs.remove("idKelas");
        formGroup.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Must run before presenter.showToday, because setTanggal writes into tanggalText.
     */
    private void bindViews(View v){
        tanggalText = v.findViewById(R.id.pre_matpel_tanggal);
        matpelText = v.findViewById(R.id.pre_matpel_matpel);
        kelasText = v.findViewById(R.id.pre_matpel_kelas);
        recyclerView = v.findViewById(R.id.pre_matpel_list);
        formGroup = v.findViewById(R.id.pre_matpel_grop_pengisian);

        tanggalText.setOnClickListener(this);
        kelasText.setOnClickListener(this);
        matpelText.setOnClickListener(this);
    }

    /**
     * Builds a new adapter and layout manager on each call, replacing the previous list instead of
     * updating it; setting the listener routes row taps to onAbsenClick.
     */
    @Override
    public void showAbsensiList(List<LocalAbsensiMapel> data) {
        recyclerView.setVisibility(View.VISIBLE);
        formGroup.setVisibility(View.GONE);
        adapter = new AbsensiMapelAdapter(data, getContext());
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }

    /**
     * Used for a student who already has a record, so the dialog carries the record id and hands
     * it back with the choice, and the presenter then edits or deletes that record.
     */
    @Override
    public void showEditAbsensiDialog(String idSiswa, String tanggal, String status, String idPresensi) {
        AbsenDialog absenDialog = new AbsenDialog(getActivity(), status, idSiswa, tanggal, idPresensi);
        absenDialog.show();
        absenDialog.setFullListener(new AbsenDialog.OnFullSelectedListener() {
            @Override
            public void onSelected(String idSiswa, String tanggal, String status, String idPresensi) {
                presenter.onStatusOrDelete(status, idSiswa, tanggal, idPresensi);
            }
        });
    }

    @Override
    public void showInputDialog(String type) {
        // Passes the date currently shown so the dialog can report it back; the presenter loads
        // students only when the reported type is "yes".
        KelasPelajaranDialog inputDialog = new KelasPelajaranDialog(getActivity(), type, tanggalText.getText().toString());
        inputDialog.show();
        inputDialog.setListener(new KelasPelajaranDialog.OnKelasPelajaranSelectedListener() {
            @Override
            public void onSelected(String type, String tanggal) {
                presenter.onDialogResult(type, tanggal);
            }
        });
    }

    @Override
    public void setTanggal(String tanggal) {
        tanggalText.setText(tanggal);
    }

    /**
     * Detaching disposes every pending request of the presenter, so none of their callbacks
     * reaches this destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        detachPresenter();
    }

    /**
     * Starts on the current date, not the date shown in tanggalText; setCancelable(false) stops
     * back press or an outside touch from dismissing it.
     */
    @Override
    public void showDatePicker() {
        Calendar currentDate = Calendar.getInstance();

        DatePickerDialog dialog = new DatePickerDialog(getContext(),
                this, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH),
                currentDate.get(Calendar.DAY_OF_MONTH));

        dialog.show();
        dialog.setCancelable(false);
    }

    @Override
    public void setKelasMatpel(String kelas, String matpel) {
        matpelText.setText(matpel);
        kelasText.setText(kelas);
    }

    @Override
    public void showAbsensiOptionDialog(String id, String tanggal, String status) {
        AbsenDialog absenDialog = new AbsenDialog(getActivity(), status, id, tanggal);
        absenDialog.show();
        absenDialog.setDetailListener(new AbsenDialog.OnDetailSelectedListener() {
            @Override
            public void onSelected(String idSiswa, String tanggal, String status) {
                presenter.onStatusSelected(status, idSiswa, tanggal);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_presensi_mat_pel;
    }

    /**
     * Order matters: inject, then attach (which creates the presenter's request container), then
     * bind views, and only then ask for today's date, which writes into a bound view.
     */
    @Override
    protected void initViews(Bundle bundle, View v) {
        initDependencies();
        attachPresenter();
        bindViews(v);
        Prefs.putString("siswaKelas", "0");
        presenter.showToday();
    }

    /**
     * Builds the component from the application instance and a FragmentModule wrapping this
     * fragment, then fills the presenter field.
     */
    public void initDependencies() {
        AppComponent.AppComponentBuilder builder = AppComponent.builder();
        builder.application(BniEdupatrolWaliAplication.getInstance());
        builder.fragmentModule(new FragmentModule(this));
        builder.build().inject(this);
    }

    @Override
    public void showEmptyState(String message, String detail, int drawable) {

    }

    // The screen has no loading indicator; the presenter never asks for one.
    @Override
    public void showLoading() {
    }

    // The error path: a failed load of the students.
    @Override
    public void hideLoading() {
        AppUtils.getInstance().showSnackbar(recyclerView, "Terjadi Kesalahan").show();
    }

    public void attachPresenter() {
        presenter.attachView(this);
    }

    public void detachPresenter() {
        presenter.detachView();
    }

    @Override
    public void onClick(View v) {
        presenter.onIdClick(v.getId());
    }

    /**
     * DatePicker months are zero-based, hence month+1, and nothing is zero-padded: day 5 with
     * month index 2 gives "5-3-" plus the year, whereas showToday writes "05-03-". No students are
     * loaded here; the labels go back to their placeholders and the class and subject must be
     * chosen again.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        tanggalText.setText(dayOfMonth+"-"+(month+1)+"-"+year);
        matpelText.setText("Matpel");
        kelasText.setText("Kelas");
        resetSelection();
    }

    /**
     * The position is used by the presenter to index the rows it reads back for the date, so it
     * relies on them being in the same order as the list shown.
     */
    @Override
    public void onAbsenClick(String tanggal, int position) {
        presenter.onItemClick(position, tanggal);
    }
}
