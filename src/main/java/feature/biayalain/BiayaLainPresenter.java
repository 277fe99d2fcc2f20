/*
 * Loads a student's other costs from the server, keeps them in the local ActiveAndroid table and
 * renders the list only from that table. refresh first shows any stored rows, then loadBiayaLain
 * either calls the API when online or renders the stored rows and reports being offline. A
 * successful response replaces the stored rows, onComplete or onError then re-render them, and an
 * error flag in the response opens the deleted dialog. attachView must run before refresh, since
 * it creates the disposables the request is added to; detachView clears the view and disposes
 * them.
 */
package feature.biayalain;

import com.activeandroid.ActiveAndroid;
import com.quateren.androidwali.model.local.LocalBiayaLain;
import com.quateren.androidwali.model.respon.ModelREsponBiayaLain;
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

public class BiayaLainPresenter {

    BiayaLainView view;
    BniEdupatrolWaliAplication app;
    private CompositeDisposable disposables;
    BaseAPI api;
    /**
     * Counts retries after timeouts for this presenter; the check in onError allows a retry only
     * while it is 0 or 1.
     */
    int retryCount = 0;

    @Inject
    public BiayaLainPresenter() {
    }

    private void loadBiayaLain(final String studentId) {

        if (AppUtils.getInstance().isNetworkAvailable()) {
            view.showProgress();
            // The API client is fetched from the application instance on each load.
            app = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext());
            api = app.getApi();

            // The stored token is sent with the student id; if none is stored, Prefs returns the
            // key name itself as the default. The request runs on the io scheduler and every
            // callback on the main thread, so the callbacks may touch the view.
            disposables.add(api
                    .getPembayaranBiayaLain(Prefs.getString(AppKeys.tokenKey, AppKeys.tokenKey), studentId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(new DisposableObserver<ModelREsponBiayaLain>() {
                        @Override
                        public void onError(Throwable e) {
                            if (e instanceof SocketTimeoutException) {

                                // retry a timed out request at most twice while still online
                                if (retryCount <= 1 && AppUtils.getInstance().isNetworkAvailable()) {
                                    // Trace: with the count at 0 and then 1, two retries run and
                                    // raise it to 2; a third timeout falls to showTimeout.
                                    // Returning skips showData, so the progress stays up until the
                                    // retried call ends.
                                    retryCount++;
                                    loadBiayaLain(studentId);
                                    return;
                                } else {
                                    view.showTimeout();
                                }
                            } else {
                                // Any other failure shows the error snackbar, then falls through
                                // to render whatever is stored.
                                view.hideLoading();
                            }
                            showData(studentId);
                        }

                        @Override
                        public void onComplete() {
                            showData(studentId);
                        }

                        @Override
                        public void onNext(final ModelREsponBiayaLain otherExpenses) {

                            // Rows are replaced only when the response has no error flag and
                            // carries data; with no error and null data the stored rows stay and
                            // onComplete renders them.
                            if (!otherExpenses.error && otherExpenses.data != null) {

                                // Existing rows are deleted first, then each item is saved with
                                // the student id inside one transaction; endTransaction in finally
                                // closes it even if a save throws, and without
                                // setTransactionSuccessful the inserts are not committed.
                                LocalBiayaLain.deleteAllBiayaLain();
                                ActiveAndroid.beginTransaction();
                                try {

                                    for (int i = 0; i < otherExpenses.data.size(); i++) {
                                        LocalBiayaLain biayaLain = new LocalBiayaLain(
                                                otherExpenses.data.get(i).idBiayaLain,
                                                otherExpenses.data.get(i).nama,
                                                otherExpenses.data.get(i).jumlah,
                                                otherExpenses.data.get(i).sisa,
                                                otherExpenses.data.get(i).jumlah2,
                                                otherExpenses.data.get(i).keterangan,
                                                studentId);
                                        biayaLain.save();
                                    }
                                    ActiveAndroid.setTransactionSuccessful();
                                } finally {
                                    ActiveAndroid.endTransaction();
                                }
                            } else if(otherExpenses.error) {

                                // An error flag cancels this request's subscription and shows the
                                // dialog that sends the user back to login.
                                dispose();
                                view.showDeletedDialog();
                            }
                        }
                    })
            );
        } else {
            // Offline: the stored rows are rendered first, then the no-internet toast is shown.
            showData(studentId);
            view.showLoading();
        }
    }

    /**
     * Renders what is stored locally for the student; null or zero rows show the empty state.
     */
    private void showData(String studentId) {

        view.hideProgress();

        List<LocalBiayaLain> biayaLainList = LocalBiayaLain.getAllBiayaLain(studentId);
        if(biayaLainList != null && biayaLainList.size() > 0) {
            view.showList(biayaLainList);
        } else {
            view.showEmpty();
        }
    }

    public void refresh(String studentId) {

        // Stored rows are shown at once so the screen has content while the request runs; the
        // later showData call renders the table again.
        if(LocalBiayaLain.getAllBiayaLain(studentId) != null && LocalBiayaLain.getAllBiayaLain(studentId).size() > 0) {
            view.showList(LocalBiayaLain.getAllBiayaLain(studentId));
        }

        loadBiayaLain(studentId);
    }

    public void attachView(BiayaLainView view) {
        // A new container on each attach, because detachView disposes the previous one and a
        // disposed CompositeDisposable disposes anything later added to it.
        disposables = new CompositeDisposable();
        this.view = view;
    }

    public void detachView() {
        view = null;
        disposables.dispose();
    }
}
