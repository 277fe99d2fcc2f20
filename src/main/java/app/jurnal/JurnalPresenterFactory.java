/*
 * Dagger factory kept as one static instance; each get builds a new JurnalPresenter.
 */
package app.jurnal;

import dagger.internal.Factory;

public final class JurnalPresenterFactory implements Factory<JurnalPresenter> {
  private static final JurnalPresenterFactory INSTANCE = new JurnalPresenterFactory();

  public static Factory<JurnalPresenter> create() {
    return INSTANCE;
  }

  @Override
  public JurnalPresenter get() {
    return new JurnalPresenter();
  }
}
