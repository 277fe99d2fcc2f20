/*
 * Callbacks the presenter uses to drive the presence screen: binding profile data, showing
 * progress, results, timeouts and the address, and finishing with a result.
 */
package app.presence;

import com.quateren.androidwali.view.base.BaseView;

public interface PresenceView extends BaseView {
    void bindBiodata(String nama, String sekolah, String noTelp, int visibility, String fotoUrl);

    void showSubmitLoading();

    void submitPresence();


    void showResultDialog(Boolean error, String errorMessage);

    void showLogoutConfirm();

    void showTimeoutMessage();

    void showLocationText(String address);

    void finishWithResult(Boolean error, String msg);
}
