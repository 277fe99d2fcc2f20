/*
 * Dagger factory handing out a new PresensiMatpelPresenter on each get, through one shared factory
 * instance.
 */
package presensi.matpel;

import dagger.internal.Factory;

public final class PresensiMatpelPresenterFactory implements Factory<PresensiMatpelPresenter> {
  private static final PresensiMatpelPresenterFactory INSTANCE = new PresensiMatpelPresenterFactory();

  public static Factory<PresensiMatpelPresenter> create() {
    return INSTANCE;
  }

  @Override
  public PresensiMatpelPresenter get() {
    return new PresensiMatpelPresenter();
  }
}
