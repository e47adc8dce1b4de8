/*
 * Builds a QR code whose content is a JSON request to add a user to a company, shows it, and
 * shares a captured image of the code area through QQ, WeChat or TIM. initData wraps the intent's
 * company id and name in an op entity, serialises it with Gson and renders a 500 by 500 bitmap in
 * an Rx chain that shows and hides a loading dialog. Each share button asks for storage permission
 * first. The share type (0 QQ, 1 WeChat, 2 TIM) is kept in pendingShareType so the share can
 * resume in onActivityResult when the settings page started with request code 136 returns.
 */
package com.belnoria.lightgofactory.ui.act.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoria.base.widget.dialog.DialogUtils;
import com.belnoria.base.widget.dialog.SimpleTwoBtnClickListener;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.BitmapSaver;
import com.belnoria.lightgofactory.common.utils.FileShareUtils;
import com.belnoria.lightgofactory.common.utils.ViewCapture;
import com.belnoria.lightgofactory.common.utils.scan.QRCodeEncoder;
import com.belnoria.lightgofactory.data.api.entity.QrCodeAddUserEntity;
import com.belnoria.lightgofactory.data.api.entity.QrCodeOpEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;

import json.JsonUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

public class QrCodeAddUserActivity extends GBaseActivity {

    private TitleBar titleBar;
    private ImageView ivQrCode;
    private LinearLayout llQrCodeShare;
    private TextView tvCompanyName;
    /**
     * Subscription for the QR encoding, held so onDestroy can dispose it if it is still running.
     */
    private Disposable pendingRequest;
    /**
     * Share type chosen before the user is sent to the permission settings page; it is read back
     * when request code 136 returns.
     */
    private int pendingShareType;

    /**
     * 读写权限
     */
    private void requestStoragePermissionThen(int shareType) {
        // Stored before the request because a permanent denial sends the user to settings, and the
        // share then resumes from onActivityResult, which cannot see this method's shareType.
        pendingShareType = shareType;
        XXPermissions.with(this)
                .permission(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        // Only a permanent denial offers the settings page; any other denial ends
                        // without sharing.
                        if (doNotAskAgain) {
                            DialogUtils.showMsgDialog(context, getString(R.string.permission_set), getString(R.string.set_write_external_storage), false, new SimpleTwoBtnClickListener() {
                                @Override
                                public void onRightClick() {
                                    // Request code 136 links this launch to the check in
                                    // onActivityResult.
                                    XXPermissions.startPermissionActivity(QrCodeAddUserActivity.this, permissions, 136);
                                }
                            });
                        }
                    }

                    @Override
                    public void onGranted(List<String> permissions, boolean isAllGranted) {
                        // Any value other than 0 or 1 falls through to TIM.
                        if (isAllGranted) {
                            if (shareType == 0) {
                                shareQrCodeToQq();
                            } else if (shareType == 1) {
                                shareQrCodeToWeChat();
                            } else {
                                shareQrCodeToTim();
                            }
                        }
                    }
                });
    }

    private Bitmap createQrBitmap(String content) {
        // The output is always 500 by 500 pixels.
        return QRCodeEncoder.encode(content, 500, 500);
    }

    private void generateQrCode(String content) {
        // Observable.just followed by map runs the encoding inside the chain, so an exception from
        // the encoder reaches showQrError. doFinally hides the loading dialog after success, after
        // an error and also on disposal.
        pendingRequest = Observable.just(content)
                .map(this::createQrBitmap)
                .compose(RxHelper.io_main())
                .doOnSubscribe(disposable -> showLoadingBeforeRequest(disposable))
                .doFinally(this::hideLoadingDialog)
                .subscribe(bitmap -> showQrBitmap(bitmap), error -> showQrError(error));
    }

    private void showLoadingBeforeRequest(Disposable disposable) throws Throwable {
        showLoadingDialog(this.getString(R.string.please_wait));
    }

    private void showQrBitmap(Bitmap bitmap) throws Throwable {
        // A null bitmap leaves the image view unchanged.
        if (bitmap != null) {
            ivQrCode.setImageBitmap(bitmap);
        }
    }

    private void showQrError(Throwable error) throws Throwable {
        XToastUtil.showNormalToast(getString(R.string.code_error));
    }


    /**
     * 分享二维码到QQ
     */
    private void shareQrCodeToQq() {
        // Captures the share layout as a bitmap and saves it to a file; a null path skips sharing
        // without any message.
        String filePath = BitmapSaver.saveToFile(ViewCapture.capture(llQrCodeShare));
        if (filePath != null) {
            try {
                FileShareUtils.shareViaQq(this, new File(filePath));
            } catch (Exception e) {
                e.printStackTrace();
                XToastUtil.showNormalToast(getString(R.string.base_no_valid_third_app_for_file_preview_hint));
            }
        }
    }


    /**
     * 分享二维码到TIM
     */
    private void shareQrCodeToTim() {
        String filePath = BitmapSaver.saveToFile(ViewCapture.capture(llQrCodeShare));
        if (filePath != null) {
            try {
                FileShareUtils.shareViaTim(this, new File(filePath));
            } catch (Exception e) {
                e.printStackTrace();
                XToastUtil.showNormalToast(getString(R.string.base_no_valid_third_app_for_file_preview_hint));
            }
        }

    }

    /**
     * 分享二维码到微信
     */
    private void shareQrCodeToWeChat() {
        String filePath = BitmapSaver.saveToFile(ViewCapture.capture(llQrCodeShare));
        if (filePath != null) {
            try {
                FileShareUtils.shareViaWeChat(this,getString(R.string.device_share),new File(filePath));
            } catch (Exception e) {
                e.printStackTrace();
                XToastUtil.showNormalToast(getString(R.string.base_no_valid_third_app_for_file_preview_hint));
            }
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrcode_add_user;
    }

    @Override
    public void initData() {
        String companyName = getIntent().getStringExtra("selected_company_name");
        String companyId = getIntent().getStringExtra("selected_company_id");

        tvCompanyName.setText(companyName);

        QrCodeOpEntity<QrCodeAddUserEntity> opEntity = new QrCodeOpEntity<>();
        // The payload is JSON: op is addUserByQrCode and data holds the company id and name.
        opEntity.setOp("addUserByQrCode");

        QrCodeAddUserEntity addUserEntity = new QrCodeAddUserEntity();
        addUserEntity.setCompanyId(companyId);
        addUserEntity.setCompanyName(companyName);

        opEntity.setData(addUserEntity);

        // This JSON string is exactly the content encoded into the QR image.
        String content = JsonUtils.gson.toJson(opEntity);
        generateQrCode(content);
    }


    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> closeAct());
        findViewById(R.id.iv_wei_xin).setOnClickListener(v -> {
            // 1 selects WeChat, 0 selects QQ and 2 selects TIM in the share dispatch.
            requestStoragePermissionThen(1);
        });
        findViewById(R.id.iv_qq).setOnClickListener(v -> {
            requestStoragePermissionThen(0);
        });
        findViewById(R.id.iv_tim).setOnClickListener(v -> {
            requestStoragePermissionThen(2);
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        ivQrCode = findViewById(R.id.iv_qrcode);
        llQrCodeShare = findViewById(R.id.ll_qrcode_share);
        tvCompanyName = findViewById(R.id.tv_company_name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the return from the settings page is handled here; if permission is now granted,
        // the share resumes with the type saved before leaving.
        if (requestCode == 136) {
            if (XXPermissions.isGranted(this, android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                if (pendingShareType == 0) {
                    shareQrCodeToQq();
                } else if (pendingShareType == 1) {
                    shareQrCodeToWeChat();
                } else {
                    shareQrCodeToTim();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a still-running encode from later setting the bitmap on a destroyed
        // screen.
        if (pendingRequest != null && !pendingRequest.isDisposed()) {
            pendingRequest.dispose();
        }
        super.onDestroy();
    }
}
