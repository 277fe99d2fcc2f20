/*
 * Dagger members injector that sets MediaListFragment's presenter field from a provider. A new
 * value is taken from the provider on every injectMembers call.
 */
package app.media.list;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaListFragment_MembersInjector implements MembersInjector<MediaListFragment> {
  private final Provider<MediaListPresenter> presenterProvider;

  public MediaListFragment_MembersInjector(Provider<MediaListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MediaListFragment> create(
      Provider<MediaListPresenter> presenterProvider) {
    return new MediaListFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MediaListFragment instance) {
    // A null instance is rejected here rather than failing later at the field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
