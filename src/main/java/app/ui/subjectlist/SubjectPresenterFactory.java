package app.ui.subjectlist;

/**
 * Dagger factory; the presenter has no dependencies, so one stateless instance serves every call,
 * and each get() returns a new presenter.
 */
public final class SubjectPresenterFactory implements dagger.a.b<SubjectPresenter> {
    private static final SubjectPresenterFactory INSTANCE = new SubjectPresenterFactory();

    public static dagger.a.b<SubjectPresenter> create() {
        return INSTANCE;
    }

    @Override
    public SubjectPresenter get() {
        return new SubjectPresenter();
    }
}
