/*
 * Dagger factory kept as one static instance, whose get builds a new dependency-free
 * ImageDetailPresenter on each call.
 */
package app.imagedetail;

import dagger.internal.Factory;

public final class ImageDetailPresenterFactory implements Factory<ImageDetailPresenter> {
  private static final ImageDetailPresenterFactory INSTANCE = new ImageDetailPresenterFactory();

  public static Factory<ImageDetailPresenter> create() {
    return INSTANCE;
  }

  @Override
  public ImageDetailPresenter get() {
    return new ImageDetailPresenter();
  }
}
