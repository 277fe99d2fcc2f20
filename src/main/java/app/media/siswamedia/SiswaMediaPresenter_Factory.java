/*
 * Supplies SiswaMediaPresenter instances for injection. create returns one shared factory, and
 * each get call builds a new presenter with its no-argument constructor.
 */
package app.media.siswamedia;

import dagger.internal.Factory;

public final class SiswaMediaPresenter_Factory implements Factory<SiswaMediaPresenter> {
  private static final SiswaMediaPresenter_Factory INSTANCE = new SiswaMediaPresenter_Factory();

  public static Factory<SiswaMediaPresenter> create() {
    return INSTANCE;
  }

  @Override
  public SiswaMediaPresenter get() {
    return new SiswaMediaPresenter();
  }
}
