/*
 * Shows a QR code for transferring a device and lets the user send a screenshot of it to QQ,
 * WeChat or TIM. initData takes the device id, the isKeep flag and a note from the Intent, and it
 * may set RESULT_OK at once. It then encodes a '#'-joined payload with the literal "3", the user
 * id, the user name, the device id and the flag, runs it through an Rx pipeline and shows the
 * result in qrCodeView. Share buttons go through a MANAGE_EXTERNAL_STORAGE request, with
 * pendingAction carrying the chosen target across a trip to the settings screen. After that the
 * code captures qrCodeLayout to a file for the chosen app, and onDestroy disposes the encoding
 * subscription.
 */
package com.belnoria.lightgofactory.ui.act.device;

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
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.common.utils.ViewCapture;
import com.belnoria.lightgofactory.common.utils.scan.QRCodeEncoder;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;

import java.io.File;
import java.util.List;

import io.reactivex.rxjava3.disposables.Disposable;
import me.zhouzhuo810.magpiex.ui.widget.MarkView;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import io.reactivex.rxjava3.core.Observable;

/**
 * 设备转移二维码页面
 */
public class QrCodeTransferDeviceActivity extends GBaseActivity {

    private TitleBar titleBar;
    private ImageView qrCodeView;
    /**
     * Kept so onDestroy can dispose the encode and stop its callbacks from touching views after
     * destruction.
     */
    private Disposable subscription;
    /**
     * This container is what gets captured for sharing, so the image holds its whole contents, not
     * only the code bitmap.
     */
    private LinearLayout qrCodeLayout;
    /**
     * Raw isKeep extra, which may be null. It decides the activity result and also becomes the
     * last field of the payload.
     */
    private String keepFlag;
    private TextView noteView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrcode_transfer_device;
    }

    @Override
    public void initData() {

        String deviceId = getIntent().getStringExtra("deviceId");
        // When the extra is absent keepFlag is null: the RESULT_OK branch below is skipped, and
        // the payload ends with the text "null".
        keepFlag = getIntent().getStringExtra("isKeep");
        String transferNote = getIntent().getStringExtra("transfer_note");
        noteView.setText(transferNote);
        // Only the exact string "0" sets RESULT_OK. Because it is set up front, the caller
        // receives RESULT_OK however this screen closes unless a later setResult replaces it; any
        // other value leaves the default RESULT_CANCELED.
        if (keepFlag != null && keepFlag.equals("0")) {
            setResult(RESULT_OK);
        }

        //生成二维码
        generateQrCode(deviceId, UserPrefs.getUserId(), keepFlag, UserPrefs.getUserName());
    }

    @Override
    public void initEvent() {
        titleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {
            @Override
            public void onLeftClick(ImageView imageView, MarkView markView, TextView textView) {
                closeAct();
            }

            @Override
            public void onTitleClick(TextView textView) {

            }

            @Override
            public void onRightClick(ImageView imageView, MarkView markView, TextView textView) {

            }
        });
        // WeChat maps to 1, QQ to 0 and TIM to 2; onGranted and onActivityResult decode the same
        // numbers.
        findViewById(R.id.iv_wei_xin).setOnClickListener(v -> chooseShareTarget(1));

        findViewById(R.id.iv_qq).setOnClickListener(v -> chooseShareTarget(0));

        findViewById(R.id.iv_tim).setOnClickListener(v -> chooseShareTarget(2));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        qrCodeView = findViewById(R.id.iv_qrcode);
        qrCodeLayout = findViewById(R.id.ll_qrcode_share);
        noteView = findViewById(R.id.tv_note);
    }

    /**
     * 选择分享目标，TIM 或者 QQ
     */
    private void chooseShareTarget(int choose) {
        requestStoragePermission(choose);
    }

    /**
     * Remembers the last tapped target so onActivityResult, which has no access to the request's
     * lambda argument, can run the same share.
     */
    private int pendingAction;

    /**
     * 弹出是否打开存储权限的弹框
     */
    private void requestStoragePermission(int action) {
        // Set before the request starts; a second tap replaces the earlier choice.
        pendingAction = action;
        XXPermissions.with(this)
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> deniedList, boolean isNeverAsk) {

                        // Only a permanent denial leads to the dialog; any other denial ends here
                        // silently.
                        if (isNeverAsk) {
                            /* 打开权限弹框 */
                            DialogUtils.showMsgDialog(mContext, getString(R.string.permission_set),
                                    getString(R.string.set_write_external_storage), false, new SimpleTwoBtnClickListener() {
                                        @Override
                                        public void onRightClick() {
                                            // The request code 0x88 passed here is the one
                                            // onActivityResult waits for.
                                            XXPermissions.startPermissionActivity(QrCodeTransferDeviceActivity.this,
                                                    deniedList, 0x88);
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onGranted(List<String> permissionList, boolean isAll) {
                        // Nothing happens unless every requested permission was granted; any code
                        // other than 0 or 1 falls to the TIM branch.
                        if (isAll) {
                            if (action == 0) {
                                saveQrCodeImage();
                            } else if (action == 1) {
                                shareQrCodeWithTitle();
                            } else {
                                shareQrCodeImage();
                            }
                        }
                    }
                });
    }

    //生成二维码
    private void generateQrCode(String deviceId, String userId, String keep, String userName) {
        // Fields run in the order userId, userName, deviceId, keep, even though the method takes
        // deviceId first. Example: u7, N1, d42 and keep "0" give "3#u7#N1#d42#0". The loading
        // dialog appears on subscribe and doFinally hides it whether encoding succeeds, fails or
        // is disposed.
        subscription = Observable.just("3#" + userId + "#" + userName + "#" + deviceId + "#" + keep)
                .map(this::createQrBitmap)
                .compose(RxHelper.io_main())
                .doOnSubscribe(this::showLoading)
                .doFinally(this::hideLoadingDialog)
                .subscribe(this::showQrCode, this::showQrError);
    }


    //生成Bitmap
    private Bitmap createQrBitmap(String content) {
        // A thrown exception or a null return ends in showQrError, because RxJava 3's map does not
        // pass null downstream.
        return QRCodeEncoder.encode(content, 500, 500);
    }

    private void showLoading(Disposable disposable) throws Throwable {
        showLoadingDialog(getString(R.string.please_wait));
    }

    private void showQrCode(Bitmap bitmap) throws Throwable {
        if (bitmap != null) {
            qrCodeView.setImageBitmap(bitmap);
        }
    }

    /**
     * One toast covers every failure, and the cause is discarded.
     */
    private void showQrError(Throwable throwable) throws Throwable {
        /* 提示生成失败 */
        XToastUtil.showNormalToast(getString(R.string.code_error));
    }

    /**
     * 调用QQ，分享截图
     */
    private void saveQrCodeImage() {
        // Action-0 handler, which shares to QQ despite its name. A null path from saveToFile ends
        // it silently, and only a failure of the share call produces the toast.
        Bitmap bitmap = ViewCapture.capture(qrCodeLayout);
        String path = BitmapSaver.saveToFile(bitmap);
        if (path != null) {
            try {
                FileShareUtils.shareViaQq(this, new File(path));
            } catch (Exception e) {
                e.printStackTrace();
                XToastUtil.showNormalToast(getString(R.string.base_no_valid_third_app_for_file_preview_hint));
            }
        }
    }

    /**
     * 调用TIM，分享截图
     */
    private void shareQrCodeImage() {
        // Action-2 handler: the captured file goes to TIM.
        Bitmap bitmap = ViewCapture.capture(qrCodeLayout);
        String path = BitmapSaver.saveToFile(bitmap);
        if (path != null) {
            try {
                FileShareUtils.shareViaTim(this, new File(path));
            } catch (Exception e) {
                e.printStackTrace();
                XToastUtil.showNormalToast(getString(R.string.base_no_valid_third_app_for_file_preview_hint));
            }
        }
    }

    /**
     * 调用微信，分享截图
     */
    private void shareQrCodeWithTitle() {
        // Action-1 handler: the WeChat share also carries the device_share string as its title.
        Bitmap bitmap = ViewCapture.capture(qrCodeLayout);
        String path = BitmapSaver.saveToFile(bitmap);
        if (path != null) {
            try {
                FileShareUtils.shareViaWeChat(this, getString(R.string.device_share), new File(path));
            } catch (Exception e) {
                e.printStackTrace();
                XToastUtil.showNormalToast(getString(R.string.base_no_valid_third_app_for_file_preview_hint));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Resumes the stored action only if the permission is now granted, since the user may
        // leave settings without enabling it; resultCode is ignored.
        if (requestCode == 0x88) {
            if (XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                if (pendingAction == 0) {
                    saveQrCodeImage();
                } else if (pendingAction == 1) {
                    shareQrCodeWithTitle();
                } else {
                    shareQrCodeImage();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Disposal comes before super.onDestroy so a late result cannot reach views of a destroyed
        // activity.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        super.onDestroy();
    }
}
