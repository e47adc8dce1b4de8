/*
 * Assembles a new OkHttp client and Retrofit instance on each create call and returns the service
 * proxy, so services built by separate calls do not share a client.
 */
package com.belnoria.base.net;

import com.belnoria.base.GlobalParamUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds a module's Retrofit service: Gson, RxJava 3, the request timeout, the key as the query
 * parameter "key" of every request (read when the request goes out; none while it is null), then
 * the module's interceptors.
 */
public final class RetrofitFactory {

    private RetrofitFactory() {
    }

    public static <T> T create(String baseUrl, Supplier<String> key, List<Interceptor> interceptors, Class<T> service) {
        // Read once here, so changing GlobalParamUtils.requestTimeOut later does not affect
        // services already built.
        long timeout = GlobalParamUtils.getRequestTimeOut();
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    // The supplier is asked on every request, so a key set after create still
                    // takes effect.
                    String value = key.get();
                    if (value == null) {
                        return chain.proceed(chain.request());
                    }
                    // setQueryParameter replaces any existing "key" values rather than adding a
                    // second one.
                    HttpUrl url = chain.request().url().newBuilder().setQueryParameter("key", value).build();
                    return chain.proceed(chain.request().newBuilder().url(url).build());
                });
        // Added after the key interceptor, so these see the URL that already carries the key.
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                client.addInterceptor(interceptor);
            }
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(service);
    }
}
