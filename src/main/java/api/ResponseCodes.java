package api;

import com.belnoria.base.net.response.Response;
import com.belnoria.base.net.response.ResponseChecker;
import com.belnoria.lightgofactory.data.event.TokenInvalidEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's reading of the server's result codes, shared by its own API, the paperless module and
 * the repair module.
 */
public final class ResponseCodes {

    /**
     * Success.
     */
    public static final String CODE_SUCCESS = "1";
    /**
     * Success on the service ("HT") server of the repair and paperless modules.
     */
    public static final String CODE_HT_SUCCESS = "20000";
    /**
     * A result read from the cache.
     */
    public static final String CODE_CACHE = "10000";
    /**
     * The data has not changed since the cached copy: nothing to show.
     */
    public static final String CODE_NOT_CHANGED = "10002";
    /**
     * The key the request carried is no longer valid: the user must sign in again.
     */
    public static final String CODE_TOKEN_INVALID = "-1";

    private static final ResponseChecker RESPONSE_CHECKER = ResponseCodes::check;

    private ResponseCodes() {
    }

    public static ResponseChecker getResponseChecker() {
        return RESPONSE_CHECKER;
    }

    /**
     * @return 1 for success, 2 for a cached result, -1 for a result that needs nothing shown (an
     * unchanged result, or an invalid key, for which {@link TokenInvalidEvent} is posted), and 0
     * for an error, whose message the observer shows
     */
    private static int check(Response<?> response) {
        String code = response == null ? null : response.getCode();
        if (CODE_SUCCESS.equals(code) || CODE_HT_SUCCESS.equals(code)) {
            return 1;
        }
        if (CODE_CACHE.equals(code)) {
            return 2;
        }
        if (CODE_NOT_CHANGED.equals(code)) {
            return -1;
        }
        if (CODE_TOKEN_INVALID.equals(code)) {
            EventBus.getDefault().post(TokenInvalidEvent.getInstance());
            return -1;
        }
        return 0;
    }
}
