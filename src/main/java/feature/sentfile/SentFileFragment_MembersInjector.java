/*
 * Dagger member injector for SentFileFragment: injectMembers fills the presenter field from the
 * provider it was built with, taking a new get() result on each call.
 */
package feature.sentfile;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SentFileFragment_MembersInjector implements MembersInjector<SentFileFragment> {
  private final Provider<SentFilePresenter> presenterProvider;

  public SentFileFragment_MembersInjector(Provider<SentFilePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SentFileFragment> create(Provider<SentFilePresenter> presenterProvider) {
    return new SentFileFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SentFileFragment instance) {
    // A null target fails with NullPointerException before any field is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
