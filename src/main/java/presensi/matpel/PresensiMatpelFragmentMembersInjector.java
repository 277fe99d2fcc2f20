/*
 * Fills the fragment's presenter field from a provider, following Dagger's MembersInjector
 * contract.
 */
package presensi.matpel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PresensiMatpelFragmentMembersInjector implements MembersInjector<PresensiMatpelFragment> {
  private final Provider<PresensiMatpelPresenter> presenterProvider;

  public PresensiMatpelFragmentMembersInjector(Provider<PresensiMatpelPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PresensiMatpelFragment> create(
      Provider<PresensiMatpelPresenter> presenterProvider) {
    return new PresensiMatpelFragmentMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PresensiMatpelFragment instance) {
    // A null target is rejected before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether this is a new presenter or a shared one depends on the provider's binding.
    instance.presenter = presenterProvider.get();
  }
}
