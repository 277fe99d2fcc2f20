/*
 * Dagger member injector for BiayaLainFragment: injectMembers fills the presenter field from the
 * provider it was built with, taking a new get() result on each call.
 */
package feature.biayalain;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BiayaLainFragment_MembersInjector implements MembersInjector<BiayaLainFragment> {
  private final Provider<BiayaLainPresenter> presenterProvider;

  public BiayaLainFragment_MembersInjector(Provider<BiayaLainPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BiayaLainFragment> create(Provider<BiayaLainPresenter> presenterProvider) {
    return new BiayaLainFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(BiayaLainFragment instance) {
    // A null target fails with NullPointerException before any field is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
