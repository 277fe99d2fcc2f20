/*
 * Fills the presenter field of a CreatePesanFragment from a Provider. injectMembers throws
 * NullPointerException for a null fragment. Otherwise it assigns whatever the provider returns at
 * that call and sets nothing else.
 */
package app.ui.pesansiswa;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SiswaMembersInjector implements MembersInjector<CreatePesanFragment> {
  private final Provider<SiswaPresenter> provider;

  public SiswaMembersInjector(Provider<SiswaPresenter> provider) {
    this.provider = provider;
  }

  public static MembersInjector<CreatePesanFragment> create(Provider<SiswaPresenter> provider) {
    return new SiswaMembersInjector(provider);
  }

  @Override
  public void injectMembers(CreatePesanFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = provider.get();
  }

}
