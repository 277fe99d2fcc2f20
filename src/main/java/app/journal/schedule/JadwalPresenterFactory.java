package app.journal.schedule;

/**
 * Provider that returns a new JadwalPresenter on every get; the single factory instance is shared.
 */
public final class JadwalPresenterFactory implements dagger.a.b<JadwalPresenter> {

  private static final JadwalPresenterFactory INSTANCE = new JadwalPresenterFactory();

  @Override
  public JadwalPresenter get() {
    return new JadwalPresenter();
  }

  public static dagger.a.b<JadwalPresenter> create() {
    return INSTANCE;
  }
}
