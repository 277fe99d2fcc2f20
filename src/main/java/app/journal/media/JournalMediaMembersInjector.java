/*
 * Dagger members injector that sets MediaAddFragment's presenter field from the given provider.
 * create wraps the provider, and injectMembers throws on a null fragment before it asks the
 * provider for a presenter.
 */
package app.journal.media;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JournalMediaMembersInjector implements MembersInjector<MediaAddFragment> {
  private final Provider<JournalMediaPresenter> presenterProvider;

  public JournalMediaMembersInjector(Provider<JournalMediaPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MediaAddFragment> create(
      Provider<JournalMediaPresenter> presenterProvider) {
    return new JournalMediaMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MediaAddFragment instance) {
    if (instance == null) {
      // A null fragment stops injection here, so the provider is never called for it.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
