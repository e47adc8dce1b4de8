/*
 * Shows one repair order identified by the RECORD_ID intent extra. initData opens a loading dialog
 * and requests the order details through ServiceDetailsObserver. loadPreviewPics fetches the
 * order's photo URLs, fills the image box and its count, and hides the dialog on success or error.
 * The photo request is kept in serviceDetailsRequest so onDestroy can cancel it. Tapping a photo
 * opens a preview of all images starting at that one, and tapping the details text shows or hides
 * the customer block.
 */
package com.belnoria.repair;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoria.base.photopreview.XPhotoPreview;
import com.belnoria.base.widget.XBaseActivity;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.repair.api.ApiManager;
import com.belnoria.repair.api.entity.response.PreviewPicEntity;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

import me.zhouzhuo.zzimagebox.ZzImageBox;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import observer.ServiceDetailsObserver;

import util.ListUtils;

/**
 * @desc 维修详情
 */
public class RepairDetailsActivity extends XBaseActivity {
    public static final String RECORD_ID = "record_id";
    public TitleBar titleBar;
    public TextView workOrderNoText;
    public TextView fixTypeText;
    public TextView detailsText;
    public TextView companyNameText;
    public TextView useNameText;
    public TextView registerAddressText;
    public TextView salesOrgText;
    public LinearLayout customerDetailsLayout;
    public TextView machineNoText;
    public TextView macTypeText;
    public TextView serviceOrgText;
    public TextView localContactPersonText;
    public TextView localContactPhoneText;
    public TextView reportFixAddressText;
    public TextView descText;
    public TextView imageCountText;
    public ZzImageBox imageBox;
    public String recordId;
    public Disposable serviceDetailsRequest;

    @Override
    public int getLayoutId() {
        return R.layout.ht_activity_repair_details;
    }

    @Override
    public void initData() {
        // The loading dialog shown here is hidden by the details observer when the order has no
        // photos or cannot be loaded, otherwise by the preview-picture callbacks.
        recordId = getIntent().getStringExtra(RECORD_ID);
        // The dialog is shown before subscribing so that it covers the whole request.
        showLoadingDialog(getString(R.string.ht_please_wait));
        ApiManager.getHTService().serviceDetails(recordId)
                .compose(RxHelper.io_main())
                .subscribe(new ServiceDetailsObserver(this, this, getString(R.string.ht_response_error), true));
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(this::onBackClicked);
        detailsText.setOnClickListener(this::toggleCustomerDetails);
        imageBox.setImageLoader(RepairUtils.getGlobalImageBoxImageLoader());
        imageBox.setOnImageClickListener(new ZzImageBox.OnImageBoxListener() {
            @Override
            public void onImageClick(int position, String imgUrl, ImageView imageView, Bundle extraData) {
                // The preview takes the box's current image list, opens at the tapped index and is
                // anchored to the box view.
                XPhotoPreview.with(RepairDetailsActivity.this)
                        .sources(imageBox.getAllImages())
                        .defaultShowPosition(position)
                        .show(imageBox);
            }
        });
    }

    @Override
    public void initView(Bundle state) {
        titleBar = findViewById(R.id.title_bar);
        workOrderNoText = findViewById(R.id.tv_work_order_no);
        fixTypeText = findViewById(R.id.tv_fix_type);
        detailsText = findViewById(R.id.tv_details);
        companyNameText = findViewById(R.id.tv_company_name);
        useNameText = findViewById(R.id.tv_use_name);
        registerAddressText = findViewById(R.id.tv_register_address);
        salesOrgText = findViewById(R.id.tv_sales_ji_gou);
        customerDetailsLayout = findViewById(R.id.ll_customer_details);
        machineNoText = findViewById(R.id.tv_machine_no);
        macTypeText = findViewById(R.id.tv_mac_type);
        serviceOrgText = findViewById(R.id.tv_service_ji_gou_mac);
        localContactPersonText = findViewById(R.id.tv_local_contact_person);
        localContactPhoneText = findViewById(R.id.tv_local_contact_phone);
        reportFixAddressText = findViewById(R.id.tv_report_fix_address);
        descText = findViewById(R.id.tv_desc);
        imageCountText = findViewById(R.id.tv_img_count);
        imageBox = findViewById(R.id.zib_photo);
    }

    private void onBackClicked(View v) {
        closeAct();
    }

    private void toggleCustomerDetails(View v) {
        // Flips between visible and gone; any other state, such as invisible, counts as hidden and
        // becomes visible.
        if (customerDetailsLayout.getVisibility() == View.VISIBLE) {
            customerDetailsLayout.setVisibility(View.GONE);
        } else {
            customerDetailsLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the photo request to cancelDisposable; the field is still null if loadPreviewPics
        // never ran.
        cancelDisposable(serviceDetailsRequest);
    }

    public final void loadPreviewPics(String recordId) {
        // Overwrites serviceDetailsRequest, so onDestroy only cancels the latest photo request.
        serviceDetailsRequest = ApiManager.getHTService().previewPic(recordId)
                .compose(RxHelper.io_main())
                .subscribe(this::onPreviewLoaded, this::onPreviewError);
    }

    private void onPreviewError(Throwable throwable) throws Throwable {
        // An error only closes the dialog; no message is shown.
        hideLoadingDialog();
    }

    private void onPreviewLoaded(PreviewPicEntity response) throws Throwable {
        // Hides the dialog first, so it closes on every response. Only code 20000 goes on, and any
        // other code shows the server message as an error toast.
        hideLoadingDialog();
        if (response.getCode() == 20000) {
            PreviewPicEntity.DataEntity data = response.getData();
            if (data != null) {
                List<String> preViewList = data.getPreViewList();
                if (!ListUtils.isEmpty(preViewList)) {
                    // The count is shown against a fixed 8, so three URLs give 3/8; an empty or
                    // missing list leaves both the box and the count untouched.
                    imageCountText.setText(preViewList.size() + "/8");
                    imageBox.addImages(preViewList);
                }
            }
        } else {
            XToastUtil.showErrorToast(response.getMessage());
        }
    }
}
