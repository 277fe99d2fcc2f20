/*
 * Loads the LocalSiswa list for a SiswaView from one of three sources: the local ActiveAndroid
 * table, a search over that table, or the server. loadSiswa picks the path. A search term in the
 * Bundle filters local rows, and having no network shows local rows. Otherwise fetchSiswa calls
 * listSiswa with the stored token, rewrites the table from the reply and shows it through
 * showLocalSiswa. attach must run before any load, since it sets the view and creates the
 * CompositeDisposable the requests join; detach nulls the view and clears that set.
 */
package app.ui.pesansiswa;

import android.os.Bundle;

import com.activeandroid.ActiveAndroid;
import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalSiswa;
import com.quateren.androidwali.model.respon.ModelResponListSiswa;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.service.BaseAPI;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.widget.AppUtils;

import com.pixplicity.easyprefs.library.Prefs;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;
import java.util.List;

import javax.inject.Inject;

public class SiswaPresenter {

    /**
     * Created in attach and cleared in detach or on an error reply. It holds each pending list
     * request.
     */
    private CompositeDisposable subscriptions;
    BaseAPI api;
    BniEdupatrolWaliAplication app;
    /**
     * Only ever increased here, so the retry limit counts across every fetch this presenter
     * instance makes.
     */
    int retryCount = 0;
    SiswaView view;

    @Inject
    public SiswaPresenter() {
    }

    private void fetchSiswa() {
        if (AppUtils.getInstance().isNetworkAvailable()) {
            view.showProgress();
            app = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext());
            api = app.getApi();
            // the token key is also passed as the fallback value
            Observable<ModelResponListSiswa> request = api.listSiswa(Prefs.getString(AppKeys.tokenKey, AppKeys.tokenKey))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io());
            // observeOn above makes all three callbacks run on the main thread, so they may touch
            // the view directly, while the request itself runs on the io scheduler.
            DisposableObserver<ModelResponListSiswa> observer = new DisposableObserver<ModelResponListSiswa>() {
                        @Override
                        public void onComplete() {
                            showLocalSiswa();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // retry a timed-out request at most twice while online
                            if (e instanceof SocketTimeoutException && retryCount <= 1) {
                                if (AppUtils.getInstance().isNetworkAvailable()) {
                                    retryCount++;
                                    // Worked: the first timeout sees 0 and moves it to 1, and the
                                    // second sees 1 and moves it to 2. A third timeout sees 2 and
                                    // shows the local rows instead.
                                    fetchSiswa();
                                } else {
                                    // Offline, the table is shown as it stands; hideLoading has an
                                    // empty body in the fragment shown.
                                    showLocalSiswa();
                                    view.hideLoading();
                                }
                            } else {
                                showLocalSiswa();
                                view.hideLoading();
                            }
                        }

                        @Override
                        public void onNext(ModelResponListSiswa result) {
                            // Only a non-error reply with data rewrites the table. A non-error
                            // reply with null data leaves it as it is, and onComplete then shows
                            // whatever is stored.
                            if (!result.error && result.data != null) {
                                LocalSiswa.deleteAllListSiswa();
                                // The saves commit together. endTransaction in finally ends the
                                // transaction even if a save throws, and without
                                // setTransactionSuccessful those saves are rolled back.
                                ActiveAndroid.beginTransaction();
                                try {
                                    for (int i = 0; i < result.data.size(); i++) {
                                        // Each row keeps only idSiswa, namaWali and nama from the
                                        // reply item.
                                        LocalSiswa siswa = new LocalSiswa(result.data.get(i).idSiswa, result.data.get(i).namaWali, result.data.get(i).nama);
                                        siswa.save();
                                    }
                                    ActiveAndroid.setTransactionSuccessful();
                                } finally {
                                    ActiveAndroid.endTransaction();
                                }
                            } else {
                                if (result.error) {
                                    // Clearing disposes this observer along with any other pending
                                    // request before the dialog opens.
                                    subscriptions.clear();
                                    view.showDeleteConfirm();
                                }
                            }

                        }
                    };
            request.subscribe(observer);
            // Added to the set so detach or an error reply can dispose it.
            subscriptions.add(observer);

        } else {
            // Offline: the stored rows go first, then the no-internet notice through showLoading.
            showLocalSiswa();
            view.showLoading();
        }
    }

    private void showLocalSiswa() {
        List<LocalSiswa> siswa = LocalSiswa.getListSiswa();
        // Null and empty both lead to the empty state with a fixed text and drawable.
        if (siswa != null && siswa.size() > 0) {
            view.showSiswa(siswa);
        } else {
            view.hideProgress();
            view.showEmptyState("Belum ada siswa", "Silahkan konfirmasi kepada admin kelasara untuk siswa kelas ini", R.drawable.empty_state_nostudent);
        }
    }

    /**
     * The id is stored under studentIdKey first, then the view is asked to switch screens.
     */
    public void openPesan(String idSiswa) {
        Prefs.putString(AppKeys.studentIdKey, idSiswa);
        view.showPesanScreen();
    }

    /**
     * A non-empty "searchSiswa" other than "kosong" shows LocalSiswa.findinSearch results, and a
     * null result shows nothing; "" or "kosong" shows the whole stored list. With no term and
     * online, refreshed true deletes the stored rows before fetchSiswa, while false first shows
     * any stored rows. Offline shows the stored list and then the no-internet notice.
     */
    public void loadSiswa(Bundle bundle, boolean refreshed) {
        // Read once up front and used by every branch except the search filter and the refresh
        // path.
        List<LocalSiswa> siswa = LocalSiswa.getListSiswa();
        if (bundle != null && bundle.getString("searchSiswa") != null) {
            if (!bundle.getString("searchSiswa").equals("") && !bundle.getString("searchSiswa").equals("kosong")) {
                List<LocalSiswa> search = LocalSiswa.findinSearch(bundle.getString("searchSiswa"));
                if (search != null) {
                    view.showSiswa(search);
                }
            } else {
                view.showSiswa(siswa);
            }
        } else {
            if (AppUtils.getInstance().isNetworkAvailable()) {
                if (refreshed) {
                    LocalSiswa.deleteAllListSiswa();
                } else {
                    if (siswa != null && siswa.size() > 0) {
                        view.showSiswa(siswa);
                    }
                }
                fetchSiswa();
            } else {
                view.showSiswa(siswa);
                view.showLoading();
            }
        }
    }

    public void attach(SiswaView view) {
        this.view = view;
        // Each attach gets a fresh container, so requests from an earlier attach are not tied to
        // this view.
        subscriptions = new CompositeDisposable();
    }

    public void detach() {
        this.view = null;
        this.subscriptions.clear();
    }
}
