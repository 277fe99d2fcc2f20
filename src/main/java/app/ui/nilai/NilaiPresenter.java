package app.ui.nilai;

import android.os.Bundle;

import com.activeandroid.ActiveAndroid;
import com.quateren.androidwali.model.local.LocalNilai;
import com.quateren.androidwali.model.respon.ModelResponNilai;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.service.BaseAPI;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.widget.AppUtils;

import j.a.g_2;

import java.net.SocketTimeoutException;
import java.util.List;

import javax.inject.Inject;

/**
 * Fetches grades for a subject, replaces the local table with the result and shows whatever the
 * local table then holds.
 */
public class NilaiPresenter {
    private BniEdupatrolWaliAplication application;
    private BaseAPI api;
    private NilaiView view;
    private j.a.n.a compositeDisposable;
    /**
     * Shared across calls and never reset, so the retry budget is spent once per presenter
     * instance.
     */
    private int retryCount = 0;

    @Inject
    public NilaiPresenter(){
    }

    /**
     * A null bundle or missing "id_mapel" skips loading entirely.
     */
    public void loadFromArguments(Bundle bundle){
        if (bundle != null && bundle.getString("id_mapel") != null) {
            loadNilai(bundle.getString("id_mapel"));
        }
    }
    private void loadNilai(String idMapel){
        // Offline, cached grades are shown instead of making a request.
        if(AppUtils.getInstance().isNetworkAvailable()) {
            view.showProgress();
            application = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext());
            api = application.getApi();
            g_2<ModelResponNilai> request = api.getNilai(i.c.a.a.a.d(AppKeys.tokenKey, ""),
                    i.c.a.a.a.d(AppKeys.studentClassKey,"0"),
                    idMapel)
                    .d(j.a.m.b.a.a())
                    .i(j.a.t.a.a());
            j.a.r.a<ModelResponNilai> observer = new j.a.r.a<ModelResponNilai>() {
                        @Override
                        public void c() {
                            // Completion is where the list gets refreshed from the local table
                            // after the success handler stored it.
                            showLocalNilai();
                        }

                        @Override
                        public void b(Throwable error) {
                            if (error instanceof SocketTimeoutException){
                                // retry up to two times on timeout
                                if (retryCount <= 1) {
                                    retryCount++;
                                    loadNilai(idMapel);
                                    return;
                                }else {
                                    view.showTimeout();
                                }
                            }else {
                                view.hideLoading();
                            }
                            // After a final timeout or other error the previously stored grades
                            // are still shown.
                            showLocalNilai();
                        }

                        @Override
                        public void d(ModelResponNilai modelResponNilai) {
                            // An error flag or null data is treated as an expired session; pending
                            // requests are disposed before the dialog.
                            if (!modelResponNilai.error && modelResponNilai.data != null){
                                // Old rows are deleted before the transaction, so they are gone
                                // even if a later insert fails.
                                LocalNilai.deleteAllNilai();
                                ActiveAndroid.beginTransaction();
                                try {
                                    for (int i = 0; i < modelResponNilai.data.size(); i++) {
                                        new LocalNilai(modelResponNilai.data.get(i).idSiswa,
                                                modelResponNilai.data.get(i).nis,
                                                modelResponNilai.data.get(i).nama,
                                                modelResponNilai.data.get(i).kelas,
                                                modelResponNilai.data.get(i).uts,
                                                modelResponNilai.data.get(i).uas,
                                                modelResponNilai.data.get(i).nilaiAkhir
                                        ).save();
                                    }
                                    ActiveAndroid.setTransactionSuccessful();
                                } finally {
                                    ActiveAndroid.endTransaction();
                                }
                            }else {
                                compositeDisposable.d();
                                view.showSessionExpired();
                            }
                        }
                    };
            request.j(observer);
            // Tracked so detachView or a session expiry can dispose it.
            compositeDisposable.c((j.a.n.b) observer);
        }else {
            view.showLoading();
            showLocalNilai();
        }
    }

    private void showLocalNilai(){
        List<LocalNilai> nilais = LocalNilai.getAllNilai();
        view.hideProgress();
        // Null or empty local results show the empty state.
        if(nilais != null && nilais.size() > 0){
            view.showNilai(nilais);
        }else {
            view.showNoData();
        }
    }

    public void attachView(NilaiView nilaiView){
        // Creates a new disposable container per attach; detachView must follow attachView or the
        // container is null.
        view = nilaiView;
        compositeDisposable = new j.a.n.a();
    }
    public void detachView(){
        view = null;
        compositeDisposable.d();
    }
}
