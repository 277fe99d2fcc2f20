/*
 * Dagger factory for SubjectPresenter, with one shared factory instance whose get builds a new
 * presenter on every call.
 */
package app.ui.subjectlist;

import dagger.internal.Factory;

public final class SubjectPresenterFactory implements Factory<SubjectPresenter> {
    private static final SubjectPresenterFactory INSTANCE = new SubjectPresenterFactory();

    public static Factory<SubjectPresenter> create() {
        return INSTANCE;
    }

    @Override
    public SubjectPresenter get() {
        return new SubjectPresenter();
    }
}
