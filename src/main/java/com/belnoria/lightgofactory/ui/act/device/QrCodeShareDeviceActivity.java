/*
 * Shows a QR code for sharing a device and lets the user send a screenshot of it through QQ,
 * WeChat or TIM. initData reads the device id and a note from the launching Intent. generateQrCode
 * joins the literal "1", the current user's id and name, and the device id with '#', encodes that
 * string in an Rx pipeline and puts the bitmap into qrCodeView. Each share button stores an action
 * code in pendingAction and requests MANAGE_EXTERNAL_STORAGE. Once the permission is granted,
 * either directly or after returning from the settings screen, the code captures qrCodeLayout to a
 * file and hands it to the chosen app; onDestroy disposes the encoding subscription.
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
 * 用于生成设备分享二维码
 */
public class QrCodeShareDeviceActivity extends GBaseActivity {

    private TitleBar titleBar;
    private ImageView qrCodeView;
    /**
     * Handle to the pipeline started in generateQrCode, kept so onDestroy can dispose it and stop
     * result callbacks from reaching views of a destroyed activity.
     */
    private Disposable subscription;
    /**
     * The whole container, not qrCodeView alone, is rendered into the image that gets shared.
     */
    private LinearLayout qrCodeLayout;
    private TextView noteView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrcode_share_device;
    }

    @Override
    public void initData() {

        // A missing extra comes back as null; a null deviceId is concatenated into the payload as
        // the text "null" instead of failing, and a null note leaves noteView empty.
        String deviceId = getIntent().getStringExtra("deviceId");
        String shareNote = getIntent().getStringExtra("share_note");
        // noteView is assigned in initView, so this line relies on initView having run before
        // initData.
        noteView.setText(shareNote);
        //生成二维码
        generateQrCode(deviceId, UserPrefs.getUserId(), UserPrefs.getUserName());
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

        // Button codes are WeChat 1, QQ 0 and TIM 2; onGranted and onActivityResult read the same
        // codes, so all three places must change together.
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
     * 选择分享目标，TIM 或者 QQ,WeiXin
     */
    private void chooseShareTarget(int choose) {
        requestStoragePermission(choose);
    }

    /**
     * Last chosen action code, kept as a field because onActivityResult cannot see the lambda
     * argument and must replay the same share after the settings screen returns.
     */
    private int pendingAction;

    /**
     * 弹出是否打开存储权限的弹框
     */
    private void requestStoragePermission(int action) {
        // Stored before the request so that a later return from the settings page knows which
        // share to run; a second tap overwrites the earlier choice.
        pendingAction = action;
        XXPermissions.with(this)
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> deniedList, boolean isNeverAsk) {

                        // Only a permanent denial produces the dialog; an ordinary denial falls
                        // through without a message and the tap has no further effect.
                        if (isNeverAsk) {
                            /* 打开权限弹框 */
                            DialogUtils.showMsgDialog(mContext, getString(R.string.permission_set),
                                    getString(R.string.set_write_external_storage), false, new SimpleTwoBtnClickListener() {
                                        @Override
                                        public void onRightClick() {
                                            // Opens the system permission page with request code
                                            // 0x88, the code onActivityResult checks before
                                            // resuming the pending share.
                                            XXPermissions.startPermissionActivity(QrCodeShareDeviceActivity.this,
                                                    deniedList, 0x88);
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onGranted(List<String> permissionList, boolean isAll) {
                        // A partial grant does nothing. Codes other than 0 and 1 take the final
                        // branch, so 2 (TIM) is handled by the else.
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
    private void generateQrCode(String deviceId, String userId, String userName) {
        // Example: userId u7, userName N1 and deviceId d42 give "1#u7#N1#d42". The string is built
        // at once on the calling thread, and map and the callbacks go through the RxHelper.io_main
        // transformer; doOnSubscribe shows the loading dialog, and doFinally hides it after
        // success, error or disposal.
        subscription = Observable.just("1#" + userId + "#" + userName + "#" + deviceId)
                .map(this::createQrBitmap)
                .compose(RxHelper.io_main())
                .doOnSubscribe(this::showLoading)
                .doFinally(this::hideLoadingDialog)
                .subscribe(this::showQrCode, this::showQrError);
    }

    //生成Bitmap
    private Bitmap createQrBitmap(String content) {
        // An exception from the encoder, or a null result (RxJava 3's map rejects null with a
        // NullPointerException), reaches showQrError instead of showQrCode.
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
     * Every pipeline error gives the same toast, and the throwable is neither shown nor logged.
     */
    private void showQrError(Throwable throwable) throws Throwable {
        /* 提示生成失败 */
        XToastUtil.showNormalToast(getString(R.string.code_error));
    }

    /**
     * 调用QQ，分享截图
     */
    private void saveQrCodeImage() {
        // Despite its name this is the action-0 handler and sends to QQ: it renders qrCodeLayout,
        // writes it to a file, stops quietly if saveToFile returns null, and turns only exceptions
        // from the share call into a toast.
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
     * 调用tim，分享截图
     */
    private void shareQrCodeImage() {
        // Action-2 handler: the same capture and save steps, then the file goes to TIM.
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
        // Action-1 handler: like the others, but it also passes the device_share string as the
        // title of the WeChat share.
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
        // Reached after the settings page that the never-ask dialog opened. The permission is
        // checked again because the user may come back without enabling it, and in that case
        // nothing runs; resultCode is not read.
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
        // Disposing before super.onDestroy stops an encode that is still running from calling
        // showQrCode or showQrError afterwards.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        super.onDestroy();
    }
}
