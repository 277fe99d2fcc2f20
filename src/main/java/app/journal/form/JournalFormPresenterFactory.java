/*
 * A Dagger factory kept as one shared instance. Each get builds a fresh presenter with the
 * no-argument constructor.
 */
package app.journal.form;

import dagger.internal.Factory;

public final class JournalFormPresenterFactory implements Factory<JournalFormPresenter> {
  private static final JournalFormPresenterFactory INSTANCE = new JournalFormPresenterFactory();

  @Override
  public JournalFormPresenter get() {
    return new JournalFormPresenter();
  }

  public static Factory<JournalFormPresenter> create() {
    return INSTANCE;
  }
}
