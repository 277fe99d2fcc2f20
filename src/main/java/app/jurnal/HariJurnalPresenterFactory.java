/*
 * Stateless singleton factory: each get() builds a new HariJurnalPresenter, so callers never share
 * a presenter.
 */
package app.jurnal;

import dagger.internal.Factory;

public final class HariJurnalPresenterFactory implements Factory<HariJurnalPresenter> {
  private static final HariJurnalPresenterFactory INSTANCE = new HariJurnalPresenterFactory();

  public static Factory<HariJurnalPresenter> create() {
    return INSTANCE;
  }

  @Override
  public HariJurnalPresenter get() {
    return new HariJurnalPresenter();
  }
}
