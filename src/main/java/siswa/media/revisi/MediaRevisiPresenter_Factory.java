package siswa.media.revisi;

/**
 * Stateless singleton factory. get() returns a new presenter on every call.
 */
public final class MediaRevisiPresenter_Factory implements dagger.a.b<MediaRevisiPresenter> {
    private static final MediaRevisiPresenter_Factory INSTANCE =
            new MediaRevisiPresenter_Factory();

    public static dagger.a.b<MediaRevisiPresenter> getInstance() {
        return INSTANCE;
    }

    @Override
    public MediaRevisiPresenter get() {
        return new MediaRevisiPresenter();
    }
}
