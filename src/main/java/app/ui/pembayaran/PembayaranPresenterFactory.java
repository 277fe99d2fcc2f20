/*
 * Hands out a new PembayaranPresenter on every get call from one shared factory instance, so each
 * get yields a separate presenter.
 */
package app.ui.pembayaran;

import dagger.internal.Factory;

public final class PembayaranPresenterFactory implements Factory<PembayaranPresenter> {
  private static final PembayaranPresenterFactory INSTANCE = new PembayaranPresenterFactory();

  @Override
  public PembayaranPresenter get() {
    return new PembayaranPresenter();
  }

  public static Factory<PembayaranPresenter> create() {
    return INSTANCE;
  }
}
