/*
 * Sets SiswaMediaFragment's presenter field from a Provider, asking it for an instance on each
 * injectMembers call; create wraps the given provider in a new injector.
 */
package app.media.siswamedia;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SiswaMediaFragment_MembersInjector implements MembersInjector<SiswaMediaFragment> {
  private final Provider<SiswaMediaPresenter> presenterProvider;

  public SiswaMediaFragment_MembersInjector(Provider<SiswaMediaPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SiswaMediaFragment> create(
      Provider<SiswaMediaPresenter> presenterProvider) {
    return new SiswaMediaFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SiswaMediaFragment instance) {
    // A null fragment is rejected with NullPointerException before the provider is asked for
    // anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
