package app.jurnal2;

/**
 * Shared factory whose get returns a new presenter every call.
 */
public final class JurnalPresenterFactory implements dagger.a.b<JurnalPresenter> {
  private static final JurnalPresenterFactory INSTANCE = new JurnalPresenterFactory();

  public static dagger.a.b<JurnalPresenter> create() {
    return INSTANCE;
  }

  @Override
  public JurnalPresenter get() {
    return new JurnalPresenter();
  }
}
