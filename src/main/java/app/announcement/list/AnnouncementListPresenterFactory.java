package app.announcement.list;

/**
 * Stateless, so one shared factory is enough; each get() still returns a new presenter.
 */
public final class AnnouncementListPresenterFactory implements dagger.a.b<AnnouncementListPresenter> {
    private static final AnnouncementListPresenterFactory instance = new AnnouncementListPresenterFactory();

    @Override
    public AnnouncementListPresenter get() {
        return new AnnouncementListPresenter();
    }

    public static dagger.a.b<AnnouncementListPresenter> getInstance() {
        return instance;
    }
}
