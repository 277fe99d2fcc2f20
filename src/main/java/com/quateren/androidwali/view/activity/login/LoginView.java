package com.quateren.androidwali.view.activity.login;

import com.quateren.androidwali.view.base.BaseView;

/**
 * Callbacks the presenter uses to drive the login screen.
 */
public interface LoginView extends BaseView {
    void requestLogin();
    void showLoginFailed();
    void navigateToHome();
    /**
     * showProgress and hideProgress swap the progress bar and the form; hideLoading is separate.
     */
    void showProgress();
    void hideProgress();
    void showUpdateRequired();
    void showNoInternet();
    void showError(String message);
}
