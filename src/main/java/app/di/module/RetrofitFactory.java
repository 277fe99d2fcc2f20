/*
 * Dagger factory that gets an OkHttpClient from its provider, passes it to
 * NetworkModule.provideRetrofit and returns the result. It throws NullPointerException if that
 * result is null.
 */
package app.di.module;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Supplies the {@link Retrofit} provided by {@link NetworkModule}.
 */
public final class RetrofitFactory implements Factory<Retrofit> {
    private final NetworkModule module;
    /**
     * Queried on every get, before the module call.
     */
    private final Provider<OkHttpClient> clientProvider;

    public RetrofitFactory(NetworkModule module, Provider<OkHttpClient> clientProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
    }

    public static Factory<Retrofit> create(NetworkModule module, Provider<OkHttpClient> clientProvider) {
        return new RetrofitFactory(module, clientProvider);
    }

    public Retrofit get() {
        // Nothing is kept between calls and provideRetrofit builds anew each time, so each get
        // returns a new Retrofit.
        Retrofit provided = this.module.provideRetrofit(this.clientProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        } else {
            return provided;
        }
    }
}
