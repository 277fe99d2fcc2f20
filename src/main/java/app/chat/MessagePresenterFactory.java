/*
 * Dagger factory kept as one shared instance; each get returns a new ChatPresenter, so callers
 * never share one.
 */
package app.chat;

import dagger.internal.Factory;

public final class MessagePresenterFactory implements Factory<ChatPresenter> {
  private static final MessagePresenterFactory instance = new MessagePresenterFactory();

  public static Factory<ChatPresenter> create() {
    return instance;
  }

  @Override
  public ChatPresenter get() {
    return new ChatPresenter();
  }
}
