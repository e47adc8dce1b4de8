/*
 * Collects a service evaluation for one work order: a star rating and an optional written comment
 * for each of several aspects. It then submits them either as a new review or as a change to an
 * existing one. initData reads the case id, type, description and revise flag from the intent, and
 * the case type decides which optional rating group becomes visible. bindRatingLevel links each
 * bar to its level label and comment box. In revise mode initEvent also requests the case details,
 * and the submit click builds one ServicePoReviewInfoBody and uses isRevise to pick the modify or
 * new endpoint.
 */
package com.belnoria.repair;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import observer.ModifyCaseSubmitObserver;
import observer.ServiceDetailsObserver;
import observer.ServicePoReviewObserver;

import com.belnoria.base.widget.XBaseActivity;
import com.belnoria.repair.api.ApiManager;
import com.belnoria.repair.api.entity.request.ServicePoReviewInfoBody;

import me.zhouzhuo.zzratingbar.ZzRatingBar;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

/**
 * 评价
 */
public class RepairRemarkActivity extends XBaseActivity {

    public TitleBar titleBar;
    public EditText descEdit;
    public ZzRatingBar serviceAttitudeRating;
    public TextView serviceAttitudeLevelText;
    public EditText serviceAttitudeEdit;
    public ZzRatingBar responseSpeedRating;
    public TextView responseSpeedLevelText;
    public EditText responseSpeedEdit;
    public ZzRatingBar fixQualityRating;
    public TextView fixQualityLevelText;
    public EditText fixQualityEdit;
    /**
     * Group made visible for the "保养" and "维修" case types.
     */
    public LinearLayout fixProtectLayout;
    public ZzRatingBar partsDeliveryRating;
    public TextView partsDeliveryLevelText;
    public EditText partsDeliveryEdit;
    public ZzRatingBar partsPriceRating;
    public TextView partsPriceLevelText;
    public EditText partsPriceEdit;
    /**
     * Group made visible for the "配件" case type.
     */
    public LinearLayout partsLayout;
    public ZzRatingBar wholeMacRating;
    public TextView wholeMacLevelText;
    public EditText wholeMacEdit;
    /**
     * Group made visible for the "调试" case type.
     */
    public LinearLayout testLayout;
    public ZzRatingBar handleResultRating;
    public TextView handleResultLevelText;
    public EditText handleResultEdit;
    /**
     * Group made visible for the "投诉" case type.
     */
    public LinearLayout complaintLayout;
    public TextView okButton;

    // 传递进来的工单号、工单类型和工单描述
    public static final String CASE_ID = "case_id";
    public static final String CASE_TYPE = "case_type";
    public static final String CASE_DESC = "case_desc";


    /**
     * 工单号
     */
    public String caseId;
    /**
     * 工单类型
     */
    public String caseType;
    /**
     * 工单描述
     */
    public String caseDesc;
    /**
     * 是否修改评价
     */
    public static final String IS_REVISE = "is_revise";
    /**
     * Stays false unless the caller passes IS_REVISE as true. It picks both the details request in
     * initEvent and the endpoint on submit.
     */
    public boolean isRevise;

    @Override
    public int getLayoutId() {
        return R.layout.ht_activity_repair_remark;
    }

    @Override
    public void initData() {
        // Null when the extra is absent; the value is used unchanged in the details request and in
        // the submitted body.
        caseId = getIntent().getStringExtra(CASE_ID);
        caseType = getIntent().getStringExtra(CASE_TYPE);
        caseDesc = getIntent().getStringExtra(CASE_DESC);
        isRevise = getIntent().getBooleanExtra(IS_REVISE, false);

        descEdit.setText(caseDesc);

        // The guard is needed because a switch on a null String throws NullPointerException.
        if (caseType != null) {
            // Labels must match exactly. At most one group becomes visible, and "保养" falls through
            // to the same branch as "维修". Any other value leaves every optional group as the
            // layout set it.
            switch (caseType) {
                case "调试":
                    testLayout.setVisibility(View.VISIBLE);
                    break;
                case "保养":
                case "维修":
                    fixProtectLayout.setVisibility(View.VISIBLE);
                    break;
                case "投诉":
                    complaintLayout.setVisibility(View.VISIBLE);
                    break;
                case "配件":
                    partsLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(this::onBackClick);
        okButton.setOnClickListener(this::onSubmitClick);

        // Every bar is bound, including bars inside groups that stay hidden.
        bindRatingLevel(serviceAttitudeRating, serviceAttitudeEdit, serviceAttitudeLevelText);
        bindRatingLevel(responseSpeedRating, responseSpeedEdit, responseSpeedLevelText);
        bindRatingLevel(fixQualityRating, fixQualityEdit, fixQualityLevelText);
        bindRatingLevel(partsDeliveryRating, partsDeliveryEdit, partsDeliveryLevelText);
        bindRatingLevel(partsPriceRating, partsPriceEdit, partsPriceLevelText);
        bindRatingLevel(wholeMacRating, wholeMacEdit, wholeMacLevelText);
        bindRatingLevel(handleResultRating, handleResultEdit, handleResultLevelText);

        // Only a revision loads the existing case details; the dialog opened here is handed to
        // ServiceDetailsObserver's handling.
        if (isRevise) {
            showLoadingDialog(getString(R.string.ht_please_wait));
            ApiManager.getHTService().serviceDetails(caseId)
                    .compose(RxHelper.io_main())
                    .subscribe(new ServiceDetailsObserver(this, this,
                            getString(R.string.ht_response_error)));
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        descEdit = findViewById(R.id.et_desc);
        serviceAttitudeRating = findViewById(R.id.rating_bar_service_attitude);
        serviceAttitudeLevelText = findViewById(R.id.tv_service_attitude_level);
        serviceAttitudeEdit = findViewById(R.id.et_service_attitude);
        responseSpeedRating = findViewById(R.id.rating_bar_response_speed);
        responseSpeedLevelText = findViewById(R.id.tv_response_speed_level);
        responseSpeedEdit = findViewById(R.id.et_response_speed);
        fixQualityRating = findViewById(R.id.rating_bar_fix_quality);
        fixQualityLevelText = findViewById(R.id.tv_fix_quality_level);
        fixQualityEdit = findViewById(R.id.et_fix_quality);
        fixProtectLayout = findViewById(R.id.ll_fix_protect);
        partsDeliveryRating = findViewById(R.id.rating_bar_pei_jian_jiao_qi);
        partsDeliveryLevelText = findViewById(R.id.tv_response_pei_jian_jiao_qi);
        partsDeliveryEdit = findViewById(R.id.et_pei_jian_jiao_qi);
        partsPriceRating = findViewById(R.id.rating_bar_pei_jian_price);
        partsPriceLevelText = findViewById(R.id.tv_fix_pei_jian_price);
        partsPriceEdit = findViewById(R.id.et_pei_jian_price);
        partsLayout = findViewById(R.id.ll_pei_jian);
        wholeMacRating = findViewById(R.id.rating_bar_whole_mac_quality);
        wholeMacLevelText = findViewById(R.id.tv_whole_mac_quality);
        wholeMacEdit = findViewById(R.id.et_whole_mac_quality);
        testLayout = findViewById(R.id.ll_test);
        handleResultRating = findViewById(R.id.rating_bar_handle_result);
        handleResultLevelText = findViewById(R.id.tv_handle_result);
        handleResultEdit = findViewById(R.id.et_handle_result);
        complaintLayout = findViewById(R.id.ll_tou_su);
        okButton = findViewById(R.id.tv_ok);

    }

    /**
     * 绑定星级到评价等级
     *
     * @param ratingBar ratingBar
     * @param edit      评价输入框，星级不高于3时显示
     * @param level     level
     */
    public final void bindRatingLevel(ZzRatingBar ratingBar, EditText edit, TextView level) {
        // lastRating is not used; only the new value drives the box and the label.
        ratingBar.setOnRatingChangedListener((currentRating, lastRating) -> {

            // Ratings of 4 or 5 hide the comment box, and any lower value shows it. For example, a
            // rating of 3 keeps the box visible and sets level 3.
            if (currentRating > 3) {
                edit.setVisibility(View.GONE);
            } else {
                edit.setVisibility(View.VISIBLE);
            }

            // Values outside 1 to 5, such as 0, change visibility only and leave the label text as
            // it was.
            switch (currentRating) {
                case 1:
                    level.setText(R.string.ht_remark_level_1);
                    break;
                case 2:
                    level.setText(R.string.ht_remark_level_2);
                    break;
                case 3:
                    level.setText(R.string.ht_remark_level_3);
                    break;
                case 4:
                    level.setText(R.string.ht_remark_level_4);
                    break;
                case 5:
                    level.setText(R.string.ht_remark_level_5);
                    break;
                default:
                    break;
            }
        });
    }

    /* ---------------------- 视图点击 -------------------------------*/
    private void onBackClick(View v) {
        // Leaves without submitting anything.
        closeAct();
    }

    /**
     * Each aspect sends its trimmed comment only when its rating is 3 or less, and null otherwise,
     * matching the box visibility in bindRatingLevel. For example, 5 stars sends null with star 5,
     * and 2 stars with "  slow " sends "slow" with star 2. Every aspect is sent, even when its
     * group is hidden.
     */
    private void onSubmitClick(View v) {
        // 保存参数
        showLoadingDialog(getString(R.string.ht_submitting_text));
        // One body serves both the new and modify paths.
        ServicePoReviewInfoBody body = new ServicePoReviewInfoBody();
        // 工单号
        body.setCaseID(caseId);
        // 服务态度
        body.setServiceAttitudeEvaluation(serviceAttitudeRating.getRating() <= 3 ? serviceAttitudeEdit.getText().toString().trim() : null);
        // 服务态度星级
        body.setServiceAttitudeStar(serviceAttitudeRating.getRating());
        // 维修质量
        body.setMaintenanceQualityEvaluation(fixQualityRating.getRating() <= 3 ? fixQualityEdit.getText().toString().trim() : null);
        // 维修质量星级
        body.setMaintenanceQualityStar(fixQualityRating.getRating());
        // 响应速度
        body.setResponseSpeedEvaluation(responseSpeedRating.getRating() <= 3 ? responseSpeedEdit.getText().toString().trim() : null);
        // 响应速度星级
        body.setResponseSpeedStar(responseSpeedRating.getRating());
        // 整机质量
        body.setCompleteMachineQualityEvaluation(wholeMacRating.getRating() <= 3 ? wholeMacEdit.getText().toString().trim() : null);
        // 整机质量星级
        body.setCompleteMachineQualityStar(wholeMacRating.getRating());
        // 配件交货时间
        body.setDeliveryTimeOfAccessoriesEvaluation(partsDeliveryRating.getRating() <= 3 ? partsDeliveryEdit.getText().toString().trim() : null);
        // 配件交货时间星级
        body.setDeliveryTimeOfAccessoriesStar(partsDeliveryRating.getRating());
        // 配件价格
        body.setAccessoriesPriceEvaluation(partsPriceRating.getRating() <= 3 ? partsPriceEdit.getText().toString().trim() : null);
        // 配件价格星级
        body.setAccessoriesPriceStar(partsPriceRating.getRating());
        // 处理结果
        body.setProcessingResultsEvaluation(handleResultRating.getRating() <= 3 ? handleResultEdit.getText().toString().trim() : null);
        // The body fields are named differently from the views: wholeMac maps to
        // CompleteMachineQuality, partsDelivery to DeliveryTimeOfAccessories, and handleResult to
        // ProcessingResults.
        body.setProcessingResultsStar(handleResultRating.getRating());

        // A revision goes to modifyCaseSubmit with ModifyCaseSubmitObserver, and a new review goes
        // to servicePoReviewInfo with ServicePoReviewObserver. Both observers get the submitting
        // text as their loading view.
        if (isRevise) {
            // 修改
            ApiManager.getHTService().modifyCaseSubmit(body)
                    .compose(RxHelper.io_main())
                    .subscribe(new ModifyCaseSubmitObserver(this, this,
                            getString(R.string.ht_response_error))
                            .setLoadingView(getString(R.string.ht_submitting_text)));
        } else {
            // 新增
            ApiManager.getHTService().servicePoReviewInfo(body)
                    .compose(RxHelper.io_main())
                    .subscribe(new ServicePoReviewObserver(this, this,
                            getString(R.string.ht_response_error))
                            .setLoadingView(getString(R.string.ht_submitting_text)));
        }

    }
    /* --------------------------------------------------------------*/
}
