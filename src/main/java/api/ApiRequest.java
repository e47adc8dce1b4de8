package api;

import com.belnoria.base.net.request.BaseRequester;
import com.belnoria.base.net.response.ResponseChecker;
import com.belnoria.lightgofactory.data.api.entity.Response;

import io.reactivex.rxjava3.core.Observable;

/**
 * Wraps a call of {@link ApiService} in a {@link BaseRequester}, which can answer from the cache
 * (cacheKey / generateCacheKey, requestStrategy, expires), checking results with
 * {@link ResponseCodes#getResponseChecker()}.
 */
public final class ApiRequest {

    private ApiRequest() {
    }

    public static <T> BaseRequester<T, Response<T>> of(Observable<Response<T>> request) {
        return new BaseRequester<T, Response<T>>(request, null) {
            @Override
            public ResponseChecker getResponseChecker() {
                return ResponseCodes.getResponseChecker();
            }
        };
    }
}
