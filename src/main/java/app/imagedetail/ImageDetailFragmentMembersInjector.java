/*
 * Dagger members injector for ImageDetailFragment. It sets the fragment's package-private
 * presenter field from a provider and rejects a null fragment with NullPointerException.
 */
package app.imagedetail;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImageDetailFragmentMembersInjector implements MembersInjector<ImageDetailFragment> {
  private final Provider<ImageDetailPresenter> presenterProvider;

  public ImageDetailFragmentMembersInjector(Provider<ImageDetailPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ImageDetailFragment> create(
      Provider<ImageDetailPresenter> presenterProvider) {
    return new ImageDetailFragmentMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ImageDetailFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Asks the provider again on each call, so whether fragments share a presenter depends on how
    // that provider is scoped.
    instance.presenter = presenterProvider.get();
  }
}
