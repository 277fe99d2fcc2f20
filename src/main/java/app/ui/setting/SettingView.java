/*
 * Callbacks SettingPresenter makes to the settings screen, plus getDeviceId, which the presenter
 * reads when it builds the logout request.
 */
package app.ui.setting;

import com.quateren.androidwali.model.local.LocalSetting;
import com.quateren.androidwali.view.base.BaseView;

import java.util.List;

public interface SettingView extends BaseView {
    String getDeviceId();
    void openLogin();
    void openAbout();
    void showLogoutProgress(String title);
    void dismissLogoutProgress();
    void confirmLogout();
    void onLogoutFailed();
    void showSettings(List<LocalSetting> options);

}
