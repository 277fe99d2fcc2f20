/*
 * Dagger module that builds the networking chain in three steps: an OkHttpClient, a Retrofit on
 * top of it, and the BaseAPI service created from that Retrofit. Each provider takes the previous
 * one's product as a parameter, so Dagger resolves them in that order.
 */
package app.di.module;

import com.quateren.androidwali.service.BaseAPI;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class NetworkModule {

    @Provides
    @Singleton
    public OkHttpClient provideClient(){
        // Connect, read and write each time out after ten seconds; retryOnConnectionFailure lets
        // OkHttp retry a request when the connection fails.
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);

        return client.build();
    }

    @Provides
    @Singleton
    public Retrofit provideRetrofit(OkHttpClient client){
        // Gson converts JSON bodies to objects, and the RxJava2 adapter lets BaseAPI methods
        // return RxJava 2 types.
        return new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    @Provides
    @Singleton
    public BaseAPI provideBaseApi(Retrofit retrofit){
        // Retrofit creates a runtime implementation of the BaseAPI interface from its annotations.
        return retrofit.create(BaseAPI.class);
    }
}
