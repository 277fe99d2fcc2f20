/*
 * Dagger members injector that sets MediaRevisiFragment's package-private presenter field from the
 * given Provider; create wraps the provider, and injectMembers throws NullPointerException for a
 * null fragment instead of assigning.
 */
package siswa.media.revisi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaRevisiFragment_MembersInjector
        implements MembersInjector<MediaRevisiFragment> {
    private final Provider<MediaRevisiPresenter> providerProvider;

    public MediaRevisiFragment_MembersInjector(Provider<MediaRevisiPresenter> providerProvider) {
        this.providerProvider = providerProvider;
    }

    public static MembersInjector<MediaRevisiFragment> create(
            Provider<MediaRevisiPresenter> providerProvider) {
        return new MediaRevisiFragment_MembersInjector(providerProvider);
    }

    @Override
    public void injectMembers(MediaRevisiFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // get is called once per injection, so the fragment receives whatever instance the
            // provider returns at that moment.
            instance.presenter = providerProvider.get();
        }
    }
}
