/*
 * Supplies presenters to injection through one shared factory instance whose get builds a new
 * AnnouncementListPresenter on every call.
 */
package app.announcement.list;

import dagger.internal.Factory;

public final class AnnouncementListPresenterFactory implements Factory<AnnouncementListPresenter> {
    private static final AnnouncementListPresenterFactory instance = new AnnouncementListPresenterFactory();

    @Override
    public AnnouncementListPresenter get() {
        return new AnnouncementListPresenter();
    }

    public static Factory<AnnouncementListPresenter> getInstance() {
        return instance;
    }
}
