/*
 * Dagger factory for BiayaLainPresenter: create hands out one shared factory, and each get builds
 * a new presenter with the empty constructor.
 */
package feature.biayalain;

import dagger.internal.Factory;

public final class BiayaLainPresenter_Factory implements Factory<BiayaLainPresenter> {
  private static final BiayaLainPresenter_Factory INSTANCE = new BiayaLainPresenter_Factory();

  public static Factory<BiayaLainPresenter> create() {
    return INSTANCE;
  }

  @Override
  public BiayaLainPresenter get() {
    return new BiayaLainPresenter();
  }
}
