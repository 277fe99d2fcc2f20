/*
 * Logs each request's method and URL before it goes down the OkHttp chain, then the response code
 * with the same URL once it returns.
 */
package com.quateren.androidwali.widget;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request's method and URL and the answer's code.
 */
public class LoggingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d("LoggingInterceptor", request.method() + " " + request.url());
        // Exceptions from proceed pass up without being logged.
        Response response = chain.proceed(request);
        Log.d("LoggingInterceptor", response.code() + " " + request.url());
        return response;
    }
}
