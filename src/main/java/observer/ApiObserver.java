package observer;

import com.belnoria.base.net.response.BaseResponseObserver;
import com.belnoria.lightgofactory.data.api.entity.Response;

import api.ResponseCodes;

/**
 * Observer of the app's API calls: binds to the screen's lifecycle, shows the loading view and
 * error toasts (see {@link BaseResponseObserver}), and reads result codes with
 * {@link ResponseCodes#getResponseChecker()}, so an invalid key sends the user back to sign-in.
 */
public class ApiObserver<T> extends BaseResponseObserver<T, Response<T>> {

    public ApiObserver(Object object) {
        super(object);
    }

    /**
     * @param failedText shown when a request fails without a message of its own
     */
    public ApiObserver(Object object, String failedText) {
        super(object, failedText);
    }

    public ApiObserver(Object object, String failedText, boolean showFailedToast) {
        super(object, failedText, showFailedToast);
    }

    @Override
    public int checkResponse(Response<T> response) {
        return ResponseCodes.getResponseChecker().onCheck(response);
    }
}
