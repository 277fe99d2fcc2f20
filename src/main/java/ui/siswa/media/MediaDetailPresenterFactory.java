/*
 * Dagger factory shared as one instance; each get builds a new MediaDetailPresenter.
 */
package ui.siswa.media;

import dagger.internal.Factory;

public final class MediaDetailPresenterFactory implements Factory<MediaDetailPresenter> {
  private static final MediaDetailPresenterFactory INSTANCE = new MediaDetailPresenterFactory();

  public static Factory<MediaDetailPresenter> create() {
    return INSTANCE;
  }

  @Override
  public MediaDetailPresenter get() {
    return new MediaDetailPresenter();
  }
}
