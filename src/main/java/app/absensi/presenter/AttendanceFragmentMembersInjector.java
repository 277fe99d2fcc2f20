/*
 * Dagger members injector that sets AttendanceFragment's @Inject presenter field, taking a new
 * value from the Provider on each injectMembers call.
 */
package app.absensi.presenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AttendanceFragmentMembersInjector implements MembersInjector<AttendanceFragment> {

  private final Provider<AttendancePresenter> presenterProvider;

  public AttendanceFragmentMembersInjector(Provider<AttendancePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AttendanceFragment> create(
      Provider<AttendancePresenter> presenterProvider){
        return new AttendanceFragmentMembersInjector(presenterProvider);
        }

  @Override
  public void injectMembers(AttendanceFragment instance) {
    // A null fragment fails fast with NullPointerException instead of being assigned into.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
