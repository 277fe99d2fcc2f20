/*
 * Drives the attendance-per-subject screen: it reacts to view events, calls the remote API, caches
 * each date's student list in the ActiveAndroid table behind LocalAbsensiMapel, and tells the view
 * what to show. Loading a date fetches students for the class and subject ids stored in Prefs,
 * replaces that date's local rows, and on completion reads them back to show either a list or an
 * empty state. Creating, editing or deleting one student's attendance each sends one request, and
 * when the reply is not an error and its data is "1" it reloads the same date. attachView must
 * come before any request, because it creates the CompositeDisposable every request is added to,
 * and detachView disposes them all.
 */
package presensi.matpel;

import com.activeandroid.ActiveAndroid;
import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalAbsensiMapel;
import com.quateren.androidwali.model.respon.ModelCommonRespon;
import com.quateren.androidwali.model.respon.ResponSiswaPerMatpel;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.service.BaseAPI;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.widget.AppUtils;

import com.pixplicity.easyprefs.library.Prefs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class PresensiMatpelPresenter {
    /**
     * Null after detachView; every view call assumes a view is attached.
     */
    private PresensiMatpelView view;
    /**
     * Replaced on every attachView.
     */
    private CompositeDisposable disposables;
    /**
     * app and api are re-fetched from the application instance before every request rather than
     * kept from construction.
     */
    private BniEdupatrolWaliAplication app;
    private BaseAPI api;

    @Inject
    public PresensiMatpelPresenter() {}

    /**
     * Deletes the record with the given id; on an error or a reply other than data "1", nothing is
     * shown and the list is not reloaded.
     */
    private void deleteAbsensi(String id_absen_mapel, final String tanggal){
        app = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext());
        api = app.getApi();
        // subscribeOn runs the request on an io thread and observeOn delivers callbacks on the
        // main thread, so onNext may touch the view and start a reload.
        disposables.add(api.deletePresensiMatpel(Prefs.getString(AppKeys.tokenKey, ""), id_absen_mapel)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeWith(new DisposableObserver<ModelCommonRespon>() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(ModelCommonRespon modelCommonRespon) {
                        if (!modelCommonRespon.error) {
                            String res = modelCommonRespon.data;
                            if (res.equals("1")) {
                                loadSiswaAbsensi(tanggal);
                            }
                        }
                    }
                }));
    }

    /**
     * Creates a new record for a student on a date and subject; status is the numeric code
     * produced by onStatusSelected.
     */
    private void setAbsensiMatpel(final String idSiswa, String status, final String tanggal, final String matpel){
        app = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext());
        api = app.getApi();
        disposables.add(api.setPresensiMatpel(Prefs.getString(AppKeys.tokenKey, ""), matpel, idSiswa, status, tanggal)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableObserver<ModelCommonRespon>() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(ModelCommonRespon modelCommonRespon) {
                        if (!modelCommonRespon.error) {
                            String res = modelCommonRespon.data;
                            if (res.equals("1")) {
                                loadSiswaAbsensi(tanggal);
                            }
                        }
                    }
                }));
    }

    /**
     * Without a network connection this returns with no request and no view call, so the screen
     * keeps what it showed. Missing class or subject ids are sent as empty strings.
     */
    private void loadSiswaAbsensi(final String tanggal){
        if (AppUtils.getInstance().isNetworkAvailable()) {
            app = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext());
            api = app.getApi();
            disposables.add(api.getSiswaPertanggal(Prefs.getString(AppKeys.tokenKey, ""), tanggal,
                    Prefs.getString("idKelas", ""), Prefs.getString("idMatpel", ""))
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeWith(new DisposableObserver<ResponSiswaPerMatpel>() {
                        @Override
                        public void onError(Throwable e) {
                            // The fragment's hideLoading shows the error snackbar, so this is the
                            // only failure that reaches the user.
                            view.hideLoading();
                        }

                        @Override
                        public void onComplete() {
                            // show list after loaded
                            showLocalAbsensi(tanggal);
                        }

                        @Override
                        public void onNext(ResponSiswaPerMatpel responSiswaPerMatpel) {
                            if (!responSiswaPerMatpel.error && responSiswaPerMatpel.data != null) {
                                // Existing rows for the date are removed first so that reloading
                                // the same date does not duplicate students; this delete is
                                // outside the transaction below.
                                LocalAbsensiMapel.deleteAllAbsenTanggal(tanggal);
                                // All inserts are committed together: if the loop throws,
                                // setTransactionSuccessful is skipped and endTransaction rolls the
                                // inserts back.
                                ActiveAndroid.beginTransaction();
                                try {
                                    for (int i=0; i<responSiswaPerMatpel.data.size(); i++) {
                                        String status;
                                        // Server codes become labels: null means no record yet
                                        // ("belum"), "0" alpha, "1" masuk, "2" sakit, and any
                                        // other value, "3" included, izin. onStatusSelected
                                        // performs the reverse mapping.
                                        if (responSiswaPerMatpel.data.get(i).status == null) {
                                            status = "belum";
                                        } else if (responSiswaPerMatpel.data.get(i).status.equals("0")) {
                                            status = "alpha";
                                        } else if (responSiswaPerMatpel.data.get(i).status.equals("1")) {
                                            status = "masuk";
                                        } else if (responSiswaPerMatpel.data.get(i).status.equals("2")) {
                                            status = "sakit";
                                        } else {
                                            status = "izin";
                                        }

                                        String id_presemsi;
                                        // A missing record id is stored as "0", which onItemClick
                                        // uses to choose between the create and edit dialogs.
                                        if (responSiswaPerMatpel.data.get(i).idPresensiMapel == null) {
                                            id_presemsi = "0";
                                        } else {
                                            id_presemsi = responSiswaPerMatpel.data.get(i).idPresensiMapel.toString();
                                        }

                                        new LocalAbsensiMapel(responSiswaPerMatpel.data.get(i).nis,
                                                responSiswaPerMatpel.data.get(i).nama, status,
                                                id_presemsi, responSiswaPerMatpel.data.get(i).idSiswa,
                                                responSiswaPerMatpel.data.get(i).foto,
                                                tanggal).save();
                                    }
                                    ActiveAndroid.setTransactionSuccessful();
                                } finally {
                                    ActiveAndroid.endTransaction();
                                }
                            }
                        }
                    }));
        }
    }

    /**
     * Updates an existing record, identified by idAbsenMapel, with a new status code and the
     * subject id from Prefs.
     */
    private void editAbsensiMatpel(String idSiswa, String status, final String tanggal, String idAbsenMapel, String idMatpel){
        app = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext());
        api = app.getApi();
        disposables.add(api.editPresensiMatpel(Prefs.getString(AppKeys.tokenKey, ""), idAbsenMapel,
                idMatpel, idSiswa, status, tanggal)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableObserver<ModelCommonRespon>() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(ModelCommonRespon modelCommonRespon) {
                        if (!modelCommonRespon.error) {
                            String res = modelCommonRespon.data;
                            if (res.equals("1")) {
                                loadSiswaAbsensi(tanggal);
                            }
                        }
                    }
                }));
    }

    /**
     * A null or empty result shows the no-students empty state instead of a list.
     */
    private void showLocalAbsensi(String tanggal) {
        List<LocalAbsensiMapel> localData = LocalAbsensiMapel.getAllAbsensiMapel(tanggal);
        if (localData != null && localData.size() > 0) {
            view.showAbsensiList(localData);
        } else {
            view.showEmptyState("Belum ada siswa", "Silahkan konfirmasi kepada admin sinarilmu untuk siswa kelas ini",
                    R.drawable.empty_state_nostudent);
        }
    }

    /**
     * Reads the date's rows again and indexes them by the adapter position, so the position must
     * fall within those rows and their order must match the list shown.
     */
    public void onItemClick(int position, String tanggal) {
        LocalAbsensiMapel absenMapel = LocalAbsensiMapel.getAllAbsensiMapel(tanggal).get(position);
        if (absenMapel != null) {
            // "0" means no attendance record exists yet for this student
            if (absenMapel.getId_presensi_mapel().equals("0")) {
                view.showAbsensiOptionDialog(absenMapel.getIdSiswa(), absenMapel.getTanggal(),
                        absenMapel.getStatus());
            } else {
                // An existing record id is passed along so the dialog's result can edit or delete
                // that record.
                view.showEditAbsensiDialog(absenMapel.getIdSiswa(), absenMapel.getTanggal(),
                        absenMapel.getStatus(), absenMapel.getId_presensi_mapel());
            }
        }
    }

    /**
     * Maps the tapped view id to a dialog; ids other than the three selectors are ignored.
     */
    public void onIdClick(int id) {
        switch (id) {
            case R.id.pre_matpel_kelas:
                view.showInputDialog("kelas");
                break;
            case R.id.pre_matpel_matpel:
                view.showInputDialog("matpel");
                break;
            case R.id.pre_matpel_tanggal:
                view.showDatePicker();
                break;
        }
    }

    public void showToday() {
        // Zero-padded, e.g. day 5 of March gives "05-03-" followed by the four-digit year, using
        // the default locale and time zone.
        SimpleDateFormat fm = new SimpleDateFormat("dd-MM-yyyy");
        Date today = new Date(System.currentTimeMillis());
        view.setTanggal(fm.format(today));
    }

    /**
     * For "yes", the labels are read from Prefs, falling back to the placeholders, and the
     * students for the date are loaded; any other result clears the four selection keys and resets
     * the labels.
     */
    public void onDialogResult(String result, String tanggal) {
        if (result.equals("yes")) {
            view.setKelasMatpel(Prefs.getString("kelas","Kelas"),
                    Prefs.getString("matpel", "Matpel"));
            loadSiswaAbsensi(tanggal);
        } else {
            Prefs.remove("kelas");
            Prefs.remove("matpel");
            Prefs.remove("idKelas");
            Prefs.remove("idMatpel");
            view.setKelasMatpel("Kelas", "Matpel");
        }
    }

    public void attachView(PresensiMatpelView view) {
        this.view = view;
        // A new container is created because a disposed CompositeDisposable immediately disposes
        // anything added to it, which would cancel every request after a re-attach.
        disposables = new CompositeDisposable();
    }

    public void detachView() {
        disposables.dispose();
        view = null;
    }

    /**
     * "cancel" does nothing. Labels map to codes alpha "0", masuk "1", sakit "2", izin "3", and
     * any unknown label to "0"; for example "sakit" sends "2" together with the subject id from
     * Prefs.
     */
    public void onStatusSelected(String status, String idSiswa, final String tanggal) {
        if (!status.equals("cancel")) {
            String statusAbsensi;
            switch (status) {
                case "alpha":
                    statusAbsensi = "0";
                    break;
                case "masuk":
                    statusAbsensi = "1";
                    break;
                case "sakit":
                    statusAbsensi = "2";
                    break;
                case "izin":
                    statusAbsensi = "3";
                    break;
                default:
                    statusAbsensi = "0";
                    break;
            }
            setAbsensiMatpel(idSiswa, statusAbsensi, tanggal, Prefs.getString("idMatpel", ""));
        }
    }

    /**
     * "hapus" deletes the record by its id. Other labels map as in onStatusSelected, with "alpha"
     * reaching the default and also becoming "0".
     */
    public void onStatusOrDelete(String status, String idSiswa, String tanggal, String idPresensi) {
        if (!status.equals("cancel")) {
            if (status.equals("hapus")) {
                deleteAbsensi(idPresensi, tanggal);
            } else {
                String statusAbsensi;
                switch (status) {
                    case "masuk":
                        statusAbsensi = "1";
                        break;
                    case "sakit":
                        statusAbsensi = "2";
                        break;
                    case "izin":
                        statusAbsensi = "3";
                        break;
                    default:
                        statusAbsensi = "0";
                        break;
                }
                editAbsensiMatpel(idSiswa, statusAbsensi, tanggal, idPresensi, Prefs.getString("idMatpel", ""));
            }
        }
    }
}
