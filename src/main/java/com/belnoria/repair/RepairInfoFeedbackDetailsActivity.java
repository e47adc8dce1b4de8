/*
 * Displays one past feedback record that arrives in the intent under DATA. It fills the text
 * fields from the record and, when the record has attached files, asks the server for picture
 * previews. The file paths are joined with ";" into one string for previewPic, and the success and
 * error actions are built with this activity. The loading dialog opened at the start is hidden
 * here only when there are no files. previewDisposable holds the request so onDestroy can cancel
 * it, and a missing record closes the screen.
 */
package com.belnoria.repair;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import util.ListUtils;

import com.belnoria.base.widget.XBaseActivity;
import com.belnoria.repair.api.ApiManager;
import com.belnoria.repair.api.entity.response.HistoryFeedbackRecordEntity;

import java.util.List;

import io.reactivex.rxjava3.disposables.Disposable;
import me.zhouzhuo.zzimagebox.ZzImageBox;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

/**
 * 反馈记录详情
 */
public class RepairInfoFeedbackDetailsActivity extends XBaseActivity {
    public TitleBar titleBar;
    public TextView machineNoText;
    public TextView macTypeText;
    public TextView outFactoryDateText;
    public TextView feedbackPersonText;
    public TextView feedbackDateText;
    public TextView descText;
    public ZzImageBox photoBox;
    public TextView replyInfoText;

    /**
     * 传入的反馈记录 parcelable数据
     */
    public static String DATA = "data";
    public Disposable previewDisposable;

    @Override
    public int getLayoutId() {
        return R.layout.ht_activity_repair_feedback_details;
    }

    @Override
    public void initData() {
        // Null when the screen is started without the extra, which leads to closeAct below.
        HistoryFeedbackRecordEntity data = getIntent().getParcelableExtra(DATA);
        if (data != null) {
            showLoadingDialog(getString(R.string.brvah_loading));
            machineNoText.setText(data.getMachineEquipmentCode());
            macTypeText.setText(data.getMachineModel());
            outFactoryDateText.setText(data.getDateOfProduction());
            feedbackPersonText.setText(data.getFeedbackPerson());
            feedbackDateText.setText(data.getFeedbackDate());
            descText.setText(data.getDescribe());
            replyInfoText.setText(data.getReplyHistory());

            List<HistoryFeedbackRecordEntity.FileUrlEntity> fileUrls = data.getFileUrls();
            StringBuilder sb = new StringBuilder();
            if (!ListUtils.isEmpty(fileUrls)) {
                for (HistoryFeedbackRecordEntity.FileUrlEntity entity : fileUrls) {
                    // Each path is followed by ";". For example, paths a and b build "a;b;".
                    sb.append(entity.getPath()).append(";");
                }
                // Drops the trailing ";" so "a;b;" becomes "a;b". The list is not empty here, so
                // at least one ";" exists to remove.
                sb.deleteCharAt(sb.length() - 1);

                String string = sb.toString();

                // The request runs on io and its result arrives on main through the two action
                // objects, which both receive this activity.
                previewDisposable = ApiManager.getHTService().previewPic(string)
                        .compose(RxHelper.io_main())
                        .subscribe(new PreviewPicSuccessAction(this), new PreviewPicErrorAction(this));
            } else {
                // With no files there is nothing to fetch, so the dialog opened above is closed
                // here.
                hideLoadingDialog();
            }
        } else {
            // Without a record there is nothing to show, so the screen closes.
            closeAct();
        }
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(this::onBackClick);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        machineNoText = findViewById(R.id.tv_machine_no);
        macTypeText = findViewById(R.id.tv_mac_type);
        outFactoryDateText = findViewById(R.id.tv_out_factory_date);
        feedbackPersonText = findViewById(R.id.tv_feedback_person);
        feedbackDateText = findViewById(R.id.tv_feedback_date);
        descText = findViewById(R.id.tv_desc);
        photoBox = findViewById(R.id.zib_photo);
        replyInfoText = findViewById(R.id.tv_reply_info);
    }

    /* -------------------------- 视图点击 ----------------------------*/
    private void onBackClick(View v) {
        closeAct();
    }
    /* --------------------------------------------------------------*/

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a preview request that is still pending so its actions do not run after destroy.
        // previewDisposable stays null when no request was made.
        cancelDisposable(previewDisposable);
    }
}
