package com.belnoria.nopaper.api;

import com.belnoria.base.GlobalParamUtils;
import com.belnoria.nopaper.NoPaper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The client of the service ("HT") server for paperless signing: base address, key and
 * interceptors from {@link NoPaper}.
 */
public final class Api {

    private static volatile HTService sService;

    private Api() {
    }

    public static HTService getHTService() {
        HTService service = sService;
        if (service == null) {
            synchronized (Api.class) {
                service = sService;
                if (service == null) {
                    service = create();
                    sService = service;
                }
            }
        }
        return service;
    }

    /**
     * Drops the client, so that the next call is built from the settings given now.
     */
    public static void clear() {
        synchronized (Api.class) {
            sService = null;
        }
    }

    private static HTService create() {
        long timeout = GlobalParamUtils.getRequestTimeOut();
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    String key = NoPaper.getKey();
                    if (key == null) {
                        return chain.proceed(chain.request());
                    }
                    HttpUrl url = chain.request().url().newBuilder().setQueryParameter("key", key).build();
                    return chain.proceed(chain.request().newBuilder().url(url).build());
                });
        List<Interceptor> interceptors = NoPaper.getInterceptors();
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                client.addInterceptor(interceptor);
            }
        }
        return new Retrofit.Builder()
                .baseUrl(NoPaper.getHtServiceIp())
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(HTService.class);
    }
}
