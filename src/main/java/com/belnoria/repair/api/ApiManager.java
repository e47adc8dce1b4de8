package com.belnoria.repair.api;

import com.belnoria.base.GlobalParamUtils;
import com.belnoria.repair.RepairUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The client of the service ("HT") server: base address and key from {@link RepairUtils}, with
 * its interceptors.
 */
public final class ApiManager {

    private static volatile HTService sService;

    private ApiManager() {
    }

    public static HTService getHTService() {
        HTService service = sService;
        if (service == null) {
            synchronized (ApiManager.class) {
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
        synchronized (ApiManager.class) {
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
                    String key = RepairUtils.getKey();
                    if (key == null) {
                        return chain.proceed(chain.request());
                    }
                    HttpUrl url = chain.request().url().newBuilder().setQueryParameter("key", key).build();
                    return chain.proceed(chain.request().newBuilder().url(url).build());
                });
        List<Interceptor> interceptors = RepairUtils.getInterceptors();
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                client.addInterceptor(interceptor);
            }
        }
        return new Retrofit.Builder()
                .baseUrl(RepairUtils.getHtServerIp())
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(HTService.class);
    }
}
