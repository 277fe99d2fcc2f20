/*
 * Fetches LocalPembayaran rows for the stored class when online, replaces the stored rows in one
 * ActiveAndroid transaction and shows what is stored; offline or after a failure it shows the
 * stored rows directly. Requests run on the io scheduler and report on the Android main thread,
 * each added to a CompositeDisposable that attachView creates and detachView disposes. selectKelas
 * writes the chosen class to Prefs and asks the view to refresh, so the next request uses it, and
 * onPembayaranClick maps a list position back to a stored row.
 */
package app.ui.pembayaran;

import com.activeandroid.ActiveAndroid;
import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalListKelas;
import com.quateren.androidwali.model.local.LocalPembayaran;
import com.quateren.androidwali.model.respon.ModelResponPembayaran;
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

public class PembayaranPresenter {
    BniEdupatrolWaliAplication application;
    BaseAPI api;
    PembayaranView view;
    private CompositeDisposable compositeDisposable;
    /**
     * Timeout retries made by this presenter; checked in onError before each retry.
     */
    int retryCount = 0;

    @Inject
    public PembayaranPresenter() {
    }

    public void loadData(){
        loadPembayaran();
    }

    private void loadPembayaran(){
        if(AppUtils.getInstance().isNetworkAvailable()) {
            view.showProgress();
            application = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext());
            api = application.getApi();
            // The class is read from Prefs at request time, defaulting to "0", which is why a new
            // selection takes effect on the next load.
            Observable<ModelResponPembayaran> request = api.getPembayaranKelas(Prefs.getString(AppKeys.tokenKey, AppKeys.tokenKey),
                    Prefs.getString(AppKeys.studentClassKey, "0"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io());
            DisposableObserver<ModelResponPembayaran> observer = new DisposableObserver<ModelResponPembayaran>() {
                        @Override
                        public void onComplete() {
                            // Also reached when onNext got no error but null data, in which case
                            // nothing was replaced and the earlier stored rows are shown.
                            showLocalPembayaran();
                        }

                        @Override
                        public void onError(Throwable error) {
                            if (error instanceof SocketTimeoutException){
                                // retry up to two times on timeout while the network is available
                                if (retryCount <= 1 && AppUtils.getInstance().isNetworkAvailable()) {
                                    // Trace: with the network up, retryCount 0 and 1 allow another
                                    // attempt, becoming 1 and 2; at 2, or when the network has
                                    // dropped, the view gets showTimeout and then the stored rows.
                                    retryCount++;
                                    loadPembayaran();
                                    return;
                                }else {
                                    view.showTimeout();
                                }
                            }else {
                                view.hideLoading();
                            }
                            // Reached after a final timeout or any other error, so the stored rows
                            // are shown in place of the failed fetch.
                            showLocalPembayaran();
                        }

                        @Override
                        public void onNext(ModelResponPembayaran pembayaran) {
                            if (!pembayaran.error){
                                if(pembayaran.data != null){
                                    LocalPembayaran.deleteAllPembayaran();
                                    ActiveAndroid.beginTransaction();
                                    try {
                                        for (int i = 0; i < pembayaran.data.size(); i++) {
                                            new LocalPembayaran(pembayaran.data.get(i).idSiswa,
                                                    pembayaran.data.get(i).foto,
                                                    pembayaran.data.get(i).nis,
                                                    pembayaran.data.get(i).nama,
                                                    pembayaran.data.get(i).kelas,
                                                    pembayaran.data.get(i).jumTagihan
                                            ).save();
                                        }
                                        // Committed only after every row is saved; if a save
                                        // throws, endTransaction in the finally block ends the
                                        // transaction without committing the inserts.
                                        ActiveAndroid.setTransactionSuccessful();
                                    } finally {
                                        ActiveAndroid.endTransaction();
                                    }
                                }
                            }else if (pembayaran.error){
                                // Ends this request before the non-cancellable session dialog.
                                dispose();
                                // After dispose no onComplete arrives, so showLocalPembayaran and
                                // hideProgress are not reached on this path.
                                view.showSessionExpired();
                            }
                        }
                    };
            request.subscribeWith(observer);
            compositeDisposable.add(observer);
        }else {
            view.showLoading();
            showLocalPembayaran();
        }
    }

    private void showLocalPembayaran(){
        // Progress is hidden before the query; a null or empty result shows the fixed empty-state
        // title, text and drawable.
        view.hideProgress();
        List<LocalPembayaran> pembayarans = LocalPembayaran.getAllPembayaran();
        if(pembayarans != null && pembayarans.size() > 0){
            view.showPembayaran(pembayarans);
        }else {
            view.showNoDataState("Belum ada siswa",
                    "Silahkan konfirmasi kepada admin Kelaskita untuk siswa kelas ini",
                    R.drawable.empty_state_nostudent);
        }
    }

    public void onPembayaranClick(int position) {
        // Re-queries every stored row and indexes it, so position must come from a list built by
        // this same query; a position beyond its size makes get throw IndexOutOfBoundsException.
        LocalPembayaran pembayaran = LocalPembayaran.getAllPembayaran().get(position);
        view.openPembayaran(pembayaran.idSiswa, pembayaran.nama, pembayaran.kelas, pembayaran.foto);
    }

    public void attachView(PembayaranView pembayaranView){
        this.view = pembayaranView;
        // Replaced on each attach, because a disposed CompositeDisposable disposes anything added
        // to it afterwards.
        compositeDisposable = new CompositeDisposable();
    }
    public void detachView(){
        this.view = null;
        compositeDisposable.dispose();
    }

    public void selectKelas(String kelas) {
        // Clears any earlier selection before marking the new class, then stores it under
        // studentClassKey, which loadPembayaran sends with the request.
        LocalListKelas.notSelect();
        LocalListKelas.setSelectedKelas(kelas);
        Prefs.putString(AppKeys.studentClassKey, kelas);
        view.refreshData();
    }
}
