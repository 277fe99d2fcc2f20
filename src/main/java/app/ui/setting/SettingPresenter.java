/*
 * Builds the fixed settings menu and runs logout against the server for a SettingView. attach must
 * come first, since it sets the view, a fresh option list, a CompositeDisposable and the API.
 * loadSettings fills the list the fragment shows, and onSettingClick maps a tapped position back
 * to an option id. logout sends the stored token and the device id. onNext records whether the
 * reply said "sukses" and clears all data, and onComplete then opens login or reports failure.
 */
package app.ui.setting;

import androidx.fragment.app.FragmentActivity;

import com.quateren.androidwali.model.local.LocalSetting;
import com.quateren.androidwali.model.respon.ModelCommonRespon;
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
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SettingPresenter {
    private SettingView view;
    private CompositeDisposable subscriptions;
    private BniEdupatrolWaliAplication app;
    private BaseAPI api;
    private List<LocalSetting> settingList;
    /**
     * 1 after a successful reply and 0 otherwise. onNext sets it and onComplete reads it.
     */
    private int logoutSuccess;
    /**
     * Starts at 0 and only rises, so over the presenter's life a timeout is retried at most twice.
     */
    private int retryCount;

    @Inject
    public SettingPresenter() {
    }

    public void onSettingClick(int position) {
        // position must lie within settingList, which holds four entries after one loadSettings
        // call.
        LocalSetting setting = settingList.get(position);
        // Ids "1" and "5" do nothing, "2" asks for logout confirmation and "6" opens about.
        // Example: position 1 is "Log out" with id "2", so confirmLogout runs.
        switch (setting.getIdSetting()) {
            case "1":
                break;
            case "2":
                view.confirmLogout();
                break;
            case "5":
                break;
            case "6":
                view.openAbout();
                break;
        }
    }

    public void loadSettings() {
        // Entries are appended in this order, so positions 0 to 3 map to ids "1", "2", "5" and
        // "6".
        settingList.add(new LocalSetting("1", 1, "Akun"));
        settingList.add(new LocalSetting("2", 2, "Log out"));
        settingList.add(new LocalSetting("5", 1, "Tentang"));
        settingList.add(new LocalSetting("6", 2, "Tentang Aplikasi"));
        view.showSettings(settingList);
    }

    public void logout(final String flag, final FragmentActivity activity) {
        // Any other flag, null included, does nothing.
        if (flag != null && flag.equals("logout")) {
            view.showLogoutProgress("Logging Out");
            AppUtils.getInstance().logAnalyticsEvent("logout");
            app = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext());
            api = app.getApi();
            // Sends the stored token, or "" when none is stored, together with the view's device
            // id. observeOn means every callback below runs on the main thread.
            Observable<ModelCommonRespon> request = api.logout(Prefs.getString(AppKeys.tokenKey, ""), view.getDeviceId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io());
            DisposableObserver<ModelCommonRespon> observer = new DisposableObserver<ModelCommonRespon>() {
                        @Override
                        public void onComplete() {
                            // The login screen opens only if onNext saw a "sukses" response;
                            // any other answer closes the progress.
                            if (logoutSuccess == 1) {
                                view.openLogin();
                            } else {
                                view.onLogoutFailed();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // retry a timed-out request at most twice while online
                            if (e instanceof SocketTimeoutException && retryCount <= 1) {
                                if (AppUtils.getInstance().isNetworkAvailable()) {
                                    retryCount++;
                                    // the retry shows its own progress
                                    view.dismissLogoutProgress();
                                    // Calling logout again with the same flag and activity repeats
                                    // the whole request, including the analytics event.
                                    logout(flag, activity);
                                } else {
                                    view.dismissLogoutProgress();
                                }
                            } else {
                                view.dismissLogoutProgress();
                            }
                        }

                        @Override
                        public void onNext(ModelCommonRespon result) {
                            // Reset on every reply so an earlier success cannot carry into this
                            // one.
                            logoutSuccess = 0;
                            if (!result.error && result.data != null && result.data.equals("sukses")) {
                                // Local data is wiped here, before onComplete opens the login
                                // screen.
                                AppUtils.getInstance().clearAllData();
                                logoutSuccess = 1;
                            } else {
                                if (result.error) {
                                    // Error replies dispose the pending observer and report
                                    // failure here directly.
                                    subscriptions.clear();
                                    view.onLogoutFailed();
                                }
                            }
                        }
                    };
            request.subscribe(observer);
            // Kept in the set so detach or an error reply can dispose it.
            subscriptions.add(observer);
        }
    }

    public void attach(SettingView view) {
        this.view = view;
        settingList = new ArrayList<>();
        subscriptions = new CompositeDisposable();
        app = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext());
        api = app.getApi();
    }

    public void detach() {
        this.view = null;
        // After clearing, positions are valid again only after a new attach and loadSettings.
        this.settingList.clear();
        this.subscriptions.clear();
    }
}
