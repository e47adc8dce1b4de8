package observer;

import com.belnoria.base.net.response.BaseResponseObserver;
import com.belnoria.base.net.response.Response;
import com.belnoria.repair.RepairUtils;

/**
 * Observer of the repair module's calls to the service ("HT") server: binds to the screen's
 * lifecycle, shows the loading view and error toasts (see {@link BaseResponseObserver}), and reads
 * result codes with the checker the app gave {@link RepairUtils#init}.
 */
public class ResponseObserver<T> extends BaseResponseObserver<T, Response<T>> {

    public ResponseObserver(Object object) {
        super(object);
    }

    /**
     * @param failedText shown when a request fails without a message of its own
     */
    public ResponseObserver(Object object, String failedText) {
        super(object, failedText);
    }

    public ResponseObserver(Object object, String failedText, boolean showFailedToast) {
        super(object, failedText, showFailedToast);
    }

    @Override
    public int checkResponse(Response<T> response) {
        return RepairUtils.getResponseChecker().onCheck(response);
    }
}
