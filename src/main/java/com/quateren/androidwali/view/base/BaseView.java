/*
 * Loading-indicator calls shared by view interfaces such as SplashScreenView.
 */
package com.quateren.androidwali.view.base;

public interface BaseView {
    void showLoading();

    void hideLoading();
}
