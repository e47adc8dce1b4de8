package com.belnoria.repair;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * A failed photo preview on {@link RepairInfoFeedbackDetailsActivity}: only the wait dialog
 * closes.
 */
public class PreviewPicErrorAction implements Consumer<Throwable> {

    private final RepairInfoFeedbackDetailsActivity activity;

    public PreviewPicErrorAction(RepairInfoFeedbackDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) {
        activity.hideLoadingDialog();
    }
}
