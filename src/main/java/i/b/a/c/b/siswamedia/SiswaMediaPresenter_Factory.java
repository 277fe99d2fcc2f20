package i.b.a.c.b.siswamedia;

/**
 * Has no state, so a single shared instance hands out a new presenter on every get.
 */
public final class SiswaMediaPresenter_Factory implements dagger.a.b<SiswaMediaPresenter> {
  private static final SiswaMediaPresenter_Factory INSTANCE = new SiswaMediaPresenter_Factory();

  public static dagger.a.b<SiswaMediaPresenter> create() {
    return INSTANCE;
  }

  @Override
  public SiswaMediaPresenter get() {
    return new SiswaMediaPresenter();
  }
}
