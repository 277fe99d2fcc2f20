package app.absensi.presenter;

/**
 * Stateless provider: one shared factory instance, each get() returns a new presenter.
 */
public final class AttendancePresenterFactory implements dagger.a.b<AttendancePresenter> {

  private static final AttendancePresenterFactory INSTANCE = new AttendancePresenterFactory();

  public static dagger.a.b<AttendancePresenter> create() {
    return INSTANCE;
  }

  @Override
  public AttendancePresenter get() {
    return new AttendancePresenter();
  }
}
