/*
 * Runs the login flow for a LoginView and fills local storage with the user's data before sending
 * the view home. attachView must come first, since it sets the view and the CompositeDisposable
 * that every request is added to; detachView clears the view and disposes them. validateAndLogin
 * checks the inputs, stores school-based URLs and calls performLogin; a successful login stores
 * the token and level in preferences, then loadAllData starts the biodata and class requests side
 * by side. Each finished load bumps loadedCount, and checkAllLoaded navigates once it reaches
 * requiredLoads. Responses are observed on the Android main thread.
 */
package com.quateren.androidwali.view.activity.login;

import com.google.firebase.iid.FirebaseInstanceId;
import com.quateren.androidwali.model.local.LocalBiodata;
import com.quateren.androidwali.model.local.LocalListKelas;
import com.quateren.androidwali.model.respon.ModelResponBioData;
import com.quateren.androidwali.model.respon.ModelResponKelas;
import com.quateren.androidwali.model.respon.ModelResponLogin;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.service.BaseAPI;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.widget.AppUtils;
import com.pixplicity.easyprefs.library.Prefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.TimeoutException;

import javax.inject.Inject;

public class LoginPresenter {
    /**
     * Set by attachView and cleared by detachView; the callbacks below call into it.
     */
    LoginView view;
    /**
     * Each request's observer is added here so detachView can dispose all of them.
     */
    private CompositeDisposable disposables;
    private BaseAPI apiService;
    private BniEdupatrolWaliAplication application;
    /**
     * Retry counters live as long as the presenter and are not reset between login attempts, so
     * the retry limits below count across attempts.
     */
    private int biodataRetries, loginRetries;
    private int kelasRetries =0;
    /**
     * Holds the status for the class row being built in loadKelas; overwritten on each pass.
     */
    String kelasStatus;
    // 1 = logged in, 2 = server asks for a device id
    private int loginStatus = 0;
    /**
     * Incremented once per finished load and reset when the loads start; checkAllLoaded compares
     * it with requiredLoads.
     */
    private int loadedCount = 0;
    private int requiredLoads = 0;

    @Inject
    public LoginPresenter() {
    }






    /**
     * Counts the class load as done whatever was stored, including after an error response or a
     * failed request.
     */
    private void onKelasLoaded() {
        List<LocalListKelas> listkelas = LocalListKelas.getAllListkelas();
        if (listkelas != null) {
            listkelas.size();
        }

        loadedCount++;
        checkAllLoaded();
    }

    private void checkAllLoaded() {
        // Uses >= rather than ==, so calls past the target still navigate; with requiredLoads 2,
        // the first load moves the count to 1 and nothing happens, the second moves it to 2 and
        // the view goes home.
        if (loadedCount >= requiredLoads) {

            view.navigateToHome();
        }
    }

    private void loadAllData() {

        // Both counters are set before either request starts, so a quick reply cannot be counted
        // against an old target.
        requiredLoads = 2;
        loadedCount = 0;
        loadBiodata();
        loadKelas();
    }
    private void loadBiodata() {
        // The API object is fetched again rather than reused, taking whatever getApi returns after
        // the clearApi call made during validateAndLogin.
        application = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext());
        apiService = application.getApi();

        DisposableObserver<ModelResponBioData> biodataObserver = new DisposableObserver<ModelResponBioData>() {
                    @Override
                    public void onComplete() {

                        onBiodataLoaded();
                    }

                    @Override
                    public void onNext(ModelResponBioData responseBiodata) {

                        // Only the first record is stored; existing biodata is wiped first so at
                        // most one row remains. An empty list stores nothing.
                        if (!responseBiodata.error) {
                            if (responseBiodata.data != null && !responseBiodata.data.isEmpty()) {

                                LocalBiodata.deleteAllBiodata();
                                // The school logo and name come from the nested sekolah object of
                                // the first record.
                                LocalBiodata biodata = new LocalBiodata(
                                        responseBiodata.data.get(0).id,
                                        responseBiodata.data.get(0).nama,
                                        responseBiodata.data.get(0).nip,
                                        responseBiodata.data.get(0).nuptk,
                                        responseBiodata.data.get(0).noTelp,
                                        responseBiodata.data.get(0).jenisKelamin,
                                        responseBiodata.data.get(0).level,
                                        responseBiodata.data.get(0).foto,
                                        responseBiodata.data.get(0).email,
                                        responseBiodata.data.get(0).sekolah.logoSekolah,
                                        responseBiodata.data.get(0).sekolah.namaSekolah
                                );

                                biodata.save();


                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {

                        if (t instanceof SocketTimeoutException) {
                            // A timeout retries only while connected and while the counter is 0 to
                            // 3, so up to four retries; the counter is bumped after the new
                            // request starts. Other errors pass the message to the view, and the
                            // biodata load is then never counted.
                            if (AppUtils.getInstance().isConnected() && biodataRetries <= 3) {
                                loadBiodata();
                                biodataRetries++;
                            } else {
                                view.showError("Time Out");
                            }
                        } else {
                            view.showError(t.getMessage());
                        }


                    }
                };
        // The stored token is sent with an empty default; work runs on the io scheduler and
        // results arrive on the main thread.
        apiService.biodata(Prefs.getString(AppKeys.tokenKey, ""))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(biodataObserver);
        disposables.add(biodataObserver);
    }

    private void loadKelas() {
        application = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext());
        apiService = application.getApi();

        DisposableObserver<ModelResponKelas> kelasObserver = new DisposableObserver<ModelResponKelas>() {
                            @Override
                            public void onComplete() {

                                onKelasLoaded();
                            }

                            @Override
                            public void onNext(ModelResponKelas responseKelas) {


                                if (!responseKelas.error) {
                                    // Stored classes are wiped only when a non-error response
                                    // carries a list; an empty list clears them and saves none.
                                    if (responseKelas.data != null) {

                                        LocalListKelas.deleteAllListKelas();
                                        for (int index = 0; index < responseKelas.data.size(); index++) {
                                            String classId = responseKelas.data.get(index).idKelas;
                                            String className = responseKelas.data.get(index).nama;

                                            // Read on every pass because earlier passes may store
                                            // a class id: when none was saved, index 0 stores its
                                            // id, so later passes see that id and take the else
                                            // branch.
                                            String savedClass = Prefs.getString(AppKeys.studentClassKey, "0");

                                            // selects the saved class; without one the first class, and if the saved one is missing, the last class
                                            if (savedClass == null || savedClass.equals("0")) {
                                                if (index == 0) {
                                                    kelasStatus = "pilih";
                                                    Prefs.putString(AppKeys.studentClassKey, classId);
                                                } else {
                                                    kelasStatus = "not";
                                                }
                                            } else {
                                                if (classId.equals(savedClass)) {
                                                    kelasStatus = "pilih";
                                                    Prefs.putString(AppKeys.studentClassKey, classId);
                                                } else if (index == responseKelas.data.size() - 1 && LocalListKelas.countSelected() == 0) {
                                                    kelasStatus = "pilih";
                                                    Prefs.putString(AppKeys.studentClassKey, classId);
                                                } else {
                                                    kelasStatus = "not";
                                                }
                                            }

                                            LocalListKelas localListKelas = new LocalListKelas(classId, className, kelasStatus, "no");
                                            localListKelas.save();

                                        }
                                    }
                                } else {
                                    if (responseKelas.error) {
                                        // An error response ends only this request and counts the
                                        // class load as done, as a failure does, so login goes on.
                                        dispose();
                                        onKelasLoaded();
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable t) {

                                // A timeout retries while connected and the counter is 0 or 1, so
                                // up to two retries; any other failure still counts the class load
                                // as done, so login can finish without classes.
                                if (t instanceof SocketTimeoutException && kelasRetries <= 1 && AppUtils.getInstance().isConnected()) {
                                    kelasRetries++;
                                    loadKelas();
                                } else {
                                    view.hideLoading();
                                    onKelasLoaded();
                                }
                            }
                        };
        // Unlike the other requests, the token default here is the key constant itself.
        apiService.getListKelas(Prefs.getString(AppKeys.tokenKey, AppKeys.tokenKey))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(kelasObserver);
        disposables.add(kelasObserver);
    }

    private void performLogin(String deviceId, String nis, String password) {
        // Without a device id nothing is sent; the view is asked to fetch a token, which leads
        // back to validateAndLogin.
        if (deviceId != null && !deviceId.equals("")) {
            application = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext());
            apiService = application.getApi();
            view.showProgress();
            // Each attempt starts undecided, so an earlier attempt's status cannot carry over.
            loginStatus = 0;

            DisposableObserver<ModelResponLogin> loginObserver = new DisposableObserver<ModelResponLogin>() {
                                @Override
                                public void onComplete() {
                                    // onNext only records the outcome; the decision is made here
                                    // once the response stream ends. Status 1 also needs a stored
                                    // token that differs from the default sentinel, else it falls
                                    // to the failure branch.
                                    if (loginStatus == 1 && !Prefs.getString(AppKeys.tokenKey, "kosong").equals("kosong")) {
                                        loadAllData();
                                    } else if (loginStatus == 2) {
                                        // Status 2 resets the API and shows the update dialog
                                        // instead of a failure toast.
                                        application.clearApi();
                                        view.hideProgress();
                                        view.showUpdateRequired();
                                    } else {
                                        application.clearApi();
                                        view.hideProgress();
                                        view.showLoginFailed();
                                    }
                                }

                                @Override
                                public void onNext(ModelResponLogin responseLogin) {

                                    // Success needs no error flag, data present and a non-empty
                                    // level, after which token and level are saved. A failure
                                    // whose message matches the device-id text, ignoring case,
                                    // sets status 2; any other reply leaves 0.
                                    if (!responseLogin.getError() && responseLogin.getData() != null) {
                                        if (responseLogin.getData().getLevel() != null && !responseLogin.getData().getLevel().equals("")) {
                                            loginStatus = 1;

                                            Prefs.putString(AppKeys.tokenKey, responseLogin.getData().getToken());
                                            Prefs.putString(AppKeys.levelKey, responseLogin.getData().getLevel());
                                        }
                                    } else if (responseLogin.getErrorMessage().equalsIgnoreCase("device_id diperlukan.")) {
                                        loginStatus = 2;
                                    }
                                }

                                @Override
                                public void onError(Throwable t) {
                                    // Only a TimeoutException is retried, while connected and with
                                    // the counter at 0 or 1; the retry reuses the same arguments
                                    // and shows progress again.
                                    if (t instanceof TimeoutException && loginRetries <= 1 && AppUtils.getInstance().isConnected()) {
                                        loginRetries++;
                                        performLogin(deviceId, nis, password);
                                    } else {
                                        view.hideProgress();
                                        view.showLoginFailed();
                                    }
                                }
                            };
            // The device id sent is a fresh token from getDeviceId, not the deviceId argument,
            // which only gates the request.
            apiService.login(nis, password, getDeviceId(), "1")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(loginObserver);
            disposables.add(loginObserver);
        } else {
            view.requestLogin();
        }
    }

    private void onBiodataLoaded() {
        // The biodata load is counted only if getBiodata returns a stored record.
        LocalBiodata biodata = LocalBiodata.getBiodata();

        if (biodata != null) {
            loadedCount++;
            checkAllLoaded();
        } else {
            // With no stored biodata the count never reaches the target, so navigation does not
            // happen; the form comes back for another try.
            view.hideProgress();
            view.showLoginFailed();

        }
    }


    public void validateAndLogin(String school, String nis, String pass, String deviceId) {
        // All four values must pass isNotBlank; any blank one fails at once, with no request and
        // no progress shown.
        if (!AppUtils.getInstance().isNotBlank(school) || !AppUtils.getInstance().isNotBlank(nis) || !AppUtils.getInstance().isNotBlank(pass) || !AppUtils.getInstance().isNotBlank(deviceId)) {
            view.showLoginFailed();
        } else {
            application = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext());
            apiService = application.getApi();

            Prefs.putString(AppKeys.schoolKey, school);
            // The cleaned school code becomes the first host label of both stored URLs, so the
            // school chooses the server address.
            Prefs.putString(AppKeys.apiUrl, "https://" + school + ".schoolapp.example/api-adm/");
            Prefs.putString(AppKeys.baseUrl, "https://" + school + ".schoolapp.example/");
            // clearApi runs after the URLs change; performLogin fetches the API again afterwards.
            application.clearApi();
            if (AppUtils.getInstance().isConnected()) {
                performLogin(deviceId, nis, pass);
            } else {

                view.showNoInternet();
            }
        }
    }

    public String getDeviceId() {

        // Reads the current token synchronously and overwrites the DEVICEID preference with it on
        // every call.
        String latestToken = FirebaseInstanceId.getInstance().getToken();
        Prefs.putString("DEVICEID", latestToken);
        return latestToken;

    }

    public void attachView(LoginView view) {
        this.view = view;
        // A new CompositeDisposable on each attach, so the presenter can be attached again after
        // detachView disposed the old one.
        disposables = new CompositeDisposable();
    }

    public void detachView() {
        this.view = null;
        disposables.dispose();
    }
}
