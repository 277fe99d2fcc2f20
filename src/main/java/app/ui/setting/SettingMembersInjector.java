/*
 * Sets the presenter field of a SettingFragment from a Provider. injectMembers throws
 * NullPointerException for a null fragment. Otherwise it assigns whatever the provider returns on
 * that call and sets nothing else.
 */
package app.ui.setting;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingMembersInjector implements MembersInjector<SettingFragment> {
    private final Provider<SettingPresenter> provider;

    public SettingMembersInjector(Provider<SettingPresenter> provider) {
        this.provider = provider;
    }

    public static MembersInjector<SettingFragment> create(Provider<SettingPresenter> provider) {
        return new SettingMembersInjector(provider);
    }

    @Override
    public void injectMembers(SettingFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = provider.get();
    }

}
