/*
 * Fills the fragment's presenter field with whatever the Dagger provider returns. A null target
 * throws NullPointerException instead of being skipped.
 */
package app.journal.form;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JournalFormMembersInjector implements MembersInjector<JournalFormFragment> {
  private final Provider<JournalFormPresenter> presenterProvider;

  public JournalFormMembersInjector(Provider<JournalFormPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<JournalFormFragment> create(
      Provider<JournalFormPresenter> presenterProvider) {
    return new JournalFormMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(JournalFormFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
