package app.journal;

/**
 * Stateless factory shared as one instance; every get() builds a new presenter, so nothing is
 * cached between callers.
 */
public final class JournalPresenterFactory implements dagger.a.b<ActivityPresenter> {
    private static final JournalPresenterFactory instance = new JournalPresenterFactory();

    public static dagger.a.b<ActivityPresenter> create() {
        return instance;
    }

    @Override
    public ActivityPresenter get() {
        return new ActivityPresenter();
    }
}
