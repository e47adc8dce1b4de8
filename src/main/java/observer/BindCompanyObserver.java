package observer;

import com.belnoria.repair.CompanyListManagerActivity;

/**
 * Observer of binding or unbinding a company sent from {@link CompanyListManagerActivity}: on success the screen closes with RESULT_OK.
 */
public class BindCompanyObserver extends CloseOnSuccessObserver<Object> {

    public BindCompanyObserver(Object object, CompanyListManagerActivity activity, String failedText) {
        super(object, activity, failedText);
    }
}
