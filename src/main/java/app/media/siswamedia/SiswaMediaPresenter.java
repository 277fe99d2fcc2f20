/*
 * Loads a student's media entries for SiswaMediaView and maps each server record into a
 * ModelBantuSiswaMedia. attachView must run first, because it stores the view and creates the
 * disposables and the API that fetchMedia uses. loadFromBundle starts the request when the
 * arguments carry an "id", and socket timeouts trigger retries. Results, the empty state or a
 * timeout are pushed to the view. openMediaDetail reads the kept mediaList, so it works only after
 * a successful non-empty load. detachView clears the view and disposes pending requests.
 */
package app.media.siswamedia;

import android.os.Bundle;

import com.activeandroid.Cache;
import com.quateren.androidwali.model.local.ModelBantuSiswaMedia;
import com.quateren.androidwali.model.respon.ResponDetailMediaSiswa;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.service.BaseAPI;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;

import com.google.gson.Gson;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import com.pixplicity.easyprefs.library.Prefs;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class SiswaMediaPresenter {

    SiswaMediaView view;
    private BniEdupatrolWaliAplication app;
    private BaseAPI api;
    /**
     * Holds the last loaded list; openMediaDetail looks items up in it by the row position the
     * adapter reports.
     */
    List<ModelBantuSiswaMedia> mediaList;
    CompositeDisposable disposables;

    /**
     * Shared by every fetchMedia call of this presenter and only ever increased, so the retry
     * allowance covers the presenter's whole lifetime.
     */
    private int retryCount = 0;

    @Inject
    public SiswaMediaPresenter() {

    }

    /**
     * Shows progress, then requests media for the id with the stored token on the io scheduler and
     * observes on the main thread.
     */
    @SuppressWarnings("CheckResult")
    private void fetchMedia(final String id) {
        //Ambil data media siswa dari server
        view.showProgress();

        DisposableObserver<ResponDetailMediaSiswa> observer = new DisposableObserver<ResponDetailMediaSiswa>() {

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a timeout, a retry happens while retryCount is below 2. The first
                        // timeout (0) retries and then becomes 1, the second retries and becomes
                        // 2, and the third shows the empty and timeout states. Any other error
                        // shows the empty state.
                        if (e instanceof SocketTimeoutException) {
                            //Coba ulang paling banyak dua kali
                            if (retryCount < 2) {
                                fetchMedia(id);
                                retryCount ++;
                            } else {
                                view.showEmpty();
                                view.showTimeout();
                            }
                        } else {
                            view.showEmpty();
                            view.hideLoading();
                        }
                        view.hideProgress();
                    }

                    @Override
                    public void onNext(ResponDetailMediaSiswa responDetailMediaSiswa) {

                        // An error flag or null data leaves the view as it is apart from hiding
                        // progress; an empty list shows the empty state instead.
                        if (!responDetailMediaSiswa.error && responDetailMediaSiswa.data != null) {

                            if (responDetailMediaSiswa.data.size() > 0) {
                                //Kirim data media ke fragment untuk ditampilkan
                                mediaList = new ArrayList<>();

                                for (int a = 0; a < responDetailMediaSiswa.data.size(); a++) {

                                    // Copies every field of the server record into the local model
                                    // in constructor order.
                                    mediaList.add(new ModelBantuSiswaMedia(
                                            responDetailMediaSiswa.data.get(a).idMediaPembelajaranSiswa,
                                            responDetailMediaSiswa.data.get(a).idMediaPembelajaran,
                                            responDetailMediaSiswa.data.get(a).idSiswa,
                                            responDetailMediaSiswa.data.get(a).fileTugas,
                                            responDetailMediaSiswa.data.get(a).nilaiMedia,
                                            responDetailMediaSiswa.data.get(a).statusKirimGuru,
                                            responDetailMediaSiswa.data.get(a).statusKirimSiswa,
                                            responDetailMediaSiswa.data.get(a).statusRevisi,
                                            responDetailMediaSiswa.data.get(a).fileRevisi,
                                            responDetailMediaSiswa.data.get(a).keterangan,
                                            responDetailMediaSiswa.data.get(a).dateAdd,
                                            responDetailMediaSiswa.data.get(a).judul,
                                            responDetailMediaSiswa.data.get(a).tanggalPengumpulan,
                                            responDetailMediaSiswa.data.get(a).waktuPengumpulan,
                                            responDetailMediaSiswa.data.get(a).kategori,
                                            responDetailMediaSiswa.data.get(a).namaKelas,
                                            responDetailMediaSiswa.data.get(a).namaMapel,
                                            responDetailMediaSiswa.data.get(a).namaPegawai,
                                            responDetailMediaSiswa.data.get(a).nama
                                            ));
                                }
                                view.showMedia(mediaList);
                            } else
                                view.showEmpty();

                        }
                        view.hideProgress();


                    }
                };

        api.getDetailMediaSiwa(Prefs.getString(AppKeys.tokenKey, ""),id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(observer);
        // Tracked here so detachView can cancel the request when the fragment's view goes away.
        disposables.add(observer);

    }


    /**
     * A null bundle or a missing "id" requests nothing, so progress is never shown.
     */
    public void loadFromBundle(Bundle data) {
        if (data != null) {
            if (data.getString("id") != null)
                fetchMedia(data.getString("id"));
        }
    }

    /**
     * Serialises the chosen item to JSON with Gson; the view passes that text on to the detail
     * screen.
     */
    public void openMediaDetail(int position) {
        Gson gson = new Gson();
        view.openDetail(gson.toJson(mediaList.get(position)));
    }

    /**
     * Creates a fresh CompositeDisposable on each attach, so an attach after a detach gets a
     * container that is not disposed.
     */
    public void attachView(SiswaMediaView view) {
        this.view = view;
        disposables = new CompositeDisposable();
        app = BniEdupatrolWaliAplication.from(Cache.getContext());
        api = app.getApi();
    }

    /**
     * Must follow attachView, since disposables is created only there.
     */
    public void detachView() {
        this.view = null;
        disposables.dispose();
    }

}
