/*
 * A Dagger members injector that fills PresenceFragment's presenter field from a provider. create
 * wraps the provider, and injectMembers rejects a null target with NullPointerException before
 * asking the provider for a presenter.
 */
package app.presence;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PresenceFragment_MembersInjector implements MembersInjector<PresenceFragment> {
  private final Provider<PresencePresenter> presenterProvider;

  public PresenceFragment_MembersInjector(Provider<PresencePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PresenceFragment> create(
      Provider<PresencePresenter> presenterProvider) {
    return new PresenceFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PresenceFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
