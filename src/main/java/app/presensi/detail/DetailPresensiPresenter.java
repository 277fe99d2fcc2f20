/*
 * Loads a day's attendance for the stored class from the API into a local table, drives the view
 * from that table, and submits status changes for single students. On success fetchDetail replaces
 * the local rows with the server rows, and the view is filled from the local table when the stream
 * ends, so a failed load falls back to cached rows. Each submit method calls one endpoint with the
 * stored token and, on success, rewrites that student's local status. Every call is tracked in a
 * CompositeDisposable that attachView creates, so attachView must run before any other method. A
 * response carrying the error flag disposes the set and shows the logout dialog.
 */
package app.presensi.detail;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalAbsesnsiHari;
import com.quateren.androidwali.model.respon.ModelCommonRespon;
import com.quateren.androidwali.model.respon.ModelResponAbsensiHarian;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.service.BaseAPI;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.widget.AppUtils;

import io.reactivex.Observable;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;
import com.pixplicity.easyprefs.library.Prefs;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class DetailPresensiPresenter {
    @Inject
    public DetailPresensiPresenter() {
    }

    /**
     * Set by attachView and cleared by detachView; every callback reads it, so calls require an
     * attached view.
     */
    private DetailPresensiView view;
    private CompositeDisposable disposables;
    private BaseAPI api;
    private BniEdupatrolWaliAplication app;
    /**
     * One timeout counter per call kind; nothing in this class resets them, so the two-retry
     * allowance is shared by all later calls of that kind on this presenter. For example, after
     * two retried timeouts in submitSakit, a later sakit timeout is not retried.
     */
    int detailRetryCount, izinRetryCount, sakitRetryCount, masukRetryCount, hapusRetryCount, alphaRetryCount;

    /**
     * Fills the view from the local table: a non-empty list is shown before the loading indicators
     * are hidden, and a null or empty list shows the empty state with its drawable instead.
     */
    private void loadLocalPresensi() {
        List<LocalAbsesnsiHari> listPresensi = LocalAbsesnsiHari.getAllAbsensiHarian();
        if (listPresensi != null && listPresensi.size() > 0) {
            view.showPresensiList(listPresensi);
            view.hideListLoading();
        } else {
            view.hideListLoading();
            view.showNoData("Belum ada siswa", "Silahkan konfirmasi " + "kepada admin sekolaria untuk siswa kelas ini", R.drawable.empty_state_nostudent);
        }
    }

    /**
     * Marks one student for the given date with the status stored as "Tanpa Keterangan", using the
     * same flow as the other submit methods.
     */
    private void submitAlpha(final String id_siswa, final String tanggal) {
        app = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext());
        api = app.getApi();
        // Prefs falls back to the key name itself when no token is saved; the request is
        // subscribed on the io scheduler and delivered on the main thread, so the callbacks can
        // touch the view.
        Observable<ModelCommonRespon> call = api.absenAlpha(Prefs.getString(AppKeys.tokenKey, AppKeys.tokenKey), id_siswa, tanggal).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        DisposableObserver<ModelCommonRespon> callback = new DisposableObserver<ModelCommonRespon>() {
            @Override
            public void onError(Throwable e) {
                // retry up to twice on timeout while the network is available
                if (e instanceof SocketTimeoutException) {
                    // Counts 0 and 1 pass, giving at most two extra attempts; any other error, or
                    // a timeout with no retries left, ends with nothing shown.
                    if (alphaRetryCount <= 1 && AppUtils.getInstance().isNetworkAvailable()) {
                        alphaRetryCount++;
                        submitAlpha(id_siswa, tanggal);
                    }
                }

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(ModelCommonRespon modelCommonRespon) {
                // A data value of "1", compared ignoring case, gives the entry message; any other
                // non-null value gives the edit message.
                if (!modelCommonRespon.error && modelCommonRespon.data != null) {
                    if (modelCommonRespon.data.equalsIgnoreCase("1"))
                        view.showMessage("Input Absensi Telah Berhasil");
                    else
                        view.showMessage("Status Absensi" +
                                " Berhasil di Edit");

                    // The local row is found by student id and updated in place; if no row is
                    // found, only the message is shown.
                    LocalAbsesnsiHari presensi = LocalAbsesnsiHari.findByselected(id_siswa);
                    if (presensi != null) {
                        presensi.setPresensi("Tanpa Keterangan");
                        presensi.save();
                    }

                } else if (modelCommonRespon.error) {
                    // Disposing cancels every pending call, and RxJava disposes anything added to
                    // an already disposed composite at once, so later calls stay inert until
                    // attachView creates a new set.
                    disposables.dispose();
                    view.showLogoutDialog();
                }
            }
        };

        // subscribeWith starts the request, and adding the observer to the set lets detachView
        // cancel it.
        call.subscribeWith(callback);
        disposables.add(callback);

    }

    /**
     * Same flow as submitAlpha against the absenIzin endpoint; on success the local status becomes
     * "Izin".
     */
    private void submitIzin(final String id_siswa, final String tanggal) {
        app = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext());
        api = app.getApi();
        Observable<ModelCommonRespon> call = api.absenIzin(Prefs.getString(AppKeys.tokenKey, AppKeys.tokenKey), id_siswa, tanggal).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        DisposableObserver<ModelCommonRespon> callback = new DisposableObserver<ModelCommonRespon>() {
            @Override
            public void onError(Throwable e) {
                if (e instanceof SocketTimeoutException) {
                    if (izinRetryCount <= 1 && AppUtils.getInstance().isNetworkAvailable()) {
                        izinRetryCount++;
                        submitIzin(id_siswa, tanggal);
                    }
                }

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(ModelCommonRespon modelCommonRespon) {
                if (!modelCommonRespon.error && modelCommonRespon.data != null) {
                    if (modelCommonRespon.data.equalsIgnoreCase("1"))
                        view.showMessage("Input Absensi Telah Berhasil");
                    else
                        view.showMessage("Status Absensi" +
                                " Berhasil di Edit");

                    for (int i = 0; i < LocalAbsesnsiHari.getAllAbsensiHarian().size(); i++) {
                    }

                    LocalAbsesnsiHari presensi = LocalAbsesnsiHari.findByselected(id_siswa);
                    if (presensi != null) {
                        presensi.setPresensi("Izin");
                        presensi.save();
                    }

                } else if (modelCommonRespon.error) {
                    disposables.dispose();
                    view.showLogoutDialog();
                }
            }
        };

        call.subscribeWith(callback);
        disposables.add(callback);

    }

    /**
     * Works like the other submits, but also sends the current device time in 24-hour HH:mm:ss
     * form, for example 07:05:09 at 7:05:09 in the morning.
     */
    private void submitMasuk(final String id_siswa, final String tanggal) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String format = sdf.format(cal.getTime());

        app = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext());
        api = app.getApi();
        Observable<ModelCommonRespon> call = api.absenMasuk(Prefs.getString(AppKeys.tokenKey, AppKeys.tokenKey), id_siswa, tanggal, format).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        DisposableObserver<ModelCommonRespon> callback = new DisposableObserver<ModelCommonRespon>() {
            @Override
            public void onError(Throwable e) {
                if (e instanceof SocketTimeoutException) {
                    if (masukRetryCount <= 1 && AppUtils.getInstance().isNetworkAvailable()) {
                        masukRetryCount++;
                        submitMasuk(id_siswa, tanggal);
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(ModelCommonRespon modelCommonRespon) {
                if (!modelCommonRespon.error && modelCommonRespon.data != null) {
                    if (modelCommonRespon.data.equalsIgnoreCase("1"))
                        view.showMessage("Input Absensi Telah Berhasil");
                    else
                        view.showMessage("Status Absensi" +
                                " Berhasil di Edit");

                    LocalAbsesnsiHari presensi = LocalAbsesnsiHari.findByselected(id_siswa);
                    if (presensi != null) {
                        presensi.setPresensi("Masuk");
                        presensi.save();
                    }

                } else if (modelCommonRespon.error) {
                    disposables.dispose();
                    view.showLogoutDialog();
                }
            }
        };

        call.subscribeWith(callback);
        disposables.add(callback);

    }

    /**
     * Same flow as submitAlpha against the absenSakit endpoint; on success the local status
     * becomes "Sakit".
     */
    private void submitSakit(final String id_siswa, final String tanggal) {
        app = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext());
        api = app.getApi();
        Observable<ModelCommonRespon> call = api.absenSakit(Prefs.getString(AppKeys.tokenKey, AppKeys.tokenKey), id_siswa, tanggal).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        DisposableObserver<ModelCommonRespon> callback = new DisposableObserver<ModelCommonRespon>() {
            @Override
            public void onError(Throwable e) {
                if (e instanceof SocketTimeoutException) {
                    if (sakitRetryCount <= 1 && AppUtils.getInstance().isNetworkAvailable()) {
                        sakitRetryCount++;
                        submitSakit(id_siswa, tanggal);
                    }
                }

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(ModelCommonRespon modelCommonRespon) {
                if (!modelCommonRespon.error && modelCommonRespon.data != null) {
                    if (modelCommonRespon.data.equalsIgnoreCase("1"))
                        view.showMessage("Input Absensi Telah Berhasil");
                    else
                        view.showMessage("Status Absensi" +
                                " Berhasil di Edit");

                    LocalAbsesnsiHari presensi = LocalAbsesnsiHari.findByselected(id_siswa);
                    if (presensi != null) {
                        presensi.setPresensi("Sakit");
                        presensi.save();
                    }

                } else if (modelCommonRespon.error) {
                    disposables.dispose();
                    view.showLogoutDialog();
                }
            }
        };

        call.subscribeWith(callback);
        disposables.add(callback);

    }

    /**
     * Removes the student's status for the date through the hapusAbsen endpoint.
     */
    private void submitHapus(final String id_siswa, final String tanggal) {
        app = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext());
        api = app.getApi();
        Observable<ModelCommonRespon> call = api.hapusAbsen(Prefs.getString(AppKeys.tokenKey, AppKeys.tokenKey), id_siswa, tanggal).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        DisposableObserver<ModelCommonRespon> callback = new DisposableObserver<ModelCommonRespon>() {
            @Override
            public void onError(Throwable e) {
                if (e instanceof SocketTimeoutException) {
                    if (hapusRetryCount <= 1 && AppUtils.getInstance().isNetworkAvailable()) {
                        hapusRetryCount++;
                        submitHapus(id_siswa, tanggal);
                    }
                }

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(ModelCommonRespon modelCommonRespon) {
                if (!modelCommonRespon.error && modelCommonRespon.data != null) {
                    // The message appears only when data equals "Sukses Hapus Presensi", ignoring
                    // case, but any non-error response with data resets the local row to "belum".
                    if (modelCommonRespon.data.equalsIgnoreCase("Sukses Hapus Presensi")) {
                        view.showMessage("Hapus Absensi Telah Berhasil");
                    }
                    for (int i = 0; i < LocalAbsesnsiHari.getAllAbsensiHarian().size(); i++) {
                    }

                    LocalAbsesnsiHari presensi = LocalAbsesnsiHari.findByselected(id_siswa);
                    if (presensi != null) {
                        presensi.setPresensi("belum");
                        presensi.save();
                    }

                } else if (modelCommonRespon.error) {
                    disposables.dispose();
                    view.showLogoutDialog();
                }
            }
        };

        call.subscribeWith(callback);
        disposables.add(callback);

    }

    /**
     * Chooses the endpoint by comparing the action ignoring case, then logs its analytics event
     * after the request has started; an action that matches none of the five does nothing.
     */
    public void submitAbsen(String action, final String id_siswa, final String tanggal) {
        if (action.equalsIgnoreCase("masuk")) {
            submitMasuk(id_siswa, tanggal);
            AppUtils.getInstance().logAnalyticsEvent("absen_masuk");

        } else if (action.equalsIgnoreCase("sakit")) {
            submitSakit(id_siswa, tanggal);
            AppUtils.getInstance().logAnalyticsEvent("absen_sakit");

        } else if (action.equalsIgnoreCase("izin")) {
            submitIzin(id_siswa, tanggal);
            AppUtils.getInstance().logAnalyticsEvent("absen_izin");

        } else if (action.equalsIgnoreCase("hapus")) {
            submitHapus(id_siswa, tanggal);
            AppUtils.getInstance().logAnalyticsEvent("absen_hapus");

        } else if (action.equalsIgnoreCase("alpha")) {
            submitAlpha(id_siswa, tanggal);
            AppUtils.getInstance().logAnalyticsEvent("absen_alpha");

        }

    }

    /**
     * position indexes a freshly read copy of the local table, so it matches the tapped row only
     * while the stored rows keep the order used to build the list.
     */
    public void handleItemClick(int position, boolean itemLongClicked) {
        List<LocalAbsesnsiHari> listPresensi = LocalAbsesnsiHari.getAllAbsensiHarian();
        if (!itemLongClicked) {
            // The date comes from Prefs with a default of "0" here, while fetchDetail uses "" as
            // its default; the row's current status is passed as the dialog's selection.
            view.showPresensiDialog(listPresensi.get(position).id_siswa, Prefs.getString("detailTanggal", "0"), listPresensi.get(position).presensi);
        }

    }

    /**
     * Fetches the day's attendance for the stored date and class, caches it locally, then shows
     * the cached rows.
     */
    public void fetchDetail() {
        view.showListLoading();
        app = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext());
        api = app.getApi();
        Observable<ModelResponAbsensiHarian> call = api.getPresensiDetail(Prefs.getString(AppKeys.tokenKey, AppKeys.tokenKey),
                Prefs.getString("detailTanggal", ""),
                Prefs.getString(AppKeys.studentClassKey, "0")).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        DisposableObserver<ModelResponAbsensiHarian> callback = new DisposableObserver<ModelResponAbsensiHarian>() {
            @Override
            public void onError(Throwable e) {
                if (e instanceof SocketTimeoutException) {
                    // retry up to twice on timeout while the network is available
                    if (detailRetryCount <= 1 && AppUtils.getInstance().isNetworkAvailable()) {
                        detailRetryCount++;
                        fetchDetail();
                        return;
                    } else {
                        view.showTimeout();
                    }
                } else {
                    view.hideLoading();
                }
                // Reached for every error that is not retried, so the view still shows whatever
                // rows were cached before.
                loadLocalPresensi();

            }

            @Override
            public void onComplete() {
                // onNext has already stored the server rows by this point, so the view shows
                // exactly what was just saved.
                loadLocalPresensi();
            }

            @Override
            public void onNext(ModelResponAbsensiHarian modelResponAbsensiHarian) {
                if (!modelResponAbsensiHarian.error && modelResponAbsensiHarian.data != null) {
                    // Clearing first means the table holds only this response's rows; for example,
                    // a response with 30 students leaves 30 rows, whatever was there before.
                    LocalAbsesnsiHari.deleteAllAbsensiHarian();
                    for (int i = 0; i < modelResponAbsensiHarian.data.size(); i++) {
                        new LocalAbsesnsiHari(modelResponAbsensiHarian.data.get(i).id_siswa, modelResponAbsensiHarian.data.get(i).nama, modelResponAbsensiHarian.data.get(i).foto, modelResponAbsensiHarian.data.get(i).presensi).save();

                    }
                } else if (modelResponAbsensiHarian.error) {
                    disposables.dispose();
                    view.showLogoutDialog();

                }
            }
        };

        call.subscribeWith(callback);
        disposables.add(callback);


    }

    /* mvp*/
    public void attachView(DetailPresensiView v) {
        view = v;
        // A new set is created on every attach because an earlier one may already have been
        // disposed by detachView or by an error response.
        disposables = new CompositeDisposable();
    }

    public void detachView() {
        view = null;
        // Clearing the view and disposing the set stops pending observers, so results that arrive
        // after detach are not delivered.
        disposables.dispose();

    }
}
