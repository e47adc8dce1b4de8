package observer;

import com.belnoria.repair.RepairAuthActivity;

/**
 * Observer of the authentication sent from {@link RepairAuthActivity}: on success the screen closes with RESULT_OK.
 */
public class AuthSubmitObserver extends CloseOnSuccessObserver<Object> {

    public AuthSubmitObserver(Object object, RepairAuthActivity activity, String failedText) {
        super(object, activity, failedText);
    }
}
