/*
 * Runs a paperless delivery sign-off: it reads the order identifiers and customer details from the
 * launching intent, asks for location permission and keeps the first location fix, and lets the
 * user request an SMS code, attach photos, rate three items and capture a handwritten signature in
 * NoPaperWriteActivity. Every input change calls checkSubmitBtnEnable, which enables the submit
 * view only once all required inputs are present. On submit, prepareSubmitData builds the request
 * body and Base64-encodes the signature and photos inside an Rx chain, then passes it to sign. On
 * a successful response, sign sets RESULT_OK, posts a success event and closes the screen.
 */
package com.belnoria.nopaper.act;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belnoria.base.widget.toast.XToastUtil;

import com.belnoria.base.IOUtils;
import com.belnoria.base.Logger;
import com.belnoria.base.net.response.BaseResponseObserver;
import com.belnoria.base.net.response.Response;
import com.belnoria.base.photopreview.XPhotoPreview;
import com.belnoria.base.uri.Uri;
import com.belnoria.base.widget.XBaseActivity;
import com.belnoria.countdownview.SmsCountdownView;
import com.belnoria.nopaper.NoPaper;
import com.belnoria.nopaper.R;
import com.belnoria.nopaper.api.Api;
import com.belnoria.nopaper.common.utils.EventBusUtils;
import com.belnoria.nopaper.common.utils.LocationUtils;
import com.belnoria.nopaper.common.widget.ZzImageBox;
import com.belnoria.nopaper.entity.NoPagerSignBody;
import com.belnoria.nopaper.entity.NoPagerSignSuccessEvent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import com.hjq.permissions.XXPermissions;

import io.reactivex.rxjava3.core.Observable;

import com.belnoria.lightgofactory.ui.listener.SimpleTextWatcher;

public class NoPaperSignActivity extends XBaseActivity {
    /**
     * Request code for the signature screen; onActivityResult acts only on results that carry this
     * code.
     */
    private static final int REQUEST_CODE_SIGN = 1;

    /**
     * Intent extra keys that callers must use. The first four values are copied into the order
     * info on submit; the customer name and phone are only displayed.
     */
    public static final String ORDER_NO = "vbeln";
    public static final String GOODS = "posnr";
    public static final String TPNUM = "tpnum";
    public static final String TSNUM = "tsnum";
    public static final String customer_name = "customerName";
    public static final String customer_phone = "customerPhone";
    private TitleBar mTitleBar;
    private TextView mTvCompanyName;
    private TextView mTvLocalContactPhone;
    private EditText mEtAdviceFeedback;
    private EditText mEtVerifyCode;
    private SmsCountdownView mTvSendCode;
    private TextView mTvImgCount;
    private ZzImageBox mZibPhoto;
    private TextView mBtnSignConfirm;
    private AppCompatImageView mIvSignResult;
    private ConstraintLayout mLlSignResult;
    private TextView mTvOk;
    private AppCompatImageView mIvDeviceStatusGood;
    private LinearLayout mLlDeviceStatusGood;
    private AppCompatImageView mIvDeviceStatusBad;
    private LinearLayout mLlDeviceStatusBad;
    private AppCompatImageView mIvAttachFileGood;
    private LinearLayout mLlAttachFileGood;
    private AppCompatImageView mIvAttachFileBad;
    private LinearLayout mLlAttachFileBad;
    private AppCompatImageView mIvAttachFileSignGood;
    private LinearLayout mLlAttachFileSignGood;
    private AppCompatImageView mIvAttachFileSignBad;
    private LinearLayout mLlAttachFileSignBad;
    /**
     * Saved signature image path from NoPaperWriteActivity. It stays null until a signature comes
     * back, and while it is null the submit view stays disabled.
     */
    private String mSignImagePath;
    private String mOrderNo;
    private String mGoods;
    private String mTpnum;
    private String mTsnum;
    /**
     * Latitude and longitude stay null if permission is refused or no fix has arrived yet, and
     * they are then submitted as null.
     */
    private String mLatitude;
    private String mLongitude;
    /**
     * Each rating has three states: null means not chosen and keeps submit disabled, while true or
     * false is set by the good or bad row. prepareSubmitData unboxes these, which relies on submit
     * being enabled only when all three are non-null.
     */
    private Boolean mDeviceStatusGood;
    private Boolean mAttachFileGood;
    private Boolean mAttachFileSignGood;

    @Override
    public int getLayoutId() {
        return R.layout.ht_activity_no_paper_sign;
    }

    @Override
    public void initData() {
        mOrderNo = getIntent().getStringExtra(ORDER_NO);
        mGoods = getIntent().getStringExtra(GOODS);
        mTpnum = getIntent().getStringExtra(TPNUM);
        mTsnum = getIntent().getStringExtra(TSNUM);
        String customerName = getIntent().getStringExtra(customer_name);
        mTvCompanyName.setText(customerName);
        String customerPhone = getIntent().getStringExtra(customer_phone);
        mTvLocalContactPhone.setText(customerPhone);
        // The callback receives the granted permissions and whether all of them were granted.
        XXPermissions.with(this)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .request(this::startLocationIfGranted);

    }

    @Override
    public void initEvent() {

        mTitleBar.getLlLeft().setOnClickListener(v -> closeAct());

        // The countdown starts before the request so the view shows the 60 second wait at once;
        // senMsgCode stops it again if sending fails.
        mTvSendCode.setOnClickListener(v -> {
            mTvSendCode.start(60, null);
            senMsgCode();
        });

        mZibPhoto.setImageLoader(NoPaper.getImageLoader());
        // Photo box events: adding opens the photo chooser, deleting updates the count label and
        // the submit gate, and tapping opens a full-size preview at the tapped position.
        mZibPhoto.setOnImageClickListener(new me.zhouzhuo.zzimagebox.ZzImageBox.OnImageBoxListener() {
            @Override
            public void onAddClick() {
                super.onAddClick();
                choosePhotoFrom();
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDeleteClick(ImageView ivImage, int position, String imageName, Bundle clickedView) {
                super.onDeleteClick(ivImage, position, imageName, clickedView);
                // The label shows the remaining count out of 8, so removing one of 3 photos shows
                // "2/8"; removing the last photo disables submit again.
                mZibPhoto.removeImage(position);
                mTvImgCount.setText(mZibPhoto.getCount() + "/8");
                checkSubmitBtnEnable();
            }

            @Override
            public void onImageClick(int position, String imageName, ImageView ivImage, Bundle clickedView) {
                //查看大图
                XPhotoPreview.with(NoPaperSignActivity.this)
                        //设置集合
                        .sources(mZibPhoto.getAllImagesCustomUri())
                        //设置图片点击的位置
                        .defaultShowPosition(position)
                        //自定义SourceView
                        .show(mZibPhoto);
            }
        });

        // Opens the signature screen; the returned image path is handled in onActivityResult.
        mBtnSignConfirm.setOnClickListener(view ->
                startActForResult(NoPaperWriteActivity.class, REQUEST_CODE_SIGN));
        mEtVerifyCode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                checkSubmitBtnEnable();
            }
        });

        mTvOk.setOnClickListener(v -> {
            // The code is read when the view is tapped; the enable check has already ensured it is
            // not empty.
            prepareSubmitData(mEtVerifyCode.getText().toString());
        });


        // Each good/bad pair acts like a radio choice: tapping one row highlights its icon, greys
        // the other and rechecks the submit gate.
        mLlDeviceStatusGood.setOnClickListener(view -> {
            mDeviceStatusGood = true;
            mIvDeviceStatusGood.setImageResource(R.drawable.ht_ic_manyi_24_blue);
            mIvDeviceStatusBad.setImageResource(R.drawable.ht_ic_bumanyi_24_grey);
            checkSubmitBtnEnable();
        });

        mLlDeviceStatusBad.setOnClickListener(view -> {
            mDeviceStatusGood = false;
            mIvDeviceStatusGood.setImageResource(R.drawable.ht_ic_manyi_24_grey);
            mIvDeviceStatusBad.setImageResource(R.drawable.ht_ic_bumanyi_24_orange);
            checkSubmitBtnEnable();
        });

        mLlAttachFileGood.setOnClickListener(view -> {
            mAttachFileGood = true;
            mIvAttachFileGood.setImageResource(R.drawable.ht_ic_manyi_24_blue);
            mIvAttachFileBad.setImageResource(R.drawable.ht_ic_bumanyi_24_grey);
            checkSubmitBtnEnable();
        });

        mLlAttachFileBad.setOnClickListener(view -> {
            mAttachFileGood = false;
            mIvAttachFileGood.setImageResource(R.drawable.ht_ic_manyi_24_grey);
            mIvAttachFileBad.setImageResource(R.drawable.ht_ic_bumanyi_24_orange);
            checkSubmitBtnEnable();
        });

        mLlAttachFileSignGood.setOnClickListener(view -> {
            mAttachFileSignGood = true;
            mIvAttachFileSignGood.setImageResource(R.drawable.ht_ic_manyi_24_blue);
            mIvAttachFileSignBad.setImageResource(R.drawable.ht_ic_bumanyi_24_grey);
            checkSubmitBtnEnable();
        });

        mLlAttachFileSignBad.setOnClickListener(view -> {
            mAttachFileSignGood = false;
            mIvAttachFileSignGood.setImageResource(R.drawable.ht_ic_manyi_24_grey);
            mIvAttachFileSignBad.setImageResource(R.drawable.ht_ic_bumanyi_24_orange);
            checkSubmitBtnEnable();
        });
    }


    private void startLocationIfGranted(List<String> permission, boolean all) {
        // Location starts only when every requested permission is granted and the activity is
        // still alive.
        if (all && !isDestroyed()) {
            LocationUtils.startLocation(this, (locationUtils, location) -> {
                // Null locations are ignored and updates continue; the first non-null fix stops
                // location and is the only one stored.
                if (location != null) {
                    locationUtils.stopLocation();
                    mLatitude = String.valueOf(location.getLatitude());
                    mLongitude = String.valueOf(location.getLongitude());
                }
            });
        }
    }

    /**
     * All six conditions must hold. For example, with three ratings picked, a code typed and a
     * signature saved but zero photos, submit stays disabled until a photo is added.
     */
    private void checkSubmitBtnEnable() {
        mTvOk.setEnabled(mDeviceStatusGood != null
                && mAttachFileGood != null
                && mAttachFileSignGood != null
                && !TextUtils.isEmpty(mEtVerifyCode.getText().toString())
                && mZibPhoto.getCount() > 0
                && !TextUtils.isEmpty(mSignImagePath));
    }

    private void senMsgCode() {
        Api.getHTService()
                .sendCode()
                .compose(RxHelper.io_main())
                .subscribe(new BaseResponseObserver<Object, Response<Object>>(this,
                        getString(R.string.ht_sms_verification_code_send_failed)) {
                    @Override
                    public int checkResponse(Response<Object> response) {
                        return NoPaper.getResponseChecker().onCheck(response);
                    }

                    @Override
                    public void dispose(int code, Object data) {
                        // The response checker's result decides success; a value below 1 is
                        // treated as failure, and stopping the countdown lets the user ask for a
                        // code again.
                        if (code < 1) {
                            mTvSendCode.stop();
                            return;
                        }
                        XToastUtil.showNormalToast(getString(R.string.ht_sms_verification_code_sent));
                    }
                }.setLoadingView(getString(R.string.ht_please_wait)));
    }

    private void prepareSubmitData(String smsCode) {
        // This dialog is hidden by sign's dispose on a response, or by the error handler if
        // building the body fails.
        showLoadingDialog(getString(R.string.ht_please_wait));
        // The comment and image list are read before the chain starts; the map lambda uses these
        // copies.
        String comment = mEtAdviceFeedback.getText().toString();
        List<Uri> allImages = mZibPhoto.getAllImagesCustomUri();
        Observable.just(smsCode)
                .map(sc -> {
                    NoPagerSignBody signBody = new NoPagerSignBody();
                    signBody.setSmsCode(sc);
                    List<NoPagerSignBody.OrderInfo> orderInfos = new ArrayList<>();
                    NoPagerSignBody.OrderInfo orderInfo = new NoPagerSignBody.OrderInfo();
                    orderInfo.setVbeln(mOrderNo);
                    orderInfo.setPosnr(mGoods);
                    orderInfo.setTpnum(mTpnum);
                    orderInfo.setTsnum(mTsnum);
                    orderInfo.setReceComment(comment);
                    orderInfo.setReceLatitude(mLatitude);
                    orderInfo.setReceLongitude(mLongitude);
                    // Each rating is sent as "1" for good and "0" for bad.
                    orderInfo.setZjwhShdw(mDeviceStatusGood ? "1" : "0");
                    orderInfo.setZjbjShdw(mAttachFileGood ? "1" : "0");
                    orderInfo.setZoptionShdw(mAttachFileSignGood ? "1" : "0");
                    orderInfos.add(orderInfo);
                    signBody.setNpDelivery(orderInfos);

                    List<NoPagerSignBody.ImageInfo> imageInfos = new ArrayList<>();
                    // The signature image is added first with type "1"; it reads the file at the
                    // path returned by the signature screen.
                    byte[] signBytes = fileToByteArray(new File(mSignImagePath));
                    String signBase64 = Base64.encodeToString(signBytes, Base64.DEFAULT);
                    imageInfos.add(new NoPagerSignBody.ImageInfo(signBase64, "1"));

                    // Photos follow with type "0". A URI with a null path is skipped, so a
                    // signature plus 3 readable photos gives 4 image entries.
                    for (Uri uri : allImages) {
                        String path = uri.getPath();
                        if (path != null) {
                            byte[] imgBytes = fileToByteArray(new File(path));
                            String base64 = Base64.encodeToString(imgBytes, Base64.DEFAULT);
                            imageInfos.add(new NoPagerSignBody.ImageInfo(base64, "0"));
                        }
                    }
                    signBody.setNpImage(imageInfos);
                    return signBody;
                })
                .compose(RxHelper.io_main())
                .subscribe(this::sign, throwable -> {
                    hideLoadingDialog();
                    XToastUtil.showNormalToast(getString(R.string.ht_response_error));
                });
    }

    private void sign(NoPagerSignBody body) {
        Api.getHTService().userSet(body).compose(RxHelper.io_main())
                .subscribe(new BaseResponseObserver<Object, Response<Object>>(this,
                        getString(R.string.ht_response_error)) {
                    @Override
                    public int checkResponse(Response<Object> response) {
                        return NoPaper.getResponseChecker().onCheck(response);
                    }

                    @Override
                    public void dispose(int code, Object data) {
                        hideLoadingDialog();
                        // On failure the dialog is hidden and the screen stays open, so the user
                        // can submit again.
                        if (code < 1) {
                            return;
                        }
                        // The result is set before closing so the caller receives RESULT_OK; the
                        // event also notifies subscribers that are not waiting for a result.
                        setResult(RESULT_OK);
                        EventBusUtils.post(NoPagerSignSuccessEvent.getInstance());
                        closeAct();
                    }
                }.setLoadingView(getString(R.string.ht_please_wait)));
    }

    /**
     * Reads the whole file into memory in 1024-byte chunks; a 2500-byte file is read as 1024, 1024
     * and 452 bytes. On an IOException it logs the error and returns null, and it closes both
     * streams in every case.
     */
    public static byte[] fileToByteArray(File file) {
        FileInputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            outputStream = new ByteArrayOutputStream();
            inputStream = new FileInputStream(file);

            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            outputStream.flush();
            return outputStream.toByteArray();
        } catch (IOException e) {
            Logger.printStackTrace(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
            IOUtils.closeQuietly(outputStream);
        }
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTitleBar = findViewById(R.id.title_bar);
        mTvCompanyName = findViewById(R.id.tv_company_name);
        mTvLocalContactPhone = findViewById(R.id.tv_local_contact_phone);
        mEtAdviceFeedback = findViewById(R.id.et_advice_feedback);
        mEtVerifyCode = findViewById(R.id.et_verify_code);
        mTvSendCode = findViewById(R.id.tv_send_code);
        mTvImgCount = findViewById(R.id.tv_img_count);
        mZibPhoto = findViewById(R.id.zib_photo);
        mBtnSignConfirm = findViewById(R.id.btn_sign_confirm);
        mIvSignResult = findViewById(R.id.iv_sign_result);
        mLlSignResult = findViewById(R.id.ll_sign_result);
        mTvOk = findViewById(R.id.tv_ok);
        mIvDeviceStatusGood = findViewById(R.id.iv_device_status_good);
        mLlDeviceStatusGood = findViewById(R.id.ll_device_status_good);
        mIvDeviceStatusBad = findViewById(R.id.iv_device_status_bad);
        mLlDeviceStatusBad = findViewById(R.id.ll_device_status_bad);
        mIvAttachFileGood = findViewById(R.id.iv_attach_file_good);
        mLlAttachFileGood = findViewById(R.id.ll_attach_file_good);
        mIvAttachFileBad = findViewById(R.id.iv_attach_file_bad);
        mLlAttachFileBad = findViewById(R.id.ll_attach_file_bad);
        mIvAttachFileSignGood = findViewById(R.id.iv_attach_file_sign_good);
        mLlAttachFileSignGood = findViewById(R.id.ll_attach_file_sign_good);
        mIvAttachFileSignBad = findViewById(R.id.iv_attach_file_sign_bad);
        mLlAttachFileSignBad = findViewById(R.id.ll_attach_file_sign_bad);
        // Submit starts disabled; only checkSubmitBtnEnable turns it on.
        mTvOk.setEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful signature result is used. A result with no data is ignored. A result
        // without a path extra sets the path to null, which skips the preview and leaves submit
        // disabled.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SIGN) {
            if (data != null) {
                mSignImagePath = data.getStringExtra(NoPaperWriteActivity.SIGN_IMAGE_PATH);
                if (mSignImagePath != null) {
                    mIvSignResult.setImageURI(android.net.Uri.parse(mSignImagePath));
                    mLlSignResult.setVisibility(View.VISIBLE);
                }
                checkSubmitBtnEnable();
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onPhotoChosen(Uri imageUri) {
        super.onPhotoChosen(imageUri);
        mZibPhoto.addImage(imageUri);
        mTvImgCount.setText(mZibPhoto.getCount() + "/8");
        checkSubmitBtnEnable();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onPhotoTaken(Uri photoUri) {
        super.onPhotoTaken(photoUri);
        mZibPhoto.addImage(photoUri);
        mTvImgCount.setText(mZibPhoto.getCount() + "/8");
        checkSubmitBtnEnable();
    }
}
