/*
 * Dagger factory whose get builds a new LoginPresenter with its no-argument constructor;
 * getInstance always returns the same shared factory object.
 */
package com.quateren.androidwali.view.activity.login;

public final class LoginPresenterFactory implements dagger.internal.Factory<LoginPresenter>{
    @Override
    public LoginPresenter get() {
        return new LoginPresenter();
    }

    private static final LoginPresenterFactory INSTANCE = new LoginPresenterFactory();

    public static dagger.internal.Factory<LoginPresenter> getInstance() {
        return INSTANCE;
    }
}
