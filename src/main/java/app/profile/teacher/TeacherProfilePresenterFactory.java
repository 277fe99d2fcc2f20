/*
 * A Dagger factory kept as one shared instance. Each get returns a new profile presenter built
 * with the no-argument constructor.
 */
package app.profile.teacher;

import dagger.internal.Factory;

public final class TeacherProfilePresenterFactory implements Factory<TeacherProfilePresenter> {
  private static final TeacherProfilePresenterFactory INSTANCE = new TeacherProfilePresenterFactory();

  @Override
  public TeacherProfilePresenter get() {
    return new TeacherProfilePresenter();
  }

  public static Factory<TeacherProfilePresenter> create() {
    return INSTANCE;
  }
}
