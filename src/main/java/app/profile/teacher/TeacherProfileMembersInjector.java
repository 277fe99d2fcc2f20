/*
 * Fills the profile fragment's presenter field with whatever the Dagger provider returns. A null
 * target throws NullPointerException instead of being ignored.
 */
package app.profile.teacher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TeacherProfileMembersInjector implements MembersInjector<TeacherProfileFragment> {
  private final Provider<TeacherProfilePresenter> presenterProvider;

  public TeacherProfileMembersInjector(Provider<TeacherProfilePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<TeacherProfileFragment> create(
      Provider<TeacherProfilePresenter> presenterProvider) {
    return new TeacherProfileMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(TeacherProfileFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
