/*
 * Loads the profile for the profile screen, keeps a stored copy and redraws from it. start draws
 * the stored copy if there is one and then asks the server. A good reply replaces the stored copy
 * with the first entry returned, and on completion the screen is redrawn from storage, so each
 * render reads LocalBiodata rather than the reply. Timeouts are retried while the network is up,
 * other errors show an error notice, and a reply with its error flag set or no data leads to the
 * logout dialog.
 */
package app.profile.teacher;

import android.view.View;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalBio;
import com.quateren.androidwali.model.local.LocalBiodata;
import com.quateren.androidwali.model.respon.ModelResponBioData;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.service.BaseAPI;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.widget.AppUtils;

import com.pixplicity.easyprefs.library.Prefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import io.reactivex.observers.DisposableObserver;

public class TeacherProfilePresenter {

    private TeacherProfileView view;
    private BniEdupatrolWaliAplication app;
    private CompositeDisposable disposables;
    private BaseAPI api;
    private List<LocalBio> bioList;
    /**
     * Counts the timeout retries made by loadBiodataFromServer.
     */
    private int retryCount = 0;


    @Inject
    public TeacherProfilePresenter() {
    }

    public void start() {
        // Draws the stored copy first so the screen is not empty while the request runs.
        if (LocalBiodata.getBiodata() != null) {
            loadLocalBiodata();
        }
        loadBiodataFromServer();

    }

    /**
     * Without a network, the cached profile is drawn at once if one is stored.
     */
    private void loadBiodataFromServer() {
        if (AppUtils.getInstance().isNetworkAvailable()) {
            // The app and the API are fetched again here, replacing the ones attachView set.
            app = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext());
            api = app.getApi();
            // The token comes from preferences, empty if none is stored. Network work runs on IO
            // and results arrive on the main thread.
            disposables.add(api.biodata(Prefs.getString(AppKeys.tokenKey, ""))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(new DisposableObserver<ModelResponBioData>() {
                        @Override
                        public void onComplete() {
                           // Redraws from storage once the stream ends, which picks up the copy
                           // just saved in onNext.
                           loadLocalBiodata();
                        }

                        @Override
                        public void onNext(ModelResponBioData modelResponBioData) {


                            // Only the first entry of data is read; an empty list counts as no data.
                            if (!modelResponBioData.error && modelResponBioData.data != null && !modelResponBioData.data.isEmpty()) {

                                //delete if exist
                                LocalBiodata.deleteAllBiodata();
                                //save to database
                                LocalBiodata biodata = new LocalBiodata(modelResponBioData.data.get(0).id,
                                        modelResponBioData.data.get(0).nama,
                                        modelResponBioData.data.get(0).nip,
                                        modelResponBioData.data.get(0).nuptk,
                                        modelResponBioData.data.get(0).noTelp,
                                        modelResponBioData.data.get(0).jenisKelamin,
                                        modelResponBioData.data.get(0).level,
                                        modelResponBioData.data.get(0).foto,
                                        modelResponBioData.data.get(0).email,
                                        modelResponBioData.data.get(0).sekolah.logoSekolah,
                                        modelResponBioData.data.get(0).sekolah.namaSekolah);
                                // Old rows were deleted just before, so this entry is the only
                                // stored biodata left.
                                biodata.save();



                            } else {
                                // A reply with error set or no data ends this request and asks
                                // the user to log out.
                                dispose();
                                // dispose() ends this subscription before the dialog opens.
                                view.showLogoutDialog();


                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (e instanceof SocketTimeoutException) {

                                // Retries while retryCount is 0 to 3, so up to four extra
                                // requests, and only while the network stays available. Otherwise
                                // the timeout toast is shown.
                                if (AppUtils.getInstance().isNetworkAvailable() && retryCount <= 3) {
                                    loadBiodataFromServer();
                                    ++retryCount;
                                } else {
                                    view.showTimeoutError();
                                }

                            } else {
                                // Any other error goes to hideLoading, which on this screen shows
                                // an error snackbar.
                                view.hideLoading();
                            }
                        }
                    }));

        } else {
            // With no network, the stored copy is drawn if present, then showLoading shows the
            // no-internet notice.
            if (LocalBiodata.getBiodata() != null) {
                loadLocalBiodata();
            }
            this.view.showLoading();
        }
    }

    private void loadLocalBiodata() {
        LocalBiodata biodata = LocalBiodata.getBiodata();
        // A fresh list is built each time with five fixed rows in this order, and it becomes the
        // view's adapter data.
        bioList = new ArrayList<>();
        bioList.add(new LocalBio("NUPTK", biodata.getNuptk()));
        bioList.add(new LocalBio("No Telepon", biodata.getNoTelp()));
        bioList.add(new LocalBio("Level", biodata.getLevel()));
        bioList.add(new LocalBio("Email", biodata.getEmail()));
        bioList.add(new LocalBio("Sekolah", biodata.getNamaSekolah()));

        // The bundled picture is used when the photo is null, blank, or equal to the portal base
        // address built from the stored school key. Otherwise the photo is loaded as a URL.
        if (biodata.getFoto() == null ||
                biodata.getFoto().equals("https://" + Prefs.getString(AppKeys.schoolKey
                        , "") + ".school-portal.example/")
                || biodata.getFoto().trim().equals("")) {
            //load local photo
            //load pp imagge
            this.view.showLocalProfile(biodata.getNama(),
                    biodata.getNip(),
                    (biodata.getJenisKelamin().equalsIgnoreCase("laki-laki") ? R.drawable.ic_m : R.drawable.ic_f),
                    (biodata.getJenisKelamin().equalsIgnoreCase("laki-laki") ? R.drawable.ic_male : R.drawable.ic_female),
                    bioList, View.GONE, View.VISIBLE);

        } else {
            // In both branches a gender value of "laki-laki", in any letter case, picks the male
            // icons, and any other value picks the female ones.
            this.view.showOnlineProfile(biodata.getNama(),
                    biodata.getNip(),
                    (biodata.getJenisKelamin().equalsIgnoreCase("laki-laki") ? R.drawable.ic_m : R.drawable.ic_f),
                    biodata.getFoto(),
                    bioList, View.VISIBLE, View.GONE);

        }
    }


    public void attachView(TeacherProfileView view) {
        this.view = view;
        // Each attach creates a new container, so a view attached again after detachView gets one
        // it can use.
        disposables = new CompositeDisposable();
        app = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext());
        api = app.getApi();
    }

    public void detachView() {
        this.view = null;
        // Disposing cancels a pending request, so no callback reaches the null view.
        disposables.dispose();
    }
}
