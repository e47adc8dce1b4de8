package observer;

import com.belnoria.repair.RepairRemarkActivity;

/**
 * Observer of a new review sent from {@link RepairRemarkActivity}: on success the screen closes with RESULT_OK.
 */
public class ServicePoReviewObserver extends CloseOnSuccessObserver<Object> {

    public ServicePoReviewObserver(Object object, RepairRemarkActivity activity, String failedText) {
        super(object, activity, failedText);
    }
}
