package app.jurnal.add;

/**
 * Stateless, so one shared instance serves all; each get() returns a new presenter.
 */
public final class JurnalAddPresenterFactory implements dagger.a.b<JurnalAddPresenter> {
  private static final JurnalAddPresenterFactory INSTANCE = new JurnalAddPresenterFactory();

  public static dagger.a.b<JurnalAddPresenter> create() {
    return INSTANCE;
  }

  @Override
  public JurnalAddPresenter get() {
    return new JurnalAddPresenter();
  }
}
