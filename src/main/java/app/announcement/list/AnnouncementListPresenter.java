/*
 * Loads the announcement list for the class stored in preferences, drawing on a local cache and
 * the server, and pushes the results to the attached view. loadAnnouncements picks the path: a
 * search argument reads only the cache, and a refresh clears the cache and refetches everything.
 * Otherwise a non-empty cache is shown at once and the server is asked using the first cached id.
 * Network results are saved to the cache inside a database transaction, and the view then reads
 * the cache again. attachView must run before any load, because it creates the container that each
 * request joins and that detachView disposes.
 */
package app.announcement.list;

import android.os.Bundle;

import com.activeandroid.ActiveAndroid;
import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalListKelas;
import com.quateren.androidwali.model.local.LocalListPengumuman;
import com.quateren.androidwali.model.respon.ModelResponListPengumuman;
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

public class AnnouncementListPresenter {

    AnnouncementListView view;
    BniEdupatrolWaliAplication app;
    BaseAPI api;
    LocalListPengumuman announcement;

    /**
     * Retry counts for the full and incremental fetches. They live on the presenter and are only
     * ever incremented, so each allows two retries over the presenter's lifetime, not two per
     * call.
     */
    private int allRetryCount = 0;
    private int newRetryCount = 0;

    private CompositeDisposable disposables;

    @Inject
    public AnnouncementListPresenter() {
    }

    public void attachView(AnnouncementListView view) {
        this.view = view;
        // Each attach makes a new container, so the presenter can be attached again after
        // detachView has disposed the previous one.
        disposables = new CompositeDisposable();
    }

    public void detachView() {
        this.view = null;
        // Disposing cancels every request added so far, so their callbacks stop; this matters
        // because view is null from here on.
        disposables.dispose();
    }

    public void onAddClicked() {
        if (AppUtils.getInstance().isOnline())
            view.openCreateAnnouncement();
        else
            view.showLoading();
    }

    public void onItemClicked(int i) {
        view.openDetail(String.valueOf(i));
    }

    public void loadAnnouncements(Bundle bundle, boolean isRefresh) {
        // A "search" value of "kosong" or "" shows the whole cache for the stored class, and any
        // other value shows the cache's search matches. Neither path calls the server, whatever
        // isRefresh is.
        if (bundle != null && bundle.getString("search") != null) {
            if (bundle.getString("search").equals("kosong") || bundle.getString("search").equals("")) {
                view.showAnnouncements(LocalListPengumuman.getAllListPengumumanbyKelas(Prefs.getString(AppKeys.studentClassKey,"0")));
            } else {
                view.showAnnouncements(LocalListPengumuman.findinSearch(bundle.getString("search")));
            }
        } else {
            if (isRefresh) {
                // A refresh drops the cache first and then falls through to the full fetch below.
                LocalListPengumuman.deleteAllListPengumuman();
            } else {
                List<LocalListPengumuman> queriedAnnouncements = LocalListPengumuman.getAllListPengumumanbyKelas(Prefs.getString(AppKeys.studentClassKey,""));
                if (queriedAnnouncements != null && queriedAnnouncements.size() > 0) {
                    view.showAnnouncements(queriedAnnouncements);
                    // The first cached item's id goes to the incremental fetch, whose results are
                    // saved to the cache before the list is redrawn.
                    fetchNewAnnouncements(queriedAnnouncements.get(0).getIdPengumuman());
                    // Returning skips the full fetch, which therefore runs only after a refresh or
                    // when the cache for the class is null or empty.
                    return;
                }
            }
            fetchAllAnnouncements(Prefs.getString(AppKeys.studentClassKey,"0"));
        }
    }

    private void fetchNewAnnouncements(String idLatest) {
        // The API client is looked up again on each call and kept in the app and api fields.
        app = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext());
        api = app.getApi();

        Observable<ModelResponListPengumuman> request = api.getPengumumanBaru(
                Prefs.getString(AppKeys.tokenKey, AppKeys.tokenKey),
                Prefs.getString(AppKeys.studentClassKey,"0"),
                idLatest
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());

        DisposableObserver observer = new DisposableObserver<ModelResponListPengumuman>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                // retry up to twice on timeout while still online
                if (e instanceof SocketTimeoutException) {
                    // newRetryCount goes from 0 to 1 to 2 across retries; at 2 the check fails and
                    // the error ends with no view call. Errors other than timeouts also end with
                    // no view call.
                    if (newRetryCount <= 1 && AppUtils.getInstance().isOnline()) {
                        newRetryCount++;
                        fetchNewAnnouncements(idLatest);
                    }
                }
            }

            @Override
            public void onNext(ModelResponListPengumuman modelResponListPengumuman) {
                if (!modelResponListPengumuman.error && modelResponListPengumuman.data != null) {
                    ActiveAndroid.beginTransaction();
                    try {
                        for (int a = 0; a < modelResponListPengumuman.data.size(); a++) {
                            announcement = new LocalListPengumuman(
                                    modelResponListPengumuman.data.get(a).idPengumuman,
                                    modelResponListPengumuman.data.get(a).judul,
                                    modelResponListPengumuman.data.get(a).isi,
                                    modelResponListPengumuman.data.get(a).waktu,
                                    Prefs.getString(AppKeys.studentClassKey,"0")
                            );
                            announcement.save();
                        }
                        ActiveAndroid.setTransactionSuccessful();
                    } finally {
                        // Because this sits in the finally block, the list is redrawn from the
                        // cache even if a save throws, and the redraw happens before
                        // endTransaction.
                        view.refreshList();
                        ActiveAndroid.endTransaction();
                    }
                } else if (modelResponListPengumuman.error) {
                    // ends only this request; the container takes later ones
                    dispose();
                    view.showDeleteConfirm();
                }
            }
        };

        request.subscribeWith(observer);
        // Adding the observer to the container lets detachView cancel this request.
        disposables.add(observer);
    }

    private void fetchAllAnnouncements(String idKelas) {
        if (AppUtils.getInstance().isOnline()) {
            // Progress is shown only on the online path; loadLocalAnnouncements hides it when the
            // request completes or fails.
            view.showProgress();

            app = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext());
            api = app.getApi();

            Observable<ModelResponListPengumuman> request = api.pengumumanAll(Prefs.getString(AppKeys.tokenKey, AppKeys.tokenKey),
                    idKelas
            )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io());

            DisposableObserver observer = new DisposableObserver<ModelResponListPengumuman>() {
                @Override
                public void onComplete() {
                    loadLocalAnnouncements(idKelas);
                }

                @Override
                public void onError(Throwable e) {
                    if (e instanceof SocketTimeoutException) {
                        // allRetryCount values of 0 and 1 lead to a retry, and at 2 the timeout
                        // message shows. When the device is offline, the timeout message shows at
                        // once.
                        if (allRetryCount > 1 || !AppUtils.getInstance().isOnline())
                            view.showTimeout();
                        else {
                            allRetryCount++;
                            fetchAllAnnouncements(idKelas);
                            // The return skips the local load; the retried call shows progress
                            // again and loads the cache when it finishes.
                            return;
                        }
                    } else
                        view.hideLoading();
                    // After a timeout message or any other error, whatever is cached for the class
                    // is still shown.
                    loadLocalAnnouncements(idKelas);
                }

                @Override
                public void onNext(ModelResponListPengumuman modelResponListPengumuman) {
                    // Clears the old cache before saving, so it then holds only this response's
                    // items. The screen updates in onComplete, which runs after onNext.
                    if (!modelResponListPengumuman.error && modelResponListPengumuman.data != null) {
                        LocalListPengumuman.deleteAllListPengumuman();
                        ActiveAndroid.beginTransaction();
                        try {
                            for (int a = 0; a < modelResponListPengumuman.data.size(); a++) {
                                new LocalListPengumuman(
                                        modelResponListPengumuman.data.get(a).idPengumuman,
                                        modelResponListPengumuman.data.get(a).judul,
                                        modelResponListPengumuman.data.get(a).isi,
                                        modelResponListPengumuman.data.get(a).waktu,
                                        idKelas
                                ).save();
                            }
                            ActiveAndroid.setTransactionSuccessful();
                        } finally {
                            ActiveAndroid.endTransaction();
                        }
                    } else if (modelResponListPengumuman.error) {
                        // ends only this request; the container takes later ones
                        dispose();
                        view.showDeleteConfirm();
                    }
                }
            };

            request.subscribeWith(observer);
            disposables.add(observer);
        } else {
            // Offline, the view gets the no-internet toast and then the cached list or the empty
            // state.
            view.showLoading();
            List<LocalListPengumuman> queriedAnnouncements = LocalListPengumuman.getAllListPengumumanbyKelas(idKelas);
            if (queriedAnnouncements != null && queriedAnnouncements.size() > 0)
                view.showAnnouncements(queriedAnnouncements);
            else
                view.showEmptyState("Tidak ada pengumuman ", "Anda bisa membuat pengumuman untuk siswa dengan menekan tombol “+” dibawah ini.", R.drawable.empty_state_pengumuman);
        }
    }

    private void loadLocalAnnouncements(String idKelas) {
        // Runs after the full fetch completes or fails, and hides both progress indicators before
        // showing the cache or the empty state.
        view.hideProgress();
        List<LocalListPengumuman> queriedAnnouncements = LocalListPengumuman.getAllListPengumumanbyKelas(idKelas);
        if (queriedAnnouncements != null && queriedAnnouncements.size() > 0)
            view.showAnnouncements(queriedAnnouncements);
        else
            view.showEmptyState("Tidak ada pengumuman ", "Anda bisa membuat pengumuman untuk siswa dengan menekan tombol “+” dibawah ini.", R.drawable.empty_state_pengumuman);
    }

    /**
     * Resets the class selection through LocalListKelas, marks selectID, stores it as the current
     * class in preferences, then has the view reload, which loads announcements for that class.
     */
    public void selectKelas(String selectID) {

        LocalListKelas.notSelect();
        LocalListKelas.setSelectedKelas(selectID);

        Prefs.putString(AppKeys.studentClassKey, selectID);

        view.onReload();
    }

}
