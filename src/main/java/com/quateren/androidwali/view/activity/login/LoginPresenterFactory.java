package com.quateren.androidwali.view.activity.login;

/**
 * Dagger factory returning a new, unscoped presenter on every get.
 */
public final class LoginPresenterFactory implements dagger.a.b<LoginPresenter>{
    @Override
    public LoginPresenter get() {
        return new LoginPresenter();
    }

    /**
     * Stateless, so one shared instance serves all callers.
     */
    private static final LoginPresenterFactory INSTANCE = new LoginPresenterFactory();

    public static dagger.a.b<LoginPresenter> getInstance() {
        return INSTANCE;
    }
}
