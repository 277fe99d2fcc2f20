package app.journal.media;

/**
 * Dagger factory returning a new, unscoped presenter on every get().
 */
public final class JournalMediaPresenterFactory implements dagger.a.b<JournalMediaPresenter> {

    /**
     * Stateless, so one shared factory instance serves all callers.
     */
    private static final JournalMediaPresenterFactory INSTANCE = new JournalMediaPresenterFactory();

    public static dagger.a.b<JournalMediaPresenter> create() {
        return INSTANCE;
    }

  @Override
  public JournalMediaPresenter get() {
    return new JournalMediaPresenter();
  }
}
