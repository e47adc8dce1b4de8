package interceptor;

import com.belnoria.lightgofactory.common.utils.SwitchServerUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * Adds to each request of the repair module the client type and the app's language, as the app's
 * own client does.
 */
public class RepairInterceptor implements Interceptor {

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url().newBuilder()
                .setQueryParameter("type", "android")
                .setQueryParameter("language", SwitchServerUtils.getLanguage())
                .build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
