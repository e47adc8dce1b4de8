package com.belnoria.repair;

import observer.CloseOnSuccessObserver;

/**
 * Observer of a repair application sent from {@link RepairApplyActivity}: on success the form
 * closes.
 */
public class CaseSubmitObserver extends CloseOnSuccessObserver<String> {

    public CaseSubmitObserver(Object object, RepairApplyActivity activity, String failedText) {
        super(object, activity, failedText);
    }
}
