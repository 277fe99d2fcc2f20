/*
 * Callbacks a splash-screen presenter drives on its view: navigation, a login check, messages, and
 * saving the signed-in user, on top of BaseView's loading calls.
 */
package com.quateren.androidwali.view.activity.splashscreen;

import com.quateren.androidwali.view.base.BaseView;

public interface SplashScreenView extends BaseView {
    void goToMain();

    void checkLogin();

    void showEmpty();

    void showToast(String message);

    void showError(String errorMessage);

    void saveUser(String token, String studentId, String studentName);
}
