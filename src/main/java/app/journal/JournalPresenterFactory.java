/*
 * Returns a new ActivityPresenter from each get() call, handing out one shared factory instance
 * from create().
 */
package app.journal;

import dagger.internal.Factory;

public final class JournalPresenterFactory implements Factory<ActivityPresenter> {
    private static final JournalPresenterFactory instance = new JournalPresenterFactory();

    public static Factory<ActivityPresenter> create() {
        return instance;
    }

    @Override
    public ActivityPresenter get() {
        return new ActivityPresenter();
    }
}
