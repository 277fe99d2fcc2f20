/*
 * Dagger factory that returns the Context of the fragment held by a FragmentModule, checked for
 * null on every get.
 */
package app.di.module;

import android.content.Context;

import dagger.internal.Factory;

/**
 * Supplies the {@link Context} provided by {@link FragmentModule}.
 */
 public final class FragmentContextFactory implements Factory<Context> {
    private final FragmentModule module;

    public FragmentContextFactory(FragmentModule module){
        this.module = module;
    }

    public static Factory<Context> create(FragmentModule module){
        return new FragmentContextFactory(module);
    }

    @Override
    public Context get() {
        // provideContext uses requireContext, so this throws IllegalStateException if the fragment
        // is not attached when get is called.
        Context provided = module.provideContext();

        if (provided == null)
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");

        return provided;
    }
}
