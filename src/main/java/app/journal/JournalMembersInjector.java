/*
 * Sets the presenter field of an ActivityListFragment from an ActivityPresenter provider each time
 * injectMembers runs, and rejects a null target with NullPointerException. create is a static
 * shorthand for the constructor.
 */
package app.journal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JournalMembersInjector implements MembersInjector<ActivityListFragment> {
    private final Provider<ActivityPresenter> presenterProvider;

    public JournalMembersInjector(Provider<ActivityPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<ActivityListFragment> create(Provider<ActivityPresenter> presenterProvider) {
        return new JournalMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(ActivityListFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }
}
