/*
 * Dagger factory for AttendancePresenter: one stateless shared instance whose get builds a new
 * presenter with the empty constructor each call.
 */
package app.absensi.presenter;

import dagger.internal.Factory;

public final class AttendancePresenterFactory implements Factory<AttendancePresenter> {

  private static final AttendancePresenterFactory INSTANCE = new AttendancePresenterFactory();

  public static Factory<AttendancePresenter> create() {
    return INSTANCE;
  }

  @Override
  public AttendancePresenter get() {
    return new AttendancePresenter();
  }
}
