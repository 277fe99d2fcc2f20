/*
 * Dagger members injector for JurnalFragment. It sets the fragment's presenter field from the
 * provider on each call and throws NullPointerException for a null fragment.
 */
package app.jurnal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JurnalFragmentMembersInjector implements MembersInjector<JurnalFragment> {
  private final Provider<JurnalPresenter> presenterProvider;

  public JurnalFragmentMembersInjector(Provider<JurnalPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<JurnalFragment> create(
      Provider<JurnalPresenter> presenterProvider) {
    return new JurnalFragmentMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(JurnalFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
