/*
 * Fills the fragment's presenter field from a provider. Each injectMembers call takes a new value
 * from the provider, and a null fragment raises NullPointerException instead of being skipped.
 */
package app.announcement.list;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AnnouncementListFragmentMembersInjector implements MembersInjector<AnnouncementListFragment> {
    private final Provider<AnnouncementListPresenter> presenterProvider;

    public AnnouncementListFragmentMembersInjector(Provider<AnnouncementListPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<AnnouncementListFragment> create(Provider<AnnouncementListPresenter> presenterProvider) {
        return new AnnouncementListFragmentMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(AnnouncementListFragment instance) {
        if(instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // presenter has no access modifier, so it is package-private; this class can assign it
            // directly only because it is in the same package.
            instance.presenter = this.presenterProvider.get();
        }
    }
}
