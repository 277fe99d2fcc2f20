/*
 * Dagger factory kept as one shared INSTANCE; each get call builds a new MediaRevisiPresenter
 * through its no-argument injectable constructor.
 */
package siswa.media.revisi;

import dagger.internal.Factory;

public final class MediaRevisiPresenter_Factory implements Factory<MediaRevisiPresenter> {
    private static final MediaRevisiPresenter_Factory INSTANCE =
            new MediaRevisiPresenter_Factory();

    public static Factory<MediaRevisiPresenter> getInstance() {
        return INSTANCE;
    }

    @Override
    public MediaRevisiPresenter get() {
        return new MediaRevisiPresenter();
    }
}
