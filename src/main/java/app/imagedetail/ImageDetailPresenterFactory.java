package app.imagedetail;

/**
 * Hands out one shared factory, but every get builds a fresh presenter, so nothing is scoped or
 * cached here.
 */
public final class ImageDetailPresenterFactory implements dagger.a.b<ImageDetailPresenter> {
  private static final ImageDetailPresenterFactory INSTANCE = new ImageDetailPresenterFactory();

  public static dagger.a.b<ImageDetailPresenter> create() {
    return INSTANCE;
  }

  @Override
  public ImageDetailPresenter get() {
    return new ImageDetailPresenter();
  }
}
