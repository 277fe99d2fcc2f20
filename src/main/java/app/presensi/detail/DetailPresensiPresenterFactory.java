/*
 * Dagger factory backed by a single shared instance; each get builds a new presenter, so this
 * factory reuses no presenter.
 */
package app.presensi.detail;

import dagger.internal.Factory;

public final class DetailPresensiPresenterFactory implements Factory<DetailPresensiPresenter> {
  private static final DetailPresensiPresenterFactory INSTANCE = new DetailPresensiPresenterFactory();

  public static Factory<DetailPresensiPresenter> create() {
    return INSTANCE;
  }

  @Override
  public DetailPresensiPresenter get() {
    return new DetailPresensiPresenter();
  }
}
