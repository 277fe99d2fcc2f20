/*
 * Dagger factory for the BaseAPI service. On each get it pulls a Retrofit from its provider and
 * passes it to NetworkModule.provideBaseApi, rejecting a null result with NullPointerException.
 */
package app.di.module;

import com.quateren.androidwali.service.BaseAPI;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Supplies the {@link BaseAPI} provided by {@link NetworkModule}.
 */
public final class BaseApiFactory implements Factory<BaseAPI> {
    private final NetworkModule module;
    /**
     * Queried on every get; whether it returns a new or shared Retrofit depends on the provider
     * passed in.
     */
    private final Provider<Retrofit> retrofitProvider;

    public BaseApiFactory(NetworkModule module, Provider<Retrofit> retrofitProvider){
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static Factory<BaseAPI> create(NetworkModule module, Provider<Retrofit> retrofitProvider){
        return new BaseApiFactory(module, retrofitProvider);
    }

    @Override
    public BaseAPI get() {
        // The Retrofit is obtained before the module call, so a failure while building it surfaces
        // from this get.
        BaseAPI provided = module.provideBaseApi(retrofitProvider.get());

        if (provided == null)
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");

        return provided;
    }
}
