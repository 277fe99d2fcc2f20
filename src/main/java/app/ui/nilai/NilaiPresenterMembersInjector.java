/*
 * Injects a NilaiFragment by assigning its presenter field from the given provider; a null
 * fragment raises NullPointerException, and the direct field write works because the field is not
 * private and both classes share a package.
 */
package app.ui.nilai;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NilaiPresenterMembersInjector implements MembersInjector<NilaiFragment> {
  private final Provider<NilaiPresenter> presenterProvider;

  public NilaiPresenterMembersInjector(Provider<NilaiPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<NilaiFragment> create(Provider<NilaiPresenter> presenterProvider) {
    return new NilaiPresenterMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(NilaiFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

}
