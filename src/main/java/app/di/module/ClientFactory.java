/*
 * Dagger factory that builds the OkHttpClient through NetworkModule.provideClient on each get and
 * throws NullPointerException if that returns null.
 */
package app.di.module;

import dagger.internal.Factory;

import okhttp3.OkHttpClient;

/**
 * Supplies the {@link OkHttpClient} provided by {@link NetworkModule}.
 */
public final class ClientFactory implements Factory<OkHttpClient> {
    private final NetworkModule module;

    public ClientFactory(NetworkModule module){
        this.module = module;
    }

    public static Factory<OkHttpClient> create(NetworkModule module){
        return new ClientFactory(module);
    }

    @Override
    public OkHttpClient get() {
        // provideClient builds a fresh client on every call, so each get here returns a new
        // OkHttpClient.
        OkHttpClient provided = module.provideClient();

        if (provided == null)
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");

        return provided;
    }
}
