/*
 * A Dagger factory for PresencePresenter: create returns one shared factory, and each get builds a
 * new presenter with the empty constructor.
 */
package app.presence;

import dagger.internal.Factory;

public final class PresencePresenter_Factory implements Factory<PresencePresenter> {
  private static final PresencePresenter_Factory INSTANCE = new PresencePresenter_Factory();

  public static Factory<PresencePresenter> create() {
    return INSTANCE;
  }

  @Override
  public PresencePresenter get() {
    return new PresencePresenter();
  }
}
