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
     * Loading2 pair swaps the progress bar and form; hideLoading is separate.
     */
    void showLoading2();
    void hideLoading2();
    void showUpdateRequired();
    void showNoInternet();
    void showError(String message);
}
