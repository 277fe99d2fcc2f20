/*
 * Dagger members injector for JadwalFragment: it holds a Provider of JadwalPresenter and, when
 * injectMembers is called, assigns a presenter from that provider to the fragment's presenter
 * field.
 */
package app.journal.schedule;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JadwalFragmentMembersInjector implements MembersInjector<JadwalFragment> {

  public static MembersInjector<JadwalFragment> create(Provider<JadwalPresenter> presenterProvider) {
    return new JadwalFragmentMembersInjector(presenterProvider);
  }

  private final Provider<JadwalPresenter> presenterProvider;

  public JadwalFragmentMembersInjector(Provider<JadwalPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(JadwalFragment instance) {
    // A null fragment is rejected before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call takes a value from the provider, so whether fragments share a presenter depends on
    // the provider passed to create.
    instance.presenter = presenterProvider.get();
  }
}
