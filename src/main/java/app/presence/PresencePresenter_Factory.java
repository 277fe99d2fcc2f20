package app.presence;

/**
 * Stateless factory. Every get() returns a new presenter.
 */
public final class PresencePresenter_Factory implements dagger.a.b<PresencePresenter> {
  private static final PresencePresenter_Factory INSTANCE = new PresencePresenter_Factory();

  public static dagger.a.b<PresencePresenter> create() {
    return INSTANCE;
  }

  @Override
  public PresencePresenter get() {
    return new PresencePresenter();
  }
}
