/*
 * Supplies a new NilaiPresenter on every get call from one shared factory instance, so each get
 * yields a separate presenter.
 */
package app.ui.nilai;

import dagger.internal.Factory;

public final class NilaiPresenterFactory implements Factory<NilaiPresenter> {
  private static final NilaiPresenterFactory INSTANCE = new NilaiPresenterFactory();

  @Override
  public NilaiPresenter get() {
    return new NilaiPresenter();
  }

  public static Factory<NilaiPresenter> create() {
    return INSTANCE;
  }
}
