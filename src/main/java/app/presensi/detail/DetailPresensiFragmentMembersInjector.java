/*
 * Dagger members injector that assigns the fragment's presenter field from a provider, asking the
 * provider for an instance on each injection.
 */
package app.presensi.detail;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DetailPresensiFragmentMembersInjector implements MembersInjector<DetailPresensiFragment> {
  private final Provider<DetailPresensiPresenter> presenterProvider;

  public DetailPresensiFragmentMembersInjector(Provider<DetailPresensiPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * Static entry point used by the generated component to build this injector around the presenter
   * provider.
   */
  public static MembersInjector<DetailPresensiFragment> create(Provider<DetailPresensiPresenter> presenterProvider) {
    return new DetailPresensiFragmentMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(DetailPresensiFragment instance) {
    // Rejects a null target explicitly rather than failing on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }    instance.presenter = presenterProvider.get();
  }
}
