/*
 * Dagger factory for JurnalAddPresenter, kept as one shared instance; each get() builds a new
 * presenter with the empty constructor.
 */
package app.jurnal.add;

import dagger.internal.Factory;

public final class JurnalAddPresenterFactory implements Factory<JurnalAddPresenter> {
  private static final JurnalAddPresenterFactory INSTANCE = new JurnalAddPresenterFactory();

  public static Factory<JurnalAddPresenter> create() {
    return INSTANCE;
  }

  @Override
  public JurnalAddPresenter get() {
    return new JurnalAddPresenter();
  }
}
