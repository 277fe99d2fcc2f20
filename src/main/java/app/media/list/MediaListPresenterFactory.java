package app.media.list;

/**
 * Stateless provider. The single shared instance still returns a new presenter on every get().
 */
public  final class MediaListPresenterFactory implements dagger.a.b<MediaListPresenter> {

    private static final MediaListPresenterFactory INSTANCE = new MediaListPresenterFactory();

    @Override
    public  MediaListPresenter get() {
        return new MediaListPresenter();
    }

    public static dagger.a.b<MediaListPresenter> getInstance() {
        return INSTANCE;
    }

}
