/*
 * Drives the home screen: it picks a layout from the stored user level, fetches classes, features
 * and attendance counts with RxJava, caches them in local stores and then pushes the cached values
 * to the view. Each request takes the same path: the call runs on the io scheduler, results arrive
 * on the main thread, onNext replaces the local cache, and onComplete or onError reads the cache
 * back and renders it, so failed or offline loads fall back to saved data. attach must run before
 * loadHome, since it sets the view and the CompositeDisposable that every request is added to.
 * detach clears the view and disposes the requests still running.
 */
package app.wali.home;

import android.view.View;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalBiodata;
import com.quateren.androidwali.model.local.LocalFitur;
import com.quateren.androidwali.model.local.LocalHomePresensi;
import com.quateren.androidwali.model.local.LocalListKelas;
import com.quateren.androidwali.model.respon.ModelCommonRespon;
import com.quateren.androidwali.model.respon.ModelResponFitur;
import com.quateren.androidwali.model.respon.ModelResponHomePresensi;
import com.quateren.androidwali.model.respon.ModelResponKelas;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.service.BaseAPI;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.widget.AppUtils;

import io.reactivex.Observable;

import java.net.SocketTimeoutException;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;
import com.pixplicity.easyprefs.library.Prefs;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class HomePresenter {

    private HomeView view;
    /**
     * Timeout retry counters, one per request kind, shared by every call made through this
     * presenter.
     */
    private int presensiRetry;
    int kelasRetry = 0;
    private int fiturRetry;
    /**
     * Created anew in attach and holds every request observer, so detach can stop them all at
     * once.
     */
    private CompositeDisposable disposables;

    /**
     * Looked up again, together with api, at the start of each request method.
     */
    BniEdupatrolWaliAplication app;

    BaseAPI api;

    /**
     * Leaves view and disposables unset; attach supplies both before any other method is called.
     */
    @Inject
    public HomePresenter() {

    }

    /**
     * Handles the two home buttons; any other id is ignored. Homeroom users get today's date for
     * attendance entry, others go straight to an attendance screen.
     */
    public void onButtonClick(int id) {
        if (id == R.id.home_isi_presensi) {
            if (Prefs.getString(AppKeys.levelKey, "").equals("wali_kelas")) {
                calendar = Calendar.getInstance();
                int month = calendar.get(Calendar.MONTH);
                int year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH counts from 0, hence the +1; day 5 with MONTH 2 gives "5-3-"
                // followed by the year, with no zero padding.
                String date = calendar.get(Calendar.DAY_OF_MONTH) + "-" + (month + 1) + "-" + year;
                view.showPresensiDate(date);
            } else {
                // A stored feature of type presensi_mapel sends non-homeroom users to per-subject
                // attendance; without it they get class attendance.
                LocalFitur fiturMapel = LocalFitur.carifitur("presensi_mapel");
                if (fiturMapel != null) {
                    view.openPresensiMapel();
                } else {
                    view.openPresensiKelas();
                }
            }
        } else if (id == R.id.home2_ganti_kelas || id == R.id.home2_guru_ganti_kelas) {
            view.openGantiKelas();
        }
    }

    private Calendar calendar;

    /**
     * Sets the layout from the stored level, then either fetches fresh data or, offline, renders
     * only the cache. Cached features are shown before their fetch, so the grid is filled while
     * the request runs.
     */
    public void loadHome() {
        if (Prefs.getString(AppKeys.levelKey, "").equals("wali_kelas")) {
            view.setViewVisibility(View.VISIBLE, View.GONE);
            view.setAttendanceAndClassVisibility(View.VISIBLE);
            if (AppUtils.getInstance().isNetworkAvailable()) {
                loadKelas();
                showFitur("wali_kelas");
                loadFitur("wali_kelas");
                loadHomePresensi();
            } else {
                showFitur("wali_kelas");
                showPresensi();
            }
        } else if (Prefs.getString(AppKeys.levelKey, "").equals("guru") || Prefs.getString(AppKeys.levelKey, "").equals("non_guru") || Prefs.getString(AppKeys.levelKey, "").equals("admin") || Prefs.getString(AppKeys.levelKey, "").equals("operator") || Prefs.getString(AppKeys.levelKey, "").equals("keuangan")) {
            view.setViewVisibility(View.GONE, View.VISIBLE);
            view.setAttendanceAndClassVisibility(View.VISIBLE);
            if (AppUtils.getInstance().isNetworkAvailable()) {
                loadKelas();
                showFitur("guru");
                loadFitur("guru");
            } else {
                showFitur("guru");
            }
        } else {
            // An unknown or empty level triggers a fetch of the level, which calls loadHome again
            // on completion when it stored another level.
            fetchUserLevel();
        }
    }

    /**
     * Asks the server for the level with the stored token. level keeps the value from before the
     * call so onComplete can tell whether it changed; a response with error set or null data
     * leaves the stored level as it was.
     */
    private void fetchUserLevel() {
        app = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext());
        api = app.getApi();
        final String level = Prefs.getString(AppKeys.levelKey, "");
        // subscribeOn puts the call on the io scheduler and observeOn delivers callbacks on the
        // main thread, where the view can be updated; every request here uses the same pair.
        Observable<ModelCommonRespon> request = api.getLevel(Prefs.getString(AppKeys.tokenKey, ""))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        DisposableObserver<ModelCommonRespon> observer = new DisposableObserver<ModelCommonRespon>() {
            @Override
            public void onNext(ModelCommonRespon response) {
                if (!response.error) {
                    if (response.data != null) {
                        Prefs.putString(AppKeys.levelKey, response.data);
                    }
                }
            }

            @Override
            public void onError(Throwable error) {
            }

            @Override
            public void onComplete() {
                // Completion re-enters loadHome only when the level changed, so an error or the same
                // unknown level again ends here instead of asking once more.
                if (!level.equals(Prefs.getString(AppKeys.levelKey, ""))) {
                    loadHome();
                }
            }
        };
        request.subscribeWith(observer);
        // Added so detach can cancel it; once the composite has been disposed, anything added to
        // it is disposed at once.
        disposables.add(observer);
    }

    /**
     * Must precede loadHome and onButtonClick, since both use the view and the requests use
     * disposables.
     */
    public void attach(HomeView view) {
        this.view = view;
        disposables = new CompositeDisposable();
    }

    /**
     * Disposing stops pending callbacks of every request added since attach.
     */
    public void detach() {
        this.view = null;
        disposables.dispose();
    }

    /**
     * Maps a feature type string to the screen to open; unknown types do nothing, and pesan opens
     * messages with no starting user id.
     */
    public void openFeature(String type) {
        switch (type) {
            case "pengumuman":
                view.openPengumuman();
                break;
            case "rapor":
                view.openRapor();
                break;
            case "presensi":
                view.openPresensi();
                break;
            case "presensi_mapel":
                view.openPresensiMapel();
                break;
            case "pembayaran":
                view.openPembayaran();
                break;
            case "jurnal_aktivitas":
                view.openJurnalAktivitas();
                break;
            case "jurnal_mengajar":
                view.openJurnalMengajar();
                break;
            case "media_pembelajaran":
                view.openMediaPembelajaran();
                break;
            case "presensi_lokasi":
                view.openPresensiLokasi();
                break;
            case "pesan":
                view.openPesan(null);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the feature list for the role; role only decides how showFitur renders the cache
     * afterwards.
     */
    private void loadFitur(final String role) {
        app = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext());
        api = app.getApi();
        Observable<ModelResponFitur> request = api.getFitur(Prefs.getString(AppKeys.tokenKey, ""))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        DisposableObserver<ModelResponFitur> observer = new DisposableObserver<ModelResponFitur>() {
            @Override
            public void onNext(ModelResponFitur response) {
                // The whole cache is replaced only on a successful response with data; an empty
                // list still clears it, after which showFitur shows nothing.
                if (!response.error && response.data != null) {
                    LocalFitur.deleteAllFitur();
                    for (int i = 0; i < response.data.size(); i++) {
                        new LocalFitur(response.data.get(i).type, response.data.get(i).judul, "").save();
                    }
                    Prefs.putBoolean("gantiFitur", false);
                }
            }

            @Override
            public void onError(Throwable error) {
                // Non-timeout errors, and timeouts after the retries run out, show an error text
                // and then fall back to the cached features.
                if (error instanceof SocketTimeoutException) {
                    // a timed-out request is retried while online, at most twice
                    if (AppUtils.getInstance().isNetworkAvailable()) {
                        if (fiturRetry <= 1) {
                            // The counter rises after the new request starts; values 0 and 1 pass
                            // the check, so the third timeout falls through to the message.
                            loadFitur(role);
                            fiturRetry = fiturRetry + 1;
                            return;
                        }
                    }
                    view.showError("Time out");
                } else {
                    view.showError("Error");
                }
                showFitur(role);
            }

            @Override
            public void onComplete() {
                // Renders from the cache, not from the response, so a failed save would show the
                // older rows.
                showFitur(role);
            }
        };
        request.subscribeWith(observer);
        disposables.add(observer);
    }

    /**
     * Fetches attendance counts for the class stored under studentClassKey, sending 0 when none is
     * stored; it runs alongside loadKelas, so it uses whatever class id is stored when it starts.
     */
    private void loadHomePresensi() {
        app = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext());
        api = app.getApi();
        Observable<ModelResponHomePresensi> request = api.getHomePresnesi(Prefs.getString(AppKeys.tokenKey, ""), Prefs.getString(AppKeys.studentClassKey, "0"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        DisposableObserver<ModelResponHomePresensi> observer = new DisposableObserver<ModelResponHomePresensi>() {
            @Override
            public void onNext(ModelResponHomePresensi response) {
                // Only the first entry is read; an empty data list keeps the cached counts.
                if (!response.error && response.data != null && !response.data.isEmpty() && response.data.get(0).keterangan != null) {
                    // Older rows are deleted first so a single summary row remains.
                    LocalHomePresensi.deleteAllHomePresens();
                    new LocalHomePresensi(response.data.get(0).keterangan.hadir,
                            response.data.get(0).keterangan.sakit, response.data.get(0).keterangan.izin).save();
                }
            }

            @Override
            public void onError(Throwable error) {
                // Only timeouts are reported, as Time Out once retries run out; other errors
                // quietly show the cached counts.
                if (error instanceof SocketTimeoutException) {
                    if (AppUtils.getInstance().isNetworkAvailable()) {
                        if (presensiRetry <= 1) {
                            loadHomePresensi();
                            presensiRetry = presensiRetry + 1;
                            return;
                        }
                    }
                    view.showError("Time Out");
                }
                showPresensi();
            }

            @Override
            public void onComplete() {
                showPresensi();
            }
        };
        request.subscribeWith(observer);
        disposables.add(observer);
    }

    /**
     * Selection status of the row being saved in loadKelas: pilih for the selected class, not for
     * the rest.
     */
    String statusKelas;
    /**
     * Replaces the cached class list and keeps studentClassKey pointing at one of its classes,
     * then renders the header through showKelas.
     */
    private void loadKelas() {
        app = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext());
        api = app.getApi();
        Observable<ModelResponKelas> request = api.getListKelas(Prefs.getString(AppKeys.tokenKey, AppKeys.tokenKey))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        DisposableObserver<ModelResponKelas> observer = new DisposableObserver<ModelResponKelas>() {
            @Override
            public void onNext(ModelResponKelas response) {
                if (!response.error && response.data != null) {
                    LocalListKelas.deleteAllListKelas();

                    for (int index = 0; index < response.data.size(); index++) {
                        // without a stored class the first one is selected; otherwise the stored one,
                        // falling back to the last one when none was selected
                        String selectedKelas = Prefs.getString(AppKeys.studentClassKey, "0");
                        if (selectedKelas == null || selectedKelas.equals("0")) {
                            if (index == 0) {
                                statusKelas = "pilih";
                                Prefs.putString(AppKeys.studentClassKey, response.data.get(index).idKelas);
                            } else {
                                statusKelas = "not";
                            }
                        } else {
                            if (response.data.get(index).idKelas.equals(selectedKelas)) {
                                statusKelas = "pilih";
                                Prefs.putString(AppKeys.studentClassKey, response.data.get(index).idKelas);
                            } else if (index == response.data.size() - 1 && LocalListKelas.countSelected() == 0) {
                                statusKelas = "pilih";
                                Prefs.putString(AppKeys.studentClassKey, response.data.get(index).idKelas);
                            } else {
                                statusKelas = "not";
                            }
                        }
                        new LocalListKelas(response.data.get(index).idKelas,
                                response.data.get(index).nama,
                                statusKelas,
                                "no").save();
                    }
                } else if (response.error) {
                    // An error response ends only this request; the others and later ones go on.
                    dispose();
                    // Being disposed, the observer gets no onComplete, so showKelas does not run
                    // and the cached class list stays as it was.
                    view.showNoKelas();
                }
            }

            @Override
            public void onError(Throwable error) {
                if (error instanceof SocketTimeoutException) {
                    // The counter rises before the retry; the first two timeouts retry, and the
                    // third hides loading and shows the cached classes.
                    if (kelasRetry <= 1 && AppUtils.getInstance().isNetworkAvailable()) {
                        kelasRetry = kelasRetry + 1;
                        loadKelas();
                    } else {
                        view.hideLoading();
                        showKelas();
                    }
                } else {
                    view.hideLoading();
                    showKelas();
                }
            }

            @Override
            public void onComplete() {
                showKelas();
            }
        };
        request.subscribeWith(observer);
        disposables.add(observer);
    }

    /**
     * A missing row or any null count renders all three as 0; refresh follows in every case.
     */
    private void showPresensi() {
        LocalHomePresensi homePresensi = LocalHomePresensi.getHomePresensi();
        if (homePresensi != null) {
            if (homePresensi.getHadir() != null && homePresensi.getIzin() != null && homePresensi.getSakit() != null) {
                view.setPresensiSummary(homePresensi.getHadir(), homePresensi.getSakit(), homePresensi.getIzin());
            } else {
                view.setPresensiSummary("0", "0", "0");
            }
        } else {
            view.setPresensiSummary("0", "0", "0");
        }
        view.refresh();
    }

    /**
     * size is the number of cached classes: for wali_kelas more than one passes VISIBLE to the
     * school header instead of GONE, while guru and staff profiles get GONE either way. Missing
     * biodata, school name or school photo shows the no-class state instead.
     */
    private void showProfile(String namaKelas, int size) {
        LocalBiodata biodata = LocalBiodata.getBiodata();
        if (biodata != null && biodata.getFotoSekolah() != null && biodata.getNamaSekolah() != null) {
            int avatar;
            if (size <= 1) {
                if (Prefs.getString(AppKeys.levelKey, "").equals("wali_kelas")) {
                    // An empty school photo is replaced by a fixed fallback address.
                    view.setSchoolProfile(biodata.getNamaSekolah(), !biodata.getFotoSekolah().equals("") ? biodata.getFotoSekolah() : "https://school-portal.example", namaKelas, View.GONE);
                } else if (Prefs.getString(AppKeys.levelKey, "").equals("guru")) {
                    String link = !biodata.getFoto().equals("") ? biodata.getFoto() : "https://school-portal.example";
                    // laki-laki in any letter case picks the male icon; any other value picks the
                    // female one.
                    if (biodata.getJenisKelamin().equalsIgnoreCase("laki-laki")) {
                        avatar = R.drawable.ic_male;
                    } else {
                        avatar = R.drawable.ic_female;
                    }
                    view.setProfile(link, biodata.getNama(), namaKelas, View.GONE, "Guru di " + biodata.getNamaSekolah(), avatar);
                } else {
                    String link = !biodata.getFoto().equals("") ? biodata.getFoto() : "https://school-portal.example";
                    if (biodata.getJenisKelamin().equalsIgnoreCase("laki-laki")) {
                        avatar = R.drawable.ic_male;
                    } else {
                        avatar = R.drawable.ic_female;
                    }
                    view.setProfile(link, biodata.getNama(), namaKelas, View.GONE, "Pegawai di " + biodata.getNamaSekolah(), avatar);
                }
            } else {
                if (Prefs.getString(AppKeys.levelKey, "").equals("wali_kelas")) {
                    view.setSchoolProfile(biodata.getNamaSekolah(), !biodata.getFotoSekolah().equals("") ? biodata.getFotoSekolah() : "https://school-portal.example", namaKelas, View.VISIBLE);
                } else if (Prefs.getString(AppKeys.levelKey, "").equals("guru")) {
                    String link = !biodata.getFoto().equals("") ? biodata.getFoto() : "https://school-portal.example";
                    if (biodata.getJenisKelamin().equalsIgnoreCase("laki-laki")) {
                        avatar = R.drawable.ic_male;
                    } else {
                        avatar = R.drawable.ic_female;
                    }
                    view.setProfile(link, biodata.getNama(), namaKelas, View.GONE, "Guru di " + biodata.getNamaSekolah(), avatar);
                } else {
                    String link = !biodata.getFoto().equals("") ? biodata.getFoto() : "https://school-portal.example";
                    if (biodata.getJenisKelamin().equalsIgnoreCase("laki-laki")) {
                        avatar = R.drawable.ic_male;
                    } else {
                        avatar = R.drawable.ic_female;
                    }
                    view.setProfile(link, biodata.getNama(), namaKelas, View.GONE, "Pegawai di " + biodata.getNamaSekolah(), avatar);
                }
            }
        } else {
            view.showNoKelas();
        }
    }

    /**
     * Renders the header from the cached classes once loadKelas ends. When rows exist but none is
     * selected, the selection moves to the first row.
     */
    private void showKelas() {
        List<LocalListKelas> listKelas = LocalListKelas.getAllListkelas();
        String namaKls = "";
        if (listKelas != null && listKelas.size() > 0) {
            LocalListKelas kls = LocalListKelas.getAllListkelasSelected();
            if (kls != null) {
                namaKls = kls.getNama();
            } else {
                LocalListKelas.notSelect();
                LocalListKelas.setSelectedKelas(listKelas.get(0).getIdKelas());
                namaKls = listKelas.get(0).getNama();
            }
            showProfile(namaKls, listKelas.size());
        } else {
            // An empty cache resets the stored class to 0, so the next loadKelas picks its first
            // class, and the header shows - as the class name.
            Prefs.putString(AppKeys.studentClassKey, "0");
            showProfile("-", 0);
        }
    }

    /**
     * An empty or missing cache leaves the view as it is; only non-homeroom roles also trigger
     * refresh.
     */
    private void showFitur(String role) {
        List<LocalFitur> fiturList = LocalFitur.getAllFitur();
        if (fiturList != null && fiturList.size() > 0) {
            if (role.equals("wali_kelas")) {
                view.showFitur(fiturList);
            } else {
                view.showFitur(fiturList);
                view.refresh();
            }
        }
    }
}
