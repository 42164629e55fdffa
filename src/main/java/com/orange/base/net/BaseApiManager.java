package com.orange.base.net;

import com.orange.base.domain.DomainManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the two Retrofits: apiRetrofit answers plain text, versionRetrofit parses JSON. Each
 * request names its host with a "Domain-Name" header, resolved through DomainManager.
 */
public class BaseApiManager {
    /** Placeholder base; every request is moved to the base URL registered for its Domain-Name. */
    private static final String BASE_URL = "http://localhost/";

    protected Retrofit apiRetrofit;
    protected Retrofit versionRetrofit;

    public BaseApiManager() {
        init();
    }

    public void init() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(DomainManager.getInstance())
                .build();
        apiRetrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        versionRetrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
}
