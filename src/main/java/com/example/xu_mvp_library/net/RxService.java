/*
 * Builds a Retrofit service for an API interface. Requests go to AppApplication.host through
 * HeaderInterceptor, bodies are converted with Gson, and calls return RxJava Observables.
 */
package com.example.xu_mvp_library.net;

import com.gardanex.bigmodelproject.AppApplication;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit services on AppApplication.host that answer with RxJava Observables.
 */
public class RxService {
    public static <T> T createApi(Class<T> clazz) {
        // Each call builds a new client and Retrofit instance, with no state shared between the
        // services it returns.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor())
                .build();
        return new Retrofit.Builder()
                .baseUrl(AppApplication.host)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(clazz);
    }
}
