/*
 * Loads LocalNilai rows for one id_mapel: when online it fetches them, replaces the stored rows in
 * one ActiveAndroid transaction and then shows what is stored; when offline or after a failed
 * request it shows the stored rows directly. Network work runs on the io scheduler and every
 * callback on the Android main thread, so the database writes and view calls happen there.
 * attachView must precede any load, because it creates the CompositeDisposable each request is
 * added to.
 */
package app.ui.nilai;

import android.os.Bundle;

import com.activeandroid.ActiveAndroid;
import com.quateren.androidwali.model.local.LocalNilai;
import com.quateren.androidwali.model.respon.ModelResponNilai;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.service.BaseAPI;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.widget.AppUtils;

import io.reactivex.Observable;

import java.net.SocketTimeoutException;
import java.util.List;

import javax.inject.Inject;
import com.pixplicity.easyprefs.library.Prefs;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class NilaiPresenter {
    private BniEdupatrolWaliAplication application;
    private BaseAPI api;
    private NilaiView view;
    private CompositeDisposable compositeDisposable;
    /**
     * Counts timeout retries made by this presenter; onError checks it before each retry.
     */
    private int retryCount = 0;

    @Inject
    public NilaiPresenter(){
    }

    public void loadFromArguments(Bundle bundle){
        // A null bundle or a missing id_mapel skips loading, so the view gets no callback at all.
        if (bundle != null && bundle.getString("id_mapel") != null) {
            loadNilai(bundle.getString("id_mapel"));
        }
    }
    private void loadNilai(String idMapel){
        if(AppUtils.getInstance().isNetworkAvailable()) {
            view.showProgress();
            // Looked up on every load through the application singleton; the injected constructor
            // takes nothing.
            application = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext());
            api = application.getApi();
            // Sends the stored token, or an empty string when none is stored, the stored class
            // value defaulting to "0", and the id_mapel.
            Observable<ModelResponNilai> request = api.getNilai(Prefs.getString(AppKeys.tokenKey, ""),
                    Prefs.getString(AppKeys.studentClassKey,"0"),
                    idMapel)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io());
            DisposableObserver<ModelResponNilai> observer = new DisposableObserver<ModelResponNilai>() {
                        @Override
                        public void onComplete() {
                            // Runs after a successful onNext, so the view shows the rows just
                            // written; when onNext disposed the observer for an expired session,
                            // this is not reached.
                            showLocalNilai(idMapel);
                        }

                        @Override
                        public void onError(Throwable error) {
                            if (error instanceof SocketTimeoutException){
                                // retry up to two times on timeout
                                if (retryCount <= 1) {
                                    // Trace: retryCount 0 and 1 each allow another attempt,
                                    // raising it to 1 and 2; at 2 the view gets showTimeout
                                    // instead. Each retry re-enters loadNilai, which checks the
                                    // network again, shows progress and adds a new observer.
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
                            // of this subject are still shown.
                            showLocalNilai(idMapel);
                        }

                        @Override
                        public void onNext(ModelResponNilai modelResponNilai) {
                            // An error flag or null data is treated as an expired session; this
                            // request is disposed before the dialog.
                            if (!modelResponNilai.error && modelResponNilai.data != null){
                                // Stored rows are deleted before the new ones are written; each
                                // new row carries idMapel so showLocalNilai can find it by that
                                // id.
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
                                                modelResponNilai.data.get(i).nilaiAkhir,
                                                idMapel
                                        ).save();
                                    }
                                    // Marked successful only after every row is saved; if a save
                                    // throws, endTransaction in the finally block ends the
                                    // transaction without committing the inserts.
                                    ActiveAndroid.setTransactionSuccessful();
                                } finally {
                                    ActiveAndroid.endTransaction();
                                }
                            }else {
                                dispose();
                                view.showSessionExpired();
                            }
                        }
                    };
            request.subscribeWith(observer);
            compositeDisposable.add(observer);
        }else {
            view.showLoading();
            showLocalNilai(idMapel);
        }
    }

    private void showLocalNilai(String idMapel){
        // A null or empty result leads to showNoData; progress is hidden in both cases.
        List<LocalNilai> nilais = LocalNilai.getAllNilai(idMapel);
        view.hideProgress();
        if(nilais != null && nilais.size() > 0){
            view.showNilai(nilais);
        }else {
            view.showNoData();
        }
    }

    public void attachView(NilaiView nilaiView){
        view = nilaiView;
        // A fresh container per attach, since a disposed CompositeDisposable immediately disposes
        // anything added to it later.
        compositeDisposable = new CompositeDisposable();
    }
    public void detachView(){
        view = null;
        // Disposing cuts off pending observers, so none of them calls into the now null view.
        compositeDisposable.dispose();
    }
}
