/*
 * Dagger factory that returns ApplicationModule's Context on every get and throws
 * NullPointerException if the module yields null.
 */
package app.di.module;

import android.content.Context;

import dagger.internal.Factory;

/**
 * Supplies the {@link Context} provided by {@link ApplicationModule}.
 */
public final class ApplicationContextFactory implements Factory<Context> {
    /**
     * Nothing is cached here; each get calls the module's provideContext again.
     */
    private final ApplicationModule module;

    public ApplicationContextFactory(ApplicationModule module) {
        this.module = module;
    }

    public static Factory<Context> create(ApplicationModule module) {
        return new ApplicationContextFactory(module);
    }

    public Context get() {
        Context provided = this.module.provideContext();
        // Failing here surfaces a missing Context at injection time rather than later in the code
        // that uses it.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        } else {
            return provided;
        }
    }
}
