/*
 * Fetches the subjects for the stored class from the API, replaces the local copy with them, and
 * renders the screen from local storage, so offline, failed and successful loads all end in the
 * same display. attachView must come before loadSubjects because it creates the container that
 * requests join. detachView disposes those requests and drops the view. The request runs on the io
 * scheduler and reports on the main thread. onNext stores the data, while onComplete and onError
 * render it. Timeouts retry by calling loadSubjects again, and all attempts share retryCount.
 */
package app.ui.subjectlist;

import com.quateren.androidwali.model.local.LocalMatpel;
import com.quateren.androidwali.model.local.LocalTahunAjaran;
import com.quateren.androidwali.model.respon.ModelResponMapel;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.service.BaseAPI;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.widget.AppUtils;

import java.net.SocketTimeoutException;
import java.util.List;

import javax.inject.Inject;
import com.pixplicity.easyprefs.library.Prefs;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class SubjectPresenter {

    /**
     * This counter is only ever incremented, so the presenter allows two timeout retries over its
     * whole life, not two per load.
     */
    private int retryCount = 0;
    private SubjectView view;
    private BniEdupatrolWaliAplication app;
    private BaseAPI api;
    private CompositeDisposable disposables;

    @Inject
    public SubjectPresenter() {
    }

    public void attachView(SubjectView view) {
        this.view = view;
        disposables = new CompositeDisposable();
    }

    public void detachView() {
        disposables.dispose();
        view = null;
    }

    private void reset() {

    }

    /**
     * Reads the stored academic year and, when one is present, shows it with semester 1 as Ganjil
     * and any other value as Genap, e.g. 2 gives Genap. Subjects are shown only when the stored
     * list is non-empty. Otherwise, including when no year is stored, the empty state appears and
     * any year text already set stays.
     */
    private void showLocalData() {
        LocalTahunAjaran thnAjaran = LocalTahunAjaran.getAllTahunAjaran();
        view.hideProgress();
        if (thnAjaran != null) {
            List<LocalMatpel> mapels = LocalTahunAjaran.getLocalMatpel();
            view.showAcademicYear(thnAjaran.getTa(),
                    thnAjaran.getSemester().equals("1") ? "Ganjil" : "Genap");
            if (mapels != null && mapels.size() > 0) {
                view.showSubjects(mapels);
                view.hideProgress();
                return;
            }
        }
        view.showEmpty();
    }

    public void loadSubjects() {
        reset();
        if (AppUtils.getInstance()
                .isNetworkAvailable()) {
            view.showProgress();
            // The default 0 means a missing class key still passes. Only a stored empty string
            // skips the request and shows local data.
            if (!Prefs.getString(AppKeys.studentClassKey, "0").equals("")) {
                app = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext());
                api = app.getApi();
                // The token defaults to an empty string when absent.
                disposables.add(api.getMapel(Prefs.getString(AppKeys.tokenKey, ""),
                        Prefs.getString(AppKeys.studentClassKey, "0"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(new DisposableObserver<ModelResponMapel>() {
                            @Override
                            public void onNext(ModelResponMapel modelResponMapel) {
                                // An error flag or missing Data is treated as an expired session
                                // and ends this request.
                                if (!modelResponMapel.error && modelResponMapel.data != null) {

                                    // Both tables are cleared before saving, so the stored copy
                                    // mirrors this response. An empty subject list leaves no
                                    // subjects stored.
                                    LocalMatpel.deleteAllMatpel();
                                    LocalTahunAjaran.deleteAllTahunAjaran();

                                    if (modelResponMapel.data.mapel != null && modelResponMapel.data.mapel.size() > 0) {
                                        for (int i = 0; i < modelResponMapel.data.mapel.size(); i++) {
                                            LocalMatpel lmap = new LocalMatpel(modelResponMapel.data.mapel.get(i).id,
                                                    modelResponMapel.data.mapel.get(i).mapal,
                                                    modelResponMapel.data.mapel.get(i).singkatan);
                                            lmap.save();
                                        }
                                    }

                                    List<LocalMatpel> localMapels = LocalMatpel.getAllmatpel();
                                    LocalTahunAjaran thnAjaran;

                                    if (localMapels != null && localMapels.size() > 0) {
                                        thnAjaran = new LocalTahunAjaran(modelResponMapel.data.ta,
                                                modelResponMapel.data.semester,
                                                localMapels);
                                    } else {
                                        thnAjaran = new LocalTahunAjaran(modelResponMapel.data.ta,
                                                modelResponMapel.data.semester,
                                                localMapels);
                                    }
                                    // The year is saved with whatever subjects are now stored,
                                    // even none, so showLocalData can still show the year.
                                    thnAjaran.save();

                                } else {
                                    // Disposing stops this observer, so onComplete never runs and
                                    // local data isn't rendered on this path.
                                    dispose();
                                    view.showSessionExpired();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (e instanceof SocketTimeoutException) {
                                    // Retry on timeout while online, at most twice
                                    if (AppUtils.getInstance().isNetworkAvailable() &&
                                            retryCount <= 1) {
                                        // Starts a new request on the same container before
                                        // counting, then returns without rendering, so the
                                        // progress bar stays up. Trace: the first timeout at count
                                        // 0 retries and makes 1, the second retries and makes 2,
                                        // and the third shows the timeout toast.
                                        loadSubjects();
                                        retryCount++;
                                        return;
                                    } else {
                                        view.showTimeout();
                                    }
                                } else {
                                    // Any other failure shows the generic error snackbar.
                                    view.hideLoading();
                                }
                                // After a failure, the last saved subjects are shown from storage.
                                showLocalData();
                            }

                            @Override
                            public void onComplete() {
                                // Renders from storage, which onNext has just rewritten, rather
                                // than from the response itself.
                                showLocalData();
                            }
                        }));
            } else {
                // With no class there is nothing to request, so the stored data is shown instead.
                showLocalData();
                view.hideProgress();
            }
        } else {
            // When offline, the no-internet toast appears and then the stored data is shown.
            view.showLoading();
            showLocalData();
        }
    }

    /**
     * position indexes the list from getLocalMatpel, the same call that supplied the adapter's
     * list in showLocalData. The subject name is saved under namaMapel before its detail opens
     * with the subject id.
     */
    public void onSubjectClick(int position) {
        if (LocalTahunAjaran.getAllTahunAjaran() != null
                && LocalTahunAjaran.getLocalMatpel() != null
                && LocalTahunAjaran.getLocalMatpel().get(position) != null) {
            Prefs.putString("namaMapel", LocalTahunAjaran.getLocalMatpel().get(position).getMapel());
            view.openSubjectDetail(LocalTahunAjaran.getLocalMatpel().get(position).getIdMapel());
        }
    }
}
