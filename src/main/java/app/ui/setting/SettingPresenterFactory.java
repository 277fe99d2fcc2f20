/*
 * Hands out SettingPresenter objects through one shared factory instance; get creates a new
 * presenter on every call.
 */
package app.ui.setting;

import dagger.internal.Factory;

public final class SettingPresenterFactory implements Factory<SettingPresenter> {
    private static final SettingPresenterFactory INSTANCE = new SettingPresenterFactory();

    public static Factory<SettingPresenter> getInstance() {
        return INSTANCE;
    }

    @Override
    public SettingPresenter get() {
        return new SettingPresenter();
    }
}
