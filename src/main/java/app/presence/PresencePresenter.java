/*
 * Loads the user's profile into the view and submits presence check-ins to the API, both as RxJava
 * requests run on the io scheduler with results delivered on the main thread. attachView must come
 * first: it sets the view and creates the CompositeDisposable that both requests are added to, and
 * detachView disposes them and clears the view. initData binds any cached LocalBiodata at once and
 * then refreshes it from the API. submitPresence posts the coordinates together with the address
 * parts that resolveAddress stored from the last geocoded fix. Timeouts are retried a bounded
 * number of times, and other errors go to the view.
 */
package app.presence;

import android.location.Address;
import android.location.Geocoder;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalBiodata;
import com.quateren.androidwali.model.respon.ModelResponBioData;
import com.quateren.androidwali.model.respon.ResponPostPresensi;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.service.BaseAPI;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.widget.AppUtils;

import com.pixplicity.easyprefs.library.Prefs;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class PresencePresenter {
    /**
     * Set by attachView and cleared by detachView.
     */
    PresenceView view;
    BaseAPI api;
    BniEdupatrolWaliAplication app;
     CompositeDisposable disposables;
    /**
     * Counts timeout retries of the profile request and is never reset.
     */
    int biodataRetryCount = 0;
    String remarks = "";
    String extraInfo = "";
    String deviceId = "";
    String token = "";
    int presensiRetryCount = 0;
    /**
     * Address parts from the last successful lookup in resolveAddress. They are null until then
     * and are sent with each submission.
     */
    String subAdminArea;
    String locality;
    String subLocality;

    @Inject
    public PresencePresenter() {
    }

    /**
     * Offline, it binds the cache and shows the no-network toast. Online, it fetches the profile
     * with the stored token, or the empty string if none is saved.
     */
    private void loadBiodata() {
        if (AppUtils.getInstance().isNetworkAvailable()) {
            app = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext());
            api =app.getApi();
            disposables.add(api.biodata(Prefs.getString(AppKeys.tokenKey, ""))
                    
                    .observeOn(AndroidSchedulers.mainThread())

                    
                    .subscribeOn(Schedulers.io()).subscribeWith(new DisposableObserver<ModelResponBioData>() {
                        @Override
                        public void onComplete() {
                            // Binds from the cache that onNext has just replaced, so the view
                            // shows the fresh record.
                            showLocalBiodata();
                        }

                        @Override
                        public void onNext(ModelResponBioData modelResponBioData) {
                            // The cache is replaced with the first record only. An empty data list
                            // counts as no data.
                            if (!modelResponBioData.error && modelResponBioData.data != null && !modelResponBioData.data.isEmpty()) {
                                // Deleting first leaves a single cached record.
                                LocalBiodata.deleteAllBiodata();
                                new LocalBiodata(modelResponBioData.data.get(0).id
                                        , modelResponBioData.data.get(0).nama,
                                        modelResponBioData.data.get(0).nip,
                                        modelResponBioData.data.get(0).nuptk,
                                        modelResponBioData.data.get(0).noTelp,
                                        modelResponBioData.data.get(0).jenisKelamin,
                                        modelResponBioData.data.get(0).level,
                                        modelResponBioData.data.get(0).foto,
                                        modelResponBioData.data.get(0).email,
                                        modelResponBioData.data.get(0).sekolah.logoSekolah,
                                        modelResponBioData.data.get(0).sekolah.namaSekolah)
                                        .save();
                            } else {
                                // An error flag or empty data cancels all pending requests and
                                // asks the user to log out.
                                disposables.dispose();
                                view.showLogoutConfirm();
                            }

                        }


                        @Override
                        public void onError(Throwable e) {
                            if (e instanceof SocketTimeoutException) {
                                // The count is checked before it rises, so retries run at counts 0
                                // through 3: four retries, and the fifth timeout shows the timeout
                                // message. Going offline ends the retries at once.
                                if (AppUtils.getInstance().isNetworkAvailable() && biodataRetryCount <= 3) {
                                    loadBiodata();
                                    biodataRetryCount++;
                                } else {
                                    view.showTimeoutMessage();
                                }
                            }else view.hideLoading();
                        }


                    }));

        } else {
            // Cached data is bound before the toast so the screen is filled even offline.
            showLocalBiodata();
            view.showLoading();
        }
    }


    /**
     * Without a cached record nothing is bound. An empty phone number yields GONE, which hides
     * both the phone icon and the phone text.
     */
    private void showLocalBiodata() {
        LocalBiodata localBiodata = LocalBiodata.getBiodata();
        if (localBiodata == null) {
            return;
        }
        int visibility=View.VISIBLE;
        if (localBiodata.getNoTelp().equals("")) {
            visibility = View.GONE;
        }
        view.bindBiodata(localBiodata.getNama(), localBiodata.getNamaSekolah(), localBiodata.getNoTelp(),
                visibility, localBiodata.getFoto());
    }

    /**
     * A null position, meaning no fix yet, is ignored with no feedback. Otherwise the coordinates
     * go as Double.toString text, so -6.5 becomes "-6.5", alongside the token and the stored
     * address parts.
     */
    public void submitPresence(LatLng latLng) {
        if (latLng != null) {
            view.showSubmitLoading();
            app = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext());
            api = app.getApi();
            disposables.add(api.presensiLokasi(Prefs.getString(AppKeys.tokenKey, ""),
                    Double.toString(latLng.latitude),
                    Double.toString(latLng.longitude),token,
                    remarks,deviceId,extraInfo,subAdminArea,locality,subLocality)

                    
                    .observeOn(AndroidSchedulers.mainThread())

                    
                    .subscribeOn(Schedulers.io()).subscribeWith(new DisposableObserver<ResponPostPresensi>() {


                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onNext(ResponPostPresensi data) {
                            if (!data.error && data.data != null) {
                                // A result of "1" becomes a fixed success text and any other
                                // result string passes through as the message; either way the
                                // activity finishes.
                                String msg = data.data.result.equals("1") ? "Presensi Berhasil" : data.data.result;
                                view.finishWithResult(data.error,msg);
                            } else {
                                // An error flag or missing data shows the server's errorMessage in
                                // a dialog that closes the activity when dismissed.
                                view.showResultDialog(data.error, data.errorMessage);
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            if (e instanceof SocketTimeoutException) {
                                // Retries after a timeout at most twice per presenter lifetime.
                                // Each retry calls showSubmitLoading again.
                                if (presensiRetryCount < 2) {
                                    presensiRetryCount++;
                                    // The retry reuses this same position, not the latest fix.
                                    submitPresence(latLng);
                                } else {
                                    view.showTimeoutMessage();
                                }
                            } else view.hideLoading();
                        }
                    }));
        }
    }


    /**
     * showLocalBiodata checks for a missing cache itself, and loadBiodata always runs afterwards.
     * So when online, the cached record is bound once here and again after the refresh.
     */
    public void initData() {
        if (LocalBiodata.getBiodata()!=null){
            showLocalBiodata();
        }
                loadBiodata();
    }

    /**
     * view.submitPresence hands the fragment's last fix back to submitPresence here.
     */
    public void onViewClick(int id) {
        if (id == R.id.pb_absen) {
                view.submitPresence();
        }
    }

    public void attachView(PresenceView presenceView) {
        // A new container is made on each attach, because a disposed CompositeDisposable disposes
        // anything added to it later.
        this.disposables = new CompositeDisposable();
        this.view = presenceView;
    }

    public void detachView() {
        this.view = null;
        // Cancels every pending request, including retries.
        disposables.dispose();
    }

    public void resolveAddress(LatLng latLng) {
        // A synchronous lookup of at most one address for the fix, in the device's default locale.
        Geocoder geocoder = new Geocoder(BniEdupatrolWaliAplication.getInstance().getContext(), Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                // Stored for the next submission. In the shown text a missing part appears as
                // "null" through string concatenation, and an empty result leaves both the text
                // and the parts unchanged.
                subLocality = address.getSubLocality();
                locality = address.getLocality();
                subAdminArea = address.getSubAdminArea();
                view.showLocationText(locality+", "+address.getSubAdminArea());
            }
        } catch (IOException e) {
            // On an I/O failure the stored address parts keep their previous values.
            view.showLocationText("Lokasi Tidak Terdeteksi");
        }
    }
}
