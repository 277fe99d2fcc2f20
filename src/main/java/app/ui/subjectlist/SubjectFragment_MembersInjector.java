/*
 * Dagger injector that fills SubjectFragment's package-visible presenter field. create wraps a
 * provider, and each injectMembers call rejects a null fragment and then takes one presenter from
 * the provider.
 */
package app.ui.subjectlist;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SubjectFragment_MembersInjector implements MembersInjector<SubjectFragment> {
    private final Provider<SubjectPresenter> presenterProvider;


    public SubjectFragment_MembersInjector(Provider<SubjectPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }


    public static MembersInjector<SubjectFragment> create(
            Provider<SubjectPresenter> presenterProvider) {
        return new SubjectFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(SubjectFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }
}
