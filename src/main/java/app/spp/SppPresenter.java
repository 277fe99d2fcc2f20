/*
 * Loads a student's fee payments for the view. Online, it fetches them with the stored token,
 * replaces the local cache inside one transaction ordered by school month, then shows what the
 * cache holds. Offline or on failure, it shows the cache directly, so the view only receives rows
 * read back from local storage. attachView must come first, since it supplies the view and the
 * disposable set that each request joins. detachView cancels pending requests.
 */
package app.spp;

import com.activeandroid.ActiveAndroid;
import com.quateren.androidwali.model.local.LocalSpp;
import com.quateren.androidwali.model.respon.ModelResponSpp;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.service.BaseAPI;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.widget.AppUtils;

import io.reactivex.Observable;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import com.pixplicity.easyprefs.library.Prefs;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class SppPresenter {

    @Inject
    public SppPresenter() {
    }

    SppView view;
    BniEdupatrolWaliAplication app;
    BaseAPI api;
    private CompositeDisposable disposables;
    /**
     * Counts timeout retries. A timeout triggers a new fetch only while this is zero or less, so
     * from its starting value one retry is made.
     */
    int retryCount = 0;
    List<String> months = new ArrayList<>();

    private void fetchSpp(final String studentId) {
        if (AppUtils.getInstance().isNetworkAvailable()) {
            view.showProgress();
            app = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext());
            api = app.getApi();
            // The token preference falls back to the key name itself when unset. Work runs on the
            // io scheduler and results arrive on the main thread, where the view is touched.
            Observable<ModelResponSpp> request = api.getPembayaranSpp(Prefs.getString(AppKeys.TOKEN, AppKeys.TOKEN), studentId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io());
            DisposableObserver<ModelResponSpp> observer = new DisposableObserver<ModelResponSpp>() {

                @Override
                public void onNext(ModelResponSpp data) {
                    // On error this request is disposed and the session is treated as
                    // expired; null data without error is ignored here and the completion callback
                    // shows cached rows.
                    if (data.error || data.data == null) {
                        if (data.error) {
                            dispose();
                            view.showSessionExpired();
                        }
                    } else {
                        // Old cached rows are deleted, then the new rows are saved in one
                        // transaction so they commit together. If a save throws, endTransaction
                        // runs without setTransactionSuccessful and the inserts are not committed.
                        LocalSpp.deleteAllSpp();
                        ActiveAndroid.beginTransaction();
                        try {
                            // store the months in the order of the months list
                            for (int j = 0; j < months.size(); j++) {
                                // For each month in order, every response row is scanned, so rows
                                // are stored from July through June. A row whose idBulan is not
                                // one of the twelve values is never saved.
                                for (int i = 0; i < data.data.size(); i++) {
                                    if (months.get(j).equals(data.data.get(i).idBulan)) {
                                        boolean terbayar;
                                        // With no explicit paid flag, a row counts as paid only
                                        // when sisa is exactly "0". For example, sisa "0" gives
                                        // true and "150000" gives false.
                                        if (data.data.get(i).terbayar == null) {
                                            terbayar = data.data.get(i).sisa.equals("0");
                                        } else {
                                            terbayar = data.data.get(i).terbayar;
                                        }

                                        LocalSpp tmp = new LocalSpp(data.data.get(i).idBulan, data.data.get(i).bulan, data.data.get(i).sisa, data.data.get(i).jumlah, terbayar, studentId);
                                        tmp.save();
                                    }
                                }
                            }
                            ActiveAndroid.setTransactionSuccessful();
                        } finally {
                            ActiveAndroid.endTransaction();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (e instanceof SocketTimeoutException) {
                        // Example: a first timeout with the network up takes retryCount from 0 to
                        // 1 and fetches again. A second timeout sees 1 and falls back to cached
                        // rows and the timeout toast.
                        if (retryCount <= 0 && AppUtils.getInstance().isNetworkAvailable()) {
                            retryCount++;
                            fetchSpp(studentId);
                        } else {
                            showLocalSpp(studentId);
                            view.showTimeout();
                        }
                    } else {
                        showLocalSpp(studentId);
                        view.hideLoading();
                    }
                }

                @Override
                public void onComplete() {
                    // On completion the freshly saved rows reach the screen, read back from the
                    // local store.
                    showLocalSpp(studentId);
                }
            };
            request.subscribeWith(observer);
            // The observer joins the set so that detachView can cancel it.
            disposables.add(observer);
        } else {
            // Offline: the student's cached rows or the empty state, then the no-internet toast.
            view.hideProgress();
            List<LocalSpp> localData = LocalSpp.getAllSpp(studentId);
            if (localData != null && localData.size() > 0) {
                view.showData(localData);
            } else {
                view.showEmpty();
            }
            view.showLoading();
        }
    }

    /**
     * Hides progress and shows the student's cached rows, or the empty state when none exist.
     */
    private void showLocalSpp(String studentId) {
        view.hideProgress();
        List<LocalSpp> localData = LocalSpp.getAllSpp(studentId);
        if (localData != null && localData.size() > 0) {
            view.showData(localData);
        } else {
            view.showEmpty();
        }
    }

    public void loadSpp(String studentId) {
        // school year order, July to June
        months.clear();
        months.add("7");
        months.add("8");
        months.add("9");
        months.add("10");
        months.add("11");
        months.add("12");
        months.add("1");
        months.add("2");
        months.add("3");
        months.add("4");
        months.add("5");
        months.add("6");
        fetchSpp(studentId);
    }

    public void attachView(SppView view) {
        this.view = view;
        disposables = new CompositeDisposable();
    }

    public void detachView() {
        // A disposed set cannot hold new requests, so a later attachView creates a new one.
        this.view = null;
        disposables.dispose();
    }
}
