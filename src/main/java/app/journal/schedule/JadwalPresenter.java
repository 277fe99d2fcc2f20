/*
 * Loads a day's teaching schedule from the API, caches it as one JSON string per date, and shows
 * the cached copy through JadwalView. loadJadwal checks the arguments and connectivity, then
 * fetchJadwal sends the request. On success, onNext rebuilds the cache and onComplete reads it
 * back with loadLocalJadwal; on errors a toast is shown along with the cache. attachView must come
 * first to create the disposables, and detachView disposes them.
 */
package app.journal.schedule;

import android.os.Bundle;

import com.activeandroid.Cache;
import com.quateren.androidwali.model.local.LocalJadwal;
import com.quateren.androidwali.model.local.LocalJadwalAll;
import com.quateren.androidwali.model.respon.ResponJurnalJadwal;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.service.BaseAPI;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.widget.AppUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.pixplicity.easyprefs.library.Prefs;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class JadwalPresenter {

    JadwalView view;
    private CompositeDisposable disposables;
    BniEdupatrolWaliAplication app;
    BaseAPI api;
    /**
     * Timeout retry counter; set back to 0 when a retry has also timed out.
     */
    int retryCount = 0;
    /**
     * Scratch list that onNext fills and serializes into the cache, then clears after each
     * non-empty response.
     */
    List<LocalJadwal> jadwalList = new ArrayList<>();
    @Inject
    public JadwalPresenter(){

    }

    /**
     * Only stores the view and a fresh disposable container; the API is looked up in each
     * fetchJadwal call instead.
     */
    public void attachView(JadwalView view){

        this.view = view;
        disposables = new CompositeDisposable();

    }

    public void loadJadwal(Bundle args) {

        // Both the day and the day-text arguments must be present; otherwise the empty state is
        // shown and nothing is fetched.
        if(args != null && args.getString(AppKeys.scheduleDayKey) != null && args.getString(AppKeys.scheduleDayTextKey) != null){

            // When offline, only a toast is shown; the cache is not read on this path.
            if(AppUtils.getInstance().isNetworkAvailable())
                fetchJadwal(args.get(AppKeys.scheduleDayKey).toString(),args.getString(AppKeys.scheduleDayTextKey));
            else
                view.showNoConnection();
            return;
        }

        view.showEmptyState();
    }

    // Shows the schedule cached as JSON for the given day.
    private void loadLocalJadwal(String tanggal){

        Gson builder = new Gson();
        // The TypeToken keeps the element type, so Gson builds LocalJadwal objects rather than
        // untyped maps.
        Type listType = new TypeToken<List<LocalJadwal>>() {}.getType();

        LocalJadwalAll jadwal = LocalJadwalAll.getJadwalHari(tanggal);
        if (jadwal != null){
            List<LocalJadwal> rawList = builder.fromJson(jadwal.getLocalJadwalList(),listType);
            // A missing row, a null parse result or an empty list all end in the empty state.
            if (rawList != null && rawList.size() > 0){
                view.showJadwal(rawList);
                return;
            }
        }

        view.showEmptyState();
    }

    private void fetchJadwal(String tanggal,String namahari){

        view.showLoading();
        // The API is obtained from the application on every request, using the ActiveAndroid cache
        // context.
        app = BniEdupatrolWaliAplication.from(Cache.getContext());
        api = app.getApi();
        // Besides the token, date and day name, the request sends the stored schedule filter,
        // which is "mapel" when none has been saved.
        Observable<ResponJurnalJadwal> observable = api.getJuranlJadwal(Prefs.getString(AppKeys.tokenKey,""),tanggal,namahari,Prefs.getString(AppKeys.scheduleFilterKey,"mapel")).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        DisposableObserver observer = new DisposableObserver<ResponJurnalJadwal>() {
            @Override
            public void onError(Throwable e) {

                // on timeout retry once while online, otherwise fall back to the cached schedule
                if(e instanceof SocketTimeoutException){

                    // Worked case: on the first timeout with the network up, the count goes to 1
                    // and the request repeats; a second timeout resets the count to 0, shows the
                    // toast and loads the cache, so the next load again gets one retry.
                    if(retryCount == 0 && AppUtils.getInstance().isNetworkAvailable()) {
                        retryCount++;
                        fetchJadwal(tanggal,namahari);
                    }
                    else {

                        view.showNetworkError();
                        retryCount = 0;
                        loadLocalJadwal(tanggal);
                    }
                } else {
                    // any other failure also tells the user and shows the cached schedule
                    view.showNetworkError();
                    loadLocalJadwal(tanggal);
                }

                view.hideLoading();
            }

            @Override
            public void onComplete() {

                // Only reached when onNext did not dispose, so a good response is shown from the
                // cache row just written rather than from the response object.
                loadLocalJadwal(tanggal);
            }

            @Override
            public void onNext(ResponJurnalJadwal jadwal) {

                if(!jadwal.error && jadwal.data != null){

                    // A non-empty list replaces the day's cached row; an empty one only deletes
                    // it, so onComplete then shows the empty state.
                    if(jadwal.data.size() > 0) {

                        LocalJadwalAll.deleteJadwalHari(tanggal);
                        // One empty list is shared as the photo list by every entry that has no
                        // photos.
                        ArrayList<String> fotoList = new ArrayList<>();

                        for (int i = 0; i < jadwal.data.size(); i++) {

                            // A null idJurnalMengajar marks an entry with no journal yet: id and
                            // the three text fields are blank, the student count is "0", the
                            // teacher is taken from namaGuru, and the photo list is empty.
                            if(jadwal.data.get(i).idJurnalMengajar == null) {

                                System.out.println("xxxx kosong");
                                // A null or empty total_siswa_default becomes "0", so "" gives "0"
                                // while "32" stays "32"; the same rule applies to jumlah_siswa
                                // below.
                                jadwalList.add(new LocalJadwal("",
                                        jadwal.data.get(i).idMapelKalender,
                                        "",
                                        "",
                                        "",
                                        jadwal.data.get(i).hari,
                                        jadwal.data.get(i).jamKe,
                                        jadwal.data.get(i).jamPembelajaran,
                                        jadwal.data.get(i).namaMapel,
                                        jadwal.data.get(i).namaGuru,
                                        jadwal.data.get(i).namaKelas,
                                        jadwal.data.get(i).total_siswa_default == null || jadwal.data.get(i).total_siswa_default.equals("") ? "0" : jadwal.data.get(i).total_siswa_default,
                                        "0",
                                        tanggal,
                                        fotoList));
                            }
                            else {

                                System.out.println("xxxx isi");
                                // An entry with a journal carries its texts, namaPegawai as the
                                // teacher and its photos; a null foto, or one whose text is empty,
                                // falls back to the shared empty list.
                                jadwalList.add(new LocalJadwal(jadwal.data.get(i).idJurnalMengajar,
                                        jadwal.data.get(i).idMapelKalender,
                                        jadwal.data.get(i).materi,
                                        jadwal.data.get(i).metode,
                                        jadwal.data.get(i).catatan,
                                        jadwal.data.get(i).hari,
                                        jadwal.data.get(i).jamKe,
                                        jadwal.data.get(i).jamPembelajaran,
                                        jadwal.data.get(i).namaMapel,
                                        jadwal.data.get(i).namaPegawai,
                                        jadwal.data.get(i).namaKelas,
                                        jadwal.data.get(i).total_siswa_default == null || jadwal.data.get(i).total_siswa_default.equals("") ? "0" : jadwal.data.get(i).total_siswa_default,
                                        jadwal.data.get(i).jumlah_siswa == null || jadwal.data.get(i).jumlah_siswa.equals("") ? "0" : jadwal.data.get(i).jumlah_siswa,
                                        tanggal,
                                        jadwal.data.get(i).foto == null || jadwal.data.get(i).foto.toString().equals("") ? fotoList : jadwal.data.get(i).foto));
                            }
                        }

                        // cache the day's schedule as a JSON array
                        JsonArray array = new GsonBuilder().create()
                                .toJsonTree(jadwalList).getAsJsonArray();
                        // The whole day is stored as one row keyed by the date, which is the key
                        // loadLocalJadwal reads with getJadwalHari.
                        new LocalJadwalAll(tanggal, array.toString()).save();

                        // Cleared after saving because the list is a field reused across
                        // responses; otherwise the next response would append to this day's
                        // entries.
                        jadwalList.clear();
                    }
                    else {

                        LocalJadwalAll.deleteJadwalHari(tanggal);
                    }
                }
                else {
                    // On an error response only this request is disposed, so onComplete does not
                    // run and the cache is not shown; later requests still run.
                    dispose();
                }
                // Runs after both branches; on the error branch, dispose() has already stopped any
                // further callbacks for this request.
                view.hideLoading();
            }
        };
        observable.subscribeWith(observer);
        disposables.add(observer);
    }

    /**
     * All pending fetches are disposed; attachView must run again before the next loadJadwal
     * because it recreates the container.
     */
    public void detachView(){

        view = null;
        disposables.dispose();
    }
}
