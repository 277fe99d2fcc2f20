/*
 * Dagger factory for SentFilePresenter: create hands out one shared factory, and each get builds a
 * new presenter with the empty constructor.
 */
package feature.sentfile;

import dagger.internal.Factory;

public final class SentFilePresenter_Factory implements Factory<SentFilePresenter> {
  private static final SentFilePresenter_Factory INSTANCE = new SentFilePresenter_Factory();

  public static Factory<SentFilePresenter> create() {
    return INSTANCE;
  }

  @Override
  public SentFilePresenter get() {
    return new SentFilePresenter();
  }
}
