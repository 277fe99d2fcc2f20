package app.chat.list;

/**
 * Stateless, shared factory; each get() returns a new presenter.
 */
public final class ChatListPresenterFactory implements dagger.a.b<ChatListPresenter> {
    private static final ChatListPresenterFactory instance = new ChatListPresenterFactory();

    public static dagger.a.b<ChatListPresenter> create() {
        return instance;
    }

    @Override
    public ChatListPresenter get() {
        return new ChatListPresenter();
    }
}
