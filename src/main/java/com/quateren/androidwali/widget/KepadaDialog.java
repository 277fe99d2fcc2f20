/*
 * Dialog for picking recipients from a list of classes and students. The list is cached in the
 * LocalListKepada table and fetched from the API only when that table is empty. The constructor
 * binds views, loads the list and attaches a search watcher, and every path ends in showList,
 * which builds a new adapter for the rows it is given. Both buttons decide their result by calling
 * LocalListKepada.findByaktifAll rather than asking the adapter. The listener gets "ok" when that
 * returns rows and "no" otherwise.
 */
package com.quateren.androidwali.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalListKepada;
import com.quateren.androidwali.model.respon.ModelResponKepadaPengumuman;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.service.BaseAPI;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import app.adapter.KepadaAdapter;

import java.util.ArrayList;
import java.util.List;
import com.pixplicity.easyprefs.library.Prefs;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class KepadaDialog extends Dialog implements View.OnClickListener {
    TextView batalButton;
    TextView selesaiButton;
    RecyclerView recyclerView;
    EditText searchField;

    CompositeDisposable disposables;
    BniEdupatrolWaliAplication app;
    BaseAPI api;

    List<LocalListKepada> kepadaList;
    KepadaAdapter adapter;
    LinearLayoutManager layoutManager;

    /**
     * Used only as a scratch variable while rows are saved in fetchKepada.
     */
    LocalListKepada entry;

    private OnKepadaSelectedListener listener;

    public KepadaDialog(Activity owner) {
        super(owner);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_kepada);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));

        bindViews();
        loadKepada();
        bindSearch();
    }

    /**
     * Each keystroke runs a new cache query with the trimmed text and swaps the adapter; a null
     * result leaves the current list on screen. The search covers only the local table, not the
     * API.
     */
    private void bindSearch() {
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String query = s.toString().trim();
                List<LocalListKepada> searchedList = LocalListKepada.findinSearch(query);
                if (searchedList != null){
                    showList(searchedList);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Rebuilds the recipient table from one API response. The table is cleared before the error
     * check, so an error response also empties the cache.
     */
    private void fetchKepada() {
        disposables = new CompositeDisposable();
        app = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext());
        api = app.getApi();

        DisposableObserver<ModelResponKepadaPengumuman> observer = new DisposableObserver<ModelResponKepadaPengumuman>() {
            @Override
            public void onNext(ModelResponKepadaPengumuman respon) {
                kepadaList = new ArrayList<>();
                LocalListKepada.deleteAllListKepada();
                if (!respon.error && respon.data != null){
                    LocalListKepada.deleteAllListKepada();
                    // Rows are saved in display order: a mode 1 header "Daftar Kelas" before the
                    // first class, then one mode 2 row per class. An empty class list writes no
                    // header. For example, two classes and one student give header, class, class,
                    // header, student.
                    for (int i = 0; i < respon.data.kelas.size(); i++){
                        // LocalListKepada(nama, kelas (untuk keterangan kelas siswa), id, mode (header :1, kelas :2, siswa :3), aktif, grup)

                        if (i == 0){
                            entry = new LocalListKepada("Daftar Kelas", "", "", 1, 0, "");
                            entry.save();

                            entry = new LocalListKepada(respon.data.kelas.get(i).nama, "", respon.data.kelas.get(i).idKelas, 2, 0, "");
                            entry.save();
                        } else {
                            entry = new LocalListKepada(respon.data.kelas.get(i).nama, "", respon.data.kelas.get(i).idKelas, 2, 0, "");
                            entry.save();
                        }
                    }

                    // Students follow as mode 3 rows under their own header. Each row carries the
                    // student's class name as its second field.
                    for (int i = 0; i < respon.data.siswa.size(); i++){
                        System.out.println("??? data siswa"+respon.data.siswa.get(i).nama);
                        if(i == 0){
                            entry = new LocalListKepada("Daftar Siswa", "", "", 1, 0, "");
                            entry.save();

                            entry = new LocalListKepada(respon.data.siswa.get(i).nama, respon.data.siswa.get(i).kelas, respon.data.siswa.get(i).idSiswa, 3, 0, "");
                            entry.save();
                        } else {
                            entry = new LocalListKepada(respon.data.siswa.get(i).nama, respon.data.siswa.get(i).kelas, respon.data.siswa.get(i).idSiswa, 3, 0, "");
                            entry.save();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                // Runs on the main thread after onNext; if the table is still empty, the recycler
                // keeps whatever adapter it had.
                List<LocalListKepada> localKepadaList = LocalListKepada.getAllListKepada();
                if (localKepadaList != null && localKepadaList.size() > 0){
                    showList(localKepadaList);
                }
            }
        };

        // When no token is stored, the AppKeys.tokenKey value itself is sent instead of an empty
        // string. Work runs on IO and results arrive on the main thread.
        api.getKepadaPengumumna(Prefs.getString(AppKeys.tokenKey, AppKeys.tokenKey)).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(observer);
        disposables.add(observer);
    }

    /**
     * Reuses cached rows whenever the table holds any, so a network fetch happens only when the
     * table is null or empty.
     */
    private void loadKepada() {
        List<LocalListKepada> listKepada = LocalListKepada.getAllListKepada();
        if (listKepada != null && listKepada.size() > 0){
            showList(listKepada);
        } else {
            fetchKepada();
        }
    }

    /**
     * Creates a new adapter and layout manager on each call instead of updating the old ones, then
     * scrolls to the top so a narrowed search starts at its first row.
     */
    private void showList(List<LocalListKepada> kepadaList) {
        for(int i =0; i<kepadaList.size(); i++){
            System.out.println("???"+kepadaList.get(i).getNama());
        }
        adapter = new KepadaAdapter(getContext(), kepadaList);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.smoothScrollToPosition(0);
    }

    private void bindViews() {
        batalButton = findViewById(R.id.dialog_kepada_batal);
        selesaiButton = findViewById(R.id.dialog_kepada_selesai);
        recyclerView = findViewById(R.id.dialog_kepada_recycler);
        searchField = findViewById(R.id.dialog_kepada_cari);

        batalButton.setOnClickListener(this);
        selesaiButton.setOnClickListener(this);
    }

    public void setListener(OnKepadaSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Batal and Selesai report the same way: "ok" when findByaktifAll returns at least one row,
     * "no" otherwise, and then dismiss.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.dialog_kepada_batal:
                if (listener != null){
                    if (LocalListKepada.findByaktifAll() != null && LocalListKepada.findByaktifAll().size() > 0){
                        listener.onSelect("ok");
                    } else {
                        listener.onSelect("no");
                    }
                }
                dismiss();
                break;
            case R.id.dialog_kepada_selesai:
                if (LocalListKepada.findByaktifAll() != null && LocalListKepada.findByaktifAll().size() > 0){
                    listener.onSelect("ok");
                } else {
                    listener.onSelect("no");
                }
                dismiss();
                break;
        }
    }

    public interface OnKepadaSelectedListener {
        void onSelect(String kepada);
    }
}
