/*
 * Injects a PembayaranFragment by assigning its presenter field from the given provider; a null
 * fragment raises NullPointerException, and the direct field write works because the field is
 * package-private and both classes share a package.
 */
package app.ui.pembayaran;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PembayaranPresenterMembersInjector implements MembersInjector<PembayaranFragment> {
  private final Provider<PembayaranPresenter> presenterProvider;

  public PembayaranPresenterMembersInjector(Provider<PembayaranPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PembayaranFragment> create(Provider<PembayaranPresenter> presenterProvider) {
    return new PembayaranPresenterMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PembayaranFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

}
