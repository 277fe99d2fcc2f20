/*
 * Dagger factory whose single shared instance, returned by create(), builds a new JadwalPresenter
 * on every get() call.
 */
package app.journal.schedule;

import dagger.internal.Factory;

public final class JadwalPresenterFactory implements Factory<JadwalPresenter> {

  private static final JadwalPresenterFactory INSTANCE = new JadwalPresenterFactory();

  @Override
  public JadwalPresenter get() {
    return new JadwalPresenter();
  }

  public static Factory<JadwalPresenter> create() {
    return INSTANCE;
  }
}
