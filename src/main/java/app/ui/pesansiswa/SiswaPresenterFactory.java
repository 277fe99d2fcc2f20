/*
 * Supplies SiswaPresenter objects through one shared factory instance; get builds a new presenter
 * on every call.
 */
package app.ui.pesansiswa;

import dagger.internal.Factory;

public final class SiswaPresenterFactory implements Factory<SiswaPresenter> {
  private static final SiswaPresenterFactory INSTANCE = new SiswaPresenterFactory();

  public static Factory<SiswaPresenter> getInstance() {
    return INSTANCE;
  }

  @Override
  public SiswaPresenter get() {
    return new SiswaPresenter();
  }
}
