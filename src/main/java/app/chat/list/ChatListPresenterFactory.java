/*
 * Returns a new ChatListPresenter from each get() call, handing out one shared factory instance
 * from create().
 */
package app.chat.list;

import dagger.internal.Factory;

public final class ChatListPresenterFactory implements Factory<ChatListPresenter> {
    private static final ChatListPresenterFactory instance = new ChatListPresenterFactory();

    public static Factory<ChatListPresenter> create() {
        return instance;
    }

    @Override
    public ChatListPresenter get() {
        return new ChatListPresenter();
    }
}
