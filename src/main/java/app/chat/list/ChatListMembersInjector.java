/*
 * Sets the presenter field of a ChatListFragment from the given provider each time injectMembers
 * runs, throwing NullPointerException for a null fragment. create is a static shorthand for the
 * constructor.
 */
package app.chat.list;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatListMembersInjector implements MembersInjector<ChatListFragment> {
    private final Provider<ChatListPresenter> presenterProvider;

    public ChatListMembersInjector(Provider<ChatListPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<ChatListFragment> create(Provider<ChatListPresenter> presenterProvider) {
        return new ChatListMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(ChatListFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }
}
