package app.ui.nilai;

/**
 * Stateless singleton factory; each get() returns a new presenter.
 */
public final class NilaiPresenterFactory implements dagger.a.b<NilaiPresenter> {
  private static final NilaiPresenterFactory INSTANCE = new NilaiPresenterFactory();

  @Override
  public NilaiPresenter get() {
    return new NilaiPresenter();
  }

  public static dagger.a.b<NilaiPresenter> create() {
    return INSTANCE;
  }
}
