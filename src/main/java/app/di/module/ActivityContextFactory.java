/*
 * Dagger factory that hands out the Context from an ActivityModule, calling provideContext on
 * every get and rejecting a null result.
 */
package app.di.module;

import android.content.Context;

import dagger.internal.Factory;

/**
 * Supplies the {@link Context} provided by {@link ActivityModule}.
 */
 public final class ActivityContextFactory implements Factory<Context> {
    /**
     * The module is asked again on each get; the factory itself stores no Context.
     */
    private final ActivityModule module;

    public ActivityContextFactory(ActivityModule module){
        this.module = module;
    }

    public static Factory<Context> create(ActivityModule module){
        return new ActivityContextFactory(module);
    }

    @Override
    public Context get() {
        Context provided = module.provideContext();

        // A null from the module becomes an immediate NullPointerException instead of being
        // injected.
        if (provided == null)
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");

        return provided;
    }
}
