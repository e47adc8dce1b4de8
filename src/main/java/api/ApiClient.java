package api;

import com.belnoria.base.GlobalParamUtils;
import com.belnoria.lightgofactory.common.utils.SwitchServerUtils;
import com.belnoria.lightgofactory.common.utils.UserPrefs;

import java.util.concurrent.TimeUnit;

import me.jessyan.progressmanager.ProgressManager;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the Retrofit client of the app's server: OkHttp with the Gson converter and the RxJava 3
 * call adapter, on the base address {@link SwitchServerUtils#getServerIp()}. Every request carries
 * the signed-in user's key, the client type and the language as query parameters.
 */
public final class ApiClient {

    private static volatile ApiService sApi;

    private ApiClient() {
    }

    /**
     * The API of the chosen server; built on first use and again after {@link #reset()}.
     */
    public static ApiService getApi() {
        ApiService api = sApi;
        if (api == null) {
            synchronized (ApiClient.class) {
                api = sApi;
                if (api == null) {
                    api = create(SwitchServerUtils.getServerIp(), ApiService.class);
                    sApi = api;
                }
            }
        }
        return api;
    }

    /**
     * Drops the client, so that the next call is built for the server chosen now.
     */
    public static void reset() {
        synchronized (ApiClient.class) {
            sApi = null;
        }
    }

    static <S> S create(String baseUrl, Class<S> service) {
        long timeout = GlobalParamUtils.getRequestTimeOut();
        OkHttpClient client = ProgressManager.getInstance().with(new OkHttpClient.Builder())
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .addInterceptor(chain -> chain.proceed(withCommonParams(chain.request())))
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(service);
    }

    private static Request withCommonParams(Request request) {
        HttpUrl.Builder url = request.url().newBuilder()
                .setQueryParameter("type", "android")
                .setQueryParameter("language", SwitchServerUtils.getLanguage());
        String key = UserPrefs.getKey();
        if (key != null) {
            url.setQueryParameter("key", key);
        }
        return request.newBuilder().url(url.build()).build();
    }
}
