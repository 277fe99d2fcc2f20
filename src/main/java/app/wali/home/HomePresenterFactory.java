package app.wali.home;

/**
 * Stateless provider; a single shared instance returns a new presenter on each get.
 */
public final class HomePresenterFactory implements dagger.a.b<HomePresenter> {
  private static final HomePresenterFactory INSTANCE = new HomePresenterFactory();

  public static dagger.a.b<HomePresenter> create() {
    return INSTANCE;
  }

  @Override
  public HomePresenter get() {
    return new HomePresenter();
  }
}
