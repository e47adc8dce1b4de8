package observer;

import com.belnoria.repair.RepairRemarkActivity;

/**
 * Observer of a revised review sent from {@link RepairRemarkActivity}: on success the screen closes with RESULT_OK.
 */
public class ModifyCaseSubmitObserver extends CloseOnSuccessObserver<Object> {

    public ModifyCaseSubmitObserver(Object object, RepairRemarkActivity activity, String failedText) {
        super(object, activity, failedText);
    }
}
