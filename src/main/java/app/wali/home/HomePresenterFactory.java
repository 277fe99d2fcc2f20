/*
 * Supplies HomePresenter instances for injection: create returns one shared factory, and each get
 * builds a new, unattached presenter.
 */
package app.wali.home;

import dagger.internal.Factory;

public final class HomePresenterFactory implements Factory<HomePresenter> {
  private static final HomePresenterFactory INSTANCE = new HomePresenterFactory();

  public static Factory<HomePresenter> create() {
    return INSTANCE;
  }

  @Override
  public HomePresenter get() {
    return new HomePresenter();
  }
}
