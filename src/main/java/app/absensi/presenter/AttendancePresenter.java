/*
 * Loads weekly attendance for the selected class from the API, mirrors it into the ActiveAndroid
 * table LocalPresensiMingguan and tells the attached AttendanceView what to show. attachView must
 * run before any load, because it sets the view and creates the CompositeDisposable every request
 * is added to; detachView disposes them. The first page replaces the stored rows and the list is
 * rebuilt from the store, falling back to a single empty row for today. Later pages are saved and
 * appended, and a single date can be re-fetched to update its counts. Token and class id come from
 * Prefs, and an error flag in a response disposes the requests and asks the view for the logout
 * dialog.
 */
package app.absensi.presenter;

import com.activeandroid.ActiveAndroid;
import com.quateren.androidwali.model.local.LocalListKelas;
import com.quateren.androidwali.model.local.LocalPresensiMingguan;
import com.quateren.androidwali.model.respon.ModelResponPerubahanAbsen;
import com.quateren.androidwali.model.respon.ModelResponPresensiMingguan;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.service.BaseAPI;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.widget.AppUtils;

import java.net.SocketTimeoutException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import com.pixplicity.easyprefs.library.Prefs;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class AttendancePresenter {

    AttendanceView view;

    /**
     * api and application are looked up from the application instance at the start of each request
     * rather than injected.
     */
    BaseAPI api;

    BniEdupatrolWaliAplication application;

    /**
     * Created in attachView and disposed in detachView, and also when a response carries the error
     * flag.
     */
    private CompositeDisposable disposables;

    /**
     * Counts timeout retries of the first-page request; onError compares it against 1.
     */
    int retryCount = 0;

    /**
     * Holds the rows of the latest successful loadMore response until onComplete hands them to
     * appendList.
     */
    List<LocalPresensiMingguan> presensiList;

    @Inject
    public AttendancePresenter(){}

    private void loadPresensiMingguan() {
        // The spinner is shown first and hidden by loadLocal, which both the online and offline
        // paths reach.
        view.showListLoading();
        if (AppUtils.getInstance().isNetworkAvailable()) {
            // Month number without a leading zero, for example "3" for March; used only as the
            // default when nothing is stored under monthAbsenceKey.
            String bulan = new SimpleDateFormat("M").format(new Date());
            application = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext());
            api = application.getApi();
            DisposableObserver<ModelResponPresensiMingguan> observer = new DisposableObserver<ModelResponPresensiMingguan>() {
                        @Override
                        public void onNext(ModelResponPresensiMingguan responList) {
                            if ((!responList.error && responList.data != null)){

                                // The first page replaces the stored rows. The inserts run in one
                                // transaction, and endTransaction in finally rolls them back if
                                // setTransactionSuccessful was not reached.
                                LocalPresensiMingguan.deleteAllPresensMingguan();
                                ActiveAndroid.beginTransaction();
                                try {
                                    for(int i=0; i < responList.data.size(); i++){
                                        new LocalPresensiMingguan(responList.data.get(i).tanggal,
                                                responList.data.get(i).total,
                                                responList.data.get(i).masuk,
                                                responList.data.get(i).sakit,
                                                responList.data.get(i).izin,
                                                responList.data.get(i).hari).save();
                                    }
                                    ActiveAndroid.setTransactionSuccessful();
                                } finally {
                                    ActiveAndroid.endTransaction();
                                }
                            }
                            else if(responList.error){
                                // Disposing the shared container cancels this and any other
                                // running request before the view is asked to show the logout
                                // dialog.
                                disposables.dispose();
                                view.showLogoutDialog();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // a timeout is retried while the retry count allows it and the network is up
                            if(e instanceof SocketTimeoutException){
                                if(retryCount > 1 || !AppUtils.getInstance().isNetworkAvailable()){
                                    view.showTimeout();
                                } else {
                                    // With retryCount starting at 0, the first two timeouts retry
                                    // (0 to 1, then 1 to 2), and the third sees 2 > 1 and shows
                                    // the timeout. The return skips loadLocal because the retry
                                    // will reach it.
                                    retryCount++;
                                    loadPresensiMingguan();
                                    return;
                                }
                            } else {
                                // Any other error shows the generic error snackbar, and both
                                // branches then show whatever is stored.
                                view.hideLoading();
                            }
                            loadLocal();
                        }

                        @Override
                        public void onComplete() {
                            // After a successful page, the list is rebuilt from the table just
                            // written rather than from the response.
                            loadLocal();
                        }
                    };
            // The request runs on the io scheduler and callbacks arrive on the main thread, so
            // view calls and the ActiveAndroid writes happen there.
            api.getPresensiKelas(Prefs.getString(AppKeys.tokenKey, AppKeys.tokenKey), Prefs.getString(AppKeys.studentClassKey, "0"),
                    Prefs.getString(AppKeys.monthAbsenceKey,bulan))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(observer);
            disposables.add(observer);
        } else {
            // Offline, the stored rows are shown first and then the no-internet toast through
            // showLoading.
            loadLocal();
            view.showLoading();
        }

    }

    // stores a single empty entry for today and shows it
    private void createEmptyToday(){
        DateFormat dt = new SimpleDateFormat("dd-MM-yyyy");
        Calendar cal = Calendar.getInstance();

        // Reached only from loadLocal when the table is empty. The date uses two-digit day,
        // two-digit month and four-digit year, and the day name is in English, such as Monday.
        LocalPresensiMingguan.deleteAllPresensMingguan();
        new LocalPresensiMingguan(dt.format(cal.getTime()), 0,
                0,
                0,
                0,
                new SimpleDateFormat("EEEE", Locale.ENGLISH).format(cal.getTime())).save();
        view.showList(LocalPresensiMingguan.getAllPresensiMingguan());
    }

    private void loadLocal(){
        view.hideListLoading();
        List<LocalPresensiMingguan> listPresensi = LocalPresensiMingguan.getAllPresensiMingguan();
        // A null or empty result counts as no data and is replaced by the placeholder row for
        // today.
        if(listPresensi != null && listPresensi.size() > 0){
            view.showList(listPresensi);
        } else {
            createEmptyToday();
        }
    }

    public void updateAbsenByDate(String tanggal){
        // Called from the fragment after its result with the changed date; the request asks for
        // that one date's counts for the stored class.
        if (AppUtils.getInstance().isNetworkAvailable()){
            application = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext());
            api = application.getApi();
            DisposableObserver<ModelResponPerubahanAbsen> observer = new DisposableObserver<ModelResponPerubahanAbsen>() {
                        @Override
                        public void onNext(ModelResponPerubahanAbsen data) {
                            if ((!data.error && data.data != null)){
                                // The row is matched by the date in the response, and when no
                                // stored row has that date nothing is saved. The four counts
                                // arrive as strings and are parsed with Integer.parseInt.
                                LocalPresensiMingguan result = LocalPresensiMingguan.getPresensiMingguanByTanggal(data.data.tanggal);
                                if(result != null){
                                    result.setIzin(Integer.parseInt(data.data.izin));
                                    result.setMasuk(Integer.parseInt(data.data.masuk));
                                    result.setSakit(Integer.parseInt(data.data.sakit));
                                    result.setTotal(Integer.parseInt(data.data.total));
                                    result.save();
                                }
                            }
                            else if(data.error){
                                disposables.dispose();
                                view.showLogoutDialog();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                            // refreshList rebuilds the list from the table, so the counts just
                            // saved show up.
                            view.hideListLoading();
                            view.refreshList();
                        }
                    };
            api.getPerubahanPerTanggal(Prefs.getString(AppKeys.tokenKey, AppKeys.tokenKey), Prefs.getString(AppKeys.studentClassKey, "0"), tanggal)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(observer);
            disposables.add(observer);
        } else {
            // Offline, nothing is requested: the spinner is cleared and the stored rows are shown
            // again when there are any.
            view.hideListLoading();
            List<LocalPresensiMingguan> listPresensi = LocalPresensiMingguan.getAllPresensiMingguan();
            if(listPresensi != null && listPresensi.size() > 0){
                view.showList(listPresensi);
            }
        }
    }

    public void loadData(){
        loadPresensiMingguan();
    }

    public void loadMore(String tanggal){
        // tanggal, the date of the last stored row, is the page key sent with the same class,
        // month and token as the first page.
        if (AppUtils.getInstance().isNetworkAvailable()){
            String bulan = new SimpleDateFormat("M").format(new Date());
            application = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext());
            api = application.getApi();
            DisposableObserver<ModelResponPresensiMingguan> observer = new DisposableObserver<ModelResponPresensiMingguan>() {
                        @Override
                        public void onNext(ModelResponPresensiMingguan data) {
                            if ((!data.error && data.data != null)){
                                // A new list for each successful response, so onComplete appends
                                // only this page's rows.
                                presensiList = new ArrayList<>();
                                ActiveAndroid.beginTransaction();
                                try {
                                    // each entry is stored and also kept for appending to the list
                                    for(int i=0; i < data.data.size(); i++){
                                        new LocalPresensiMingguan(data.data.get(i).tanggal,
                                                data.data.get(i).total,
                                                data.data.get(i).masuk,
                                                data.data.get(i).sakit,
                                                data.data.get(i).izin,
                                                data.data.get(i).hari).save();

                                        // The appended items are separate unsaved objects built
                                        // from the same fields as the rows just saved.
                                        presensiList.add( new LocalPresensiMingguan(data.data.get(i).tanggal,
                                                data.data.get(i).total,
                                                data.data.get(i).masuk,
                                                data.data.get(i).sakit,
                                                data.data.get(i).izin,
                                                data.data.get(i).hari));
                                    }
                                    ActiveAndroid.setTransactionSuccessful();
                                } finally {
                                    ActiveAndroid.endTransaction();
                                }
                            }
                            else if(data.error){
                                disposables.dispose();
                                view.showLogoutDialog();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed page shows the error; the view reopens paging for a retry.
                            if (e instanceof SocketTimeoutException) {
                                view.showTimeout();
                            } else {
                                view.hideLoading();
                            }
                        }

                        @Override
                        public void onComplete() {
                            view.hideListLoading();
                            LocalPresensiMingguan.getAllPresensiMingguan();
                            // An empty page skips appendList, so canLoadMore stays false in the
                            // view and scrolling requests no more pages until showList or an error
                            // message reopens it.
                            if(presensiList != null && presensiList.size() > 0){
                                view.appendList(presensiList);
                            }
                        }
                    };
            api.getPresensiOnscrol(Prefs.getString(AppKeys.tokenKey, AppKeys.tokenKey), Prefs.getString(AppKeys.studentClassKey, "0"),
                    Prefs.getString(AppKeys.monthAbsenceKey,bulan),tanggal)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(observer);
            disposables.add(observer);
        } else {
            // Offline, the no-internet toast reopens paging without any request.
            view.showLoading();
        }
    }

    public void attachView(AttendanceView view){
        this.view = view;
        // Each attach creates a new container, since a disposed CompositeDisposable disposes
        // anything added to it.
        this.disposables = new CompositeDisposable();
    }

    public void detachView(){
        this.view = null;
        // Disposing stops requests still in flight from delivering callbacks to the now null view.
        this.disposables.dispose();
    }

    public void selectKelas(String idKelas){
        // The previous selection is cleared before the new class is marked. The id is stored under
        // studentClassKey, which all three requests read with "0" as the default.
        LocalListKelas.notSelect();
        LocalListKelas.setSelectedKelas(idKelas);
        Prefs.putString(AppKeys.studentClassKey, idKelas);
        view.onRefresh();
    }

    public void openDetail(int pos){
        if (AppUtils.getInstance().isNetworkAvailable()){
            // pos comes from a long press and indexes the stored rows; a null or empty date opens
            // nothing, and offline the no-internet toast is shown instead.
            List<LocalPresensiMingguan> listTem= LocalPresensiMingguan.getAllPresensiMingguan();
            if (listTem!=null){
                if (listTem.get(pos).tanggal!=null&&!listTem.get(pos).tanggal.equals("")){
                    view.showDetail(listTem.get(pos).tanggal);
                }
            }
        } else {
            view.showLoading();
        }

    }
}
