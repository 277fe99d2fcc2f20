/*
 * Sets the fragment's presenter field from a Provider, one get per injection; a null instance
 * throws NullPointerException instead of being skipped.
 */
package ui.siswa.media;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaDetailFragment_MembersInjector implements MembersInjector<MediaDetailFragment> {
  private final Provider<MediaDetailPresenter> provider;

  public MediaDetailFragment_MembersInjector(Provider<MediaDetailPresenter> provider) {
    this.provider = provider;
  }

  public static MembersInjector<MediaDetailFragment> create(Provider<MediaDetailPresenter> provider) {
    return new MediaDetailFragment_MembersInjector(provider);
  }

  @Override
  public void injectMembers(MediaDetailFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = provider.get();
  }

}
