/*
 * Dialog for picking a class (kelas) and then a subject (matpel) for one date, backed by
 * ActiveAndroid cache tables that are refilled from the API when empty. The constructor converts
 * the date, binds views and calls loadKelasOrMapel, which either shows cached rows or calls
 * fetchKelas or fetchMapel. Each fetch replaces its cache table in one transaction and, on
 * completion, calls showKelas or showMapel to rebuild the matching RecyclerView. Both adapters get
 * this dialog as their StringSelectListener, and onStringSelected reads the current choice back
 * from the Prefs keys "idKelas", "kelas" and "matpel".
 */
package com.quateren.androidwali.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.ActiveAndroid;
import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalKelasKelas;
import com.quateren.androidwali.model.local.LocalKelasMapel;
import com.quateren.androidwali.model.respon.ResponKelasperTanggal;
import com.quateren.androidwali.model.respon.ResponMatpelperTanggal;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.service.BaseAPI;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import app.adapter.KelasCircleAdapter;
import app.adapter.MatpelAdapter;

import java.util.List;
import com.pixplicity.easyprefs.library.Prefs;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class KelasPelajaranDialog extends Dialog implements StringSelectListener, View.OnClickListener {
    RecyclerView kelasRecycler;
    RecyclerView pelajaranRecycler;
    TextView kelasText;
    TextView pelajaranText;
    TextView yesButton;
    TextView noButton;
    TextView errorText;

    KelasCircleAdapter kelasAdapter;
    MatpelAdapter pelajaranAdapter;

    CompositeDisposable disposables;
    BniEdupatrolWaliAplication app;
    BaseAPI api;
    /**
     * Held in yyyy-MM-dd form after the constructor converts it; this form goes to the cache
     * queries, the API calls and the listener on yes.
     */
    private String selectedDate;
    private OnKelasPelajaranSelectedListener listener;

    public KelasPelajaranDialog(Activity owner, String type, String selectedDate) {
        super(owner);

        // dd-MM-yyyy -> yyyy-MM-dd
        String[] strings = selectedDate.split("-");
        // Expects dd-MM-yyyy split by hyphens: parts [DD, MM, YYYY] are rejoined as YYYY-MM-DD. A
        // string with fewer than three parts throws ArrayIndexOutOfBoundsException here.
        this.selectedDate = strings[2] + "-" + strings[1] + "-" + strings[0];

        // Must come before setContentView, since Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_kelas_pelajaran);
        // A fully transparent background draws only the layout's own shape, without the default
        // dialog frame.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));

        bindViews();
        loadKelasOrMapel(type, this.selectedDate);
    }

    /**
     * "kelas" and any unrecognised type both open the class list. "matpel" opens subjects only
     * when a class id is already stored in Prefs; otherwise it falls back to the class list so a
     * class can be picked first. In every branch, cached rows for the date are shown directly, and
     * an empty or null cache triggers a network fetch.
     */
    private void loadKelasOrMapel(String type, String selectedDate) {
        if (type.equals("kelas")){
            List<LocalKelasKelas> kelasList = LocalKelasKelas.getAllKelas(selectedDate);
            if (kelasList != null && kelasList.size() > 0){
                showKelas(selectedDate);
            } else {
                fetchKelas(selectedDate);
            }
        } else if (type.equals("matpel")){
            // An empty string is the default and means no class has been chosen yet.
            String idKelas = Prefs.getString("idKelas", "");
            if (!idKelas.equals("")){
                kelasText.setText(Prefs.getString("kelas", "Kelas"));
                List<LocalKelasMapel> mapelList = LocalKelasMapel.getAllMapel(idKelas, selectedDate);
                if (mapelList != null && mapelList.size() > 0){
                    showMapel(selectedDate, idKelas);
                } else {
                    fetchMapel(selectedDate, idKelas);
                }
            } else {
                List<LocalKelasKelas> kelasList = LocalKelasKelas.getAllKelas(selectedDate);
                if (kelasList != null && kelasList.size() > 0){
                    showKelas(selectedDate);
                } else {
                    fetchKelas(selectedDate);
                }
            }
        } else {
            List<LocalKelasKelas> kelasList = LocalKelasKelas.getAllKelas(selectedDate);
            if (kelasList != null && kelasList.size() > 0){
                showKelas(selectedDate);
            } else {
                fetchKelas(selectedDate);
            }
        }
    }

    /**
     * Each call creates a fresh CompositeDisposable and looks the API up again from the
     * application object, replacing the references held in these fields.
     */
    private void fetchKelas(final String selectedDate){
        disposables = new CompositeDisposable();
        app = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext());
        api = app.getApi();

        DisposableObserver<ResponKelasperTanggal> observer = new DisposableObserver<ResponKelasperTanggal>() {
            @Override
            public void onNext(final ResponKelasperTanggal respon) {
                // Only a non-error response with data replaces the cache. All cached classes are
                // deleted, not just those for this date. The new rows are then saved in one
                // transaction, so ending without setTransactionSuccessful rolls the inserts back.
                // The first row is tagged "ok" and the rest "no".
                if (!respon.error && respon.data != null){
                    LocalKelasKelas.deleteAllKelas();
                    ActiveAndroid.beginTransaction();
                    try {
                        for (int i = 0; i < respon.data.size(); i++){
                            LocalKelasKelas model = new LocalKelasKelas(respon.data.get(i).idKelas,respon.data.get(i).nama, i == 0 ? "ok" : "no", selectedDate);
                            model.save();
                        }
                        ActiveAndroid.setTransactionSuccessful();
                    } finally {
                        ActiveAndroid.endTransaction();
                    }
                }
            }

            // After onError, RxJava does not call onComplete, so the list is not redrawn on a
            // failed request.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                // Runs on the main thread and reads the cache again, so an error response or empty
                // data leads to the error text instead of a grid.
                showKelas(selectedDate);
            }
        };
        // The request runs on the IO scheduler and callbacks arrive on the main thread, which lets
        // onComplete update views. The token falls back to an empty string when none is stored.
        api.getKelasPertanggal(Prefs.getString(AppKeys.tokenKey, ""), selectedDate).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeWith(observer);
        disposables.add(observer);
    }

    /**
     * Follows the same steps as fetchKelas for the subjects of one class. The given idKelas is
     * saved with every row so showMapel can filter by class and date.
     */
    private void fetchMapel(final String selectedDate, final String idKelas){
        disposables = new CompositeDisposable();
        app = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext());
        api = app.getApi();

        DisposableObserver<ResponMatpelperTanggal> observer = new DisposableObserver<ResponMatpelperTanggal>() {
            @Override
            public void onNext(final ResponMatpelperTanggal respon) {
                if (!respon.error && respon.data != null){
                    // Clears the whole subject cache for every class and date before saving; the
                    // first subject is tagged "ok" and the rest "no".
                    LocalKelasMapel.deleteAllKelasMapel();
                    ActiveAndroid.beginTransaction();
                    try {
                        for (int i = 0; i < respon.data.size(); i++){
                            LocalKelasMapel model = new LocalKelasMapel(idKelas, respon.data.get(i).idMapelKalender, respon.data.get(i).namaMapel, respon.data.get(i).singkatan, i == 0 ? "ok" : "no", selectedDate);
                            model.save();
                        }
                        ActiveAndroid.setTransactionSuccessful();
                    } finally {
                        ActiveAndroid.endTransaction();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                showMapel(selectedDate, idKelas);
            }
        };
        api.getMatpelPertanggal(Prefs.getString(AppKeys.tokenKey, ""), selectedDate, idKelas).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeWith(observer);
        disposables.add(observer);
    }

    /**
     * Queries the cache again instead of using fetched objects, so it shows whatever is saved for
     * this date. The grid has three columns, and the adapter calls back into onStringSelected
     * through setSelectionCallback.
     */
    private void showKelas(String selectedDate){
        List<LocalKelasKelas> kelasList = LocalKelasKelas.getAllKelas(selectedDate);
        if (kelasList != null && kelasList.size() > 0){
            kelasRecycler.setVisibility(View.VISIBLE);
            pelajaranRecycler.setVisibility(View.GONE);
            errorText.setVisibility(View.GONE);

            kelasAdapter = new KelasCircleAdapter(getContext(), kelasList);
            GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
            kelasRecycler.setLayoutManager(manager);
            kelasRecycler.setAdapter(kelasAdapter);

            kelasAdapter.setSelectionCallback(this);
        } else {
            errorText.setVisibility(View.VISIBLE);
            kelasRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Filters the subject cache by both class id and date, then shows a single-column list in
     * place of the class grid.
     */
    private void showMapel(String selectedDate, String idKelas) {
        List<LocalKelasMapel> mapelList = LocalKelasMapel.getAllMapel(idKelas, selectedDate);
        if (mapelList != null && mapelList.size() != 0){
            kelasRecycler.setVisibility(View.GONE);
            pelajaranRecycler.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);

            pelajaranAdapter = new MatpelAdapter(getContext(), mapelList);
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            pelajaranRecycler.setLayoutManager(manager);
            pelajaranRecycler.setAdapter(pelajaranAdapter);

            pelajaranAdapter.setSelectionCallback(this);
        } else {
            kelasRecycler.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            pelajaranRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * The two label texts are clickable as well; tapping one runs its fetch again through onClick.
     */
    private void bindViews() {
        kelasRecycler = findViewById(R.id.kelas_pelajaran_kelas);
        pelajaranRecycler = findViewById(R.id.kelas_pelajaran_pelajaran);
        kelasText = findViewById(R.id.kelas_pelajaran_kelas_text);
        pelajaranText = findViewById(R.id.kelas_pelajaran_pelajaran_text);
        yesButton = findViewById(R.id.kelas_pelajaran_yes);
        noButton = findViewById(R.id.kelas_pelajaran_no);
        errorText = findViewById(R.id.kelas_pelajaran_text_error);

        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        kelasText.setOnClickListener(this);
        pelajaranText.setOnClickListener(this);
    }

    /**
     * "kelas" means a class was picked, so this loads subjects for the class id now in Prefs and
     * shows the class name. Any other string counts as a subject pick and only updates the subject
     * label from Prefs.
     */
    @Override
    public void onStringSelected(String string) {
        if (string.equals("kelas")){
            fetchMapel(selectedDate, Prefs.getString("idKelas", ""));
            kelasText.setText(Prefs.getString("kelas", "Kelas"));
        } else {
            pelajaranText.setText(Prefs.getString("matpel", "Matpel"));
        }
    }

    public void setListener(OnKelasPelajaranSelectedListener listener){
        this.listener = listener;
    }

    /**
     * Yes passes the converted yyyy-MM-dd date and no passes an empty date; both then dismiss.
     * Tapping a label always fetches from the network rather than reading the cache.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.kelas_pelajaran_yes:
                listener.onSelected("yes", selectedDate);
                dismiss();
                break;
            case R.id.kelas_pelajaran_no:
                listener.onSelected("no", "");
                dismiss();
                break;
            case R.id.kelas_pelajaran_kelas_text:
                fetchKelas(selectedDate);
                break;
            case R.id.kelas_pelajaran_pelajaran_text:
                fetchMapel(selectedDate, Prefs.getString("idKelas", ""));
                break;
        }
    }

    /**
     * status is "yes" or "no"; date is empty when status is "no".
     */
    public interface OnKelasPelajaranSelectedListener {
        void onSelected(String status, String date);
    }
}
