package com.belnoria.repair;

import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.repair.api.entity.response.PreviewPicEntity;

import java.util.List;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * The photos of a feedback record, previewed: they fill the photo box of
 * {@link RepairInfoFeedbackDetailsActivity}; any code but 20000 shows the server's message.
 */
public class PreviewPicSuccessAction implements Consumer<PreviewPicEntity> {

    private final RepairInfoFeedbackDetailsActivity activity;

    public PreviewPicSuccessAction(RepairInfoFeedbackDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(PreviewPicEntity response) {
        activity.hideLoadingDialog();
        if (response.getCode() == 20000) {
            PreviewPicEntity.DataEntity data = response.getData();
            List<String> preViewList = data == null ? null : data.getPreViewList();
            if (preViewList != null && !preViewList.isEmpty()) {
                activity.photoBox.addImages(preViewList);
            }
        } else {
            XToastUtil.showErrorToast(response.getMessage());
        }
    }
}
