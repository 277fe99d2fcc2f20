package app.ui.pembayaran;

/**
 * Stateless singleton factory; each get() returns a new presenter.
 */
public final class PembayaranPresenterFactory implements dagger.a.b<PembayaranPresenter> {
  private static final PembayaranPresenterFactory INSTANCE = new PembayaranPresenterFactory();

  @Override
  public PembayaranPresenter get() {
    return new PembayaranPresenter();
  }

  public static dagger.a.b<PembayaranPresenter> create() {
    return INSTANCE;
  }
}
