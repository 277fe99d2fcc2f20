/*
 * Dagger members injector for MessageFragment. injectMembers fills the presenter field with a
 * value from the provider and rejects a null fragment with a NullPointerException; create is the
 * static way to build one.
 */
package app.chat;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageFragmentInjector implements MembersInjector<MessageFragment> {
  private final Provider<ChatPresenter> presenterProvider;

  public MessageFragmentInjector(Provider<ChatPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MessageFragment> create(
      Provider<ChatPresenter> presenterProvider) {
    return new MessageFragmentInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MessageFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
