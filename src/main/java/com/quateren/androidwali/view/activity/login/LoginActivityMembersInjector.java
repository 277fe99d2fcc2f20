/*
 * Dagger members injector for LoginActivity: it holds a provider of LoginPresenter and, in
 * injectMembers, stores the value from the provider's get into the activity's package-visible
 * presenter field. create is the static way to obtain one; a null activity throws
 * NullPointerException.
 */
package com.quateren.androidwali.view.activity.login;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivityMembersInjector implements MembersInjector<LoginActivity>{

    private final javax.inject.Provider<LoginPresenter> presenterProvider;

    public LoginActivityMembersInjector(Provider<LoginPresenter> presenterProvider) {

        this.presenterProvider = presenterProvider;

    }


    public static MembersInjector<LoginActivity> create(javax.inject.Provider<LoginPresenter> presenterProvider) {
        return new LoginActivityMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(LoginActivity instance) {
        if(instance == null)
            throw new NullPointerException("Cannot inject members into a null reference");
        else {
            instance.presenter = presenterProvider.get();
        }
    }
}
