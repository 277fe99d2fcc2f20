/*
 * Dagger members injector for AddJurnalFragment: it holds a presenter provider and, on
 * injectMembers, writes the provider's value into the fragment's presenter field.
 */
package app.jurnal.add;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddJurnalFragmentMembersInjector implements MembersInjector<AddJurnalFragment> {
  private final Provider<JurnalAddPresenter> presenterProvider;

  public AddJurnalFragmentMembersInjector(Provider<JurnalAddPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AddJurnalFragment> create(
      Provider<JurnalAddPresenter> presenterProvider) {
    return new AddJurnalFragmentMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AddJurnalFragment instance) {
    // A null fragment fails at once with a NullPointerException instead of being skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
