/*
 * Dagger members injector that fills TanggalJurnalFragment.presenter from a Provider. It sits in
 * the same package because that field is package-private.
 */
package app.jurnal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TanggalJurnalFragmentMembersInjector implements MembersInjector<TanggalJurnalFragment> {
  private final Provider<HariJurnalPresenter> presenterProvider;

  public TanggalJurnalFragmentMembersInjector(Provider<HariJurnalPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<TanggalJurnalFragment> create(
      Provider<HariJurnalPresenter> presenterProvider) {
    return new TanggalJurnalFragmentMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(TanggalJurnalFragment instance) {
    // Fails at once with a clear message instead of at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A new presenter is fetched from the provider on each injection.
    instance.presenter = presenterProvider.get();
  }
}
