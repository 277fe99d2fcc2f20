/*
 * Returns a new SppPresenter on each get, through one shared, stateless factory instance.
 */
package app.spp;

import dagger.internal.Factory;

public final class SppPresenter_Factory implements Factory<SppPresenter> {
  private static final SppPresenter_Factory INSTANCE = new SppPresenter_Factory();

  public static Factory<SppPresenter> create() {
    return INSTANCE;
  }

  @Override
  public SppPresenter get() {
    return new SppPresenter();
  }
}
