/*
 * Dagger factory that builds a new MediaListPresenter on each get, shared through a single static
 * instance.
 */
package app.media.list;

import dagger.internal.Factory;

public  final class MediaListPresenterFactory implements Factory<MediaListPresenter> {

    private static final MediaListPresenterFactory INSTANCE = new MediaListPresenterFactory();

    @Override
    public  MediaListPresenter get() {
        return new MediaListPresenter();
    }

    public static Factory<MediaListPresenter> getInstance() {
        return INSTANCE;
    }

}
