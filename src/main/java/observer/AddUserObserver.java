package observer;

import com.belnoria.repair.AddCompanyUserActivity;

/**
 * Observer of a new contact sent from {@link AddCompanyUserActivity}: on success the screen closes with RESULT_OK.
 */
public class AddUserObserver extends CloseOnSuccessObserver<Object> {

    public AddUserObserver(Object object, AddCompanyUserActivity activity, String failedText) {
        super(object, activity, failedText);
    }
}
