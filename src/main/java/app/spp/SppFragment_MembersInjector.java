/*
 * Fills SppFragment's package-visible presenter field with a new value from the provider.
 * injectMembers throws NullPointerException for a null fragment before any assignment.
 */
package app.spp;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SppFragment_MembersInjector implements MembersInjector<SppFragment> {
  private final Provider<SppPresenter> presenterProvider;

  public SppFragment_MembersInjector(Provider<SppPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SppFragment> create(Provider<SppPresenter> presenterProvider) {
    return new SppFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SppFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
