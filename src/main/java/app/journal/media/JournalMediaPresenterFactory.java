/*
 * Dagger factory that returns a new JournalMediaPresenter on each get, through a single shared
 * factory instance that holds no state.
 */
package app.journal.media;

import dagger.internal.Factory;

public final class JournalMediaPresenterFactory implements Factory<JournalMediaPresenter> {

    private static final JournalMediaPresenterFactory INSTANCE = new JournalMediaPresenterFactory();

    public static Factory<JournalMediaPresenter> create() {
        return INSTANCE;
    }

  @Override
  public JournalMediaPresenter get() {
    return new JournalMediaPresenter();
  }
}
