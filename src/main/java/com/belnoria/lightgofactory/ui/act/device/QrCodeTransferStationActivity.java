/*
 * Shows a QR code for transferring a station and lets the user share a screenshot of it through
 * QQ, WeChat or TIM. initData reads stationId and a note from the Intent and passes the id, along
 * with the current user's id and name, to generateQrCode. That method joins them with '#' behind a
 * leading "2", encodes the string in an Rx pipeline and puts the bitmap into qrCodeView. Share
 * taps store an action code in pendingAction and request MANAGE_EXTERNAL_STORAGE. On a grant,
 * direct or after the settings screen, the code captures qrCodeLayout to a file for the chosen
 * app, and onDestroy disposes the pending encode.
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
 * 站点转移二维码页面
 */
public class QrCodeTransferStationActivity extends GBaseActivity {

    private TitleBar titleBar;
    private ImageView qrCodeView;
    /**
     * Subscription of the encode, kept so onDestroy can cancel callbacks that would otherwise
     * arrive after destruction.
     */
    private Disposable subscription;
    /**
     * Captured as a whole when sharing, so everything inside it ends up in the shared image.
     */
    private LinearLayout qrCodeLayout;
    private TextView noteView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrcode_transfer_station;
    }

    @Override
    public void initData() {

        // stationId is passed into generateQrCode's deviceId parameter; a missing extra is null
        // and appears in the payload as the text "null".
        String stationId = getIntent().getStringExtra("stationId");
        String transferNote = getIntent().getStringExtra("transfer_note");
        // Depends on initView having assigned noteView first; a null note leaves the view empty.
        noteView.setText(transferNote);
        // No activity result is set on this screen, so the caller gets the default result.
        generateQrCode(stationId, UserPrefs.getUserId(), UserPrefs.getUserName());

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
        // Codes: WeChat 1, QQ 0, TIM 2, matching the branches in onGranted and onActivityResult.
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
     * Holds the chosen target across the trip to system settings, where the request callback's own
     * argument is no longer available.
     */
    private int pendingAction;

    /**
     * 弹出是否打开存储权限的弹框
     */
    private void requestStoragePermission(int action) {
        // Recorded first so onActivityResult can replay it; a new tap replaces it.
        pendingAction = action;
        XXPermissions.with(this)
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> deniedList, boolean isNeverAsk) {

                        // Only a permanent denial shows the dialog; other denials end without
                        // feedback.
                        if (isNeverAsk) {
                            /* 打开权限弹框 */
                            DialogUtils.showMsgDialog(mContext, getString(R.string.permission_set),
                                    getString(R.string.set_write_external_storage), false, new SimpleTwoBtnClickListener() {
                                        @Override
                                        public void onRightClick() {
                                            // Request code 0x88 links this launch to the check in
                                            // onActivityResult.
                                            XXPermissions.startPermissionActivity(QrCodeTransferStationActivity.this,
                                                    deniedList, 0x88);
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onGranted(List<String> permissionList, boolean isAll) {
                        // Requires a full grant. Code 0 goes to QQ, 1 to WeChat, and anything
                        // else, including 2, to TIM.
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
        // Example: userId u7, userName N1 and stationId s9 give "2#u7#N1#s9". doOnSubscribe shows
        // the loading dialog, and doFinally hides it on success, error or disposal.
        subscription = Observable.just("2#" + userId + "#" + userName + "#" + deviceId)
                .map(this::createQrBitmap)
                .compose(RxHelper.io_main())
                .doOnSubscribe(this::showLoading)
                .doFinally(this::hideLoadingDialog)
                .subscribe(this::showQrCode, this::showQrError);
    }


    //生成Bitmap
    private Bitmap createQrBitmap(String content) {
        // A failure or null result from the encoder goes to showQrError, since RxJava 3's map
        // turns a null into a NullPointerException.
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
     * The same toast is shown for any error, and the cause is dropped.
     */
    private void showQrError(Throwable throwable) throws Throwable {
        /* 提示生成失败 */
        XToastUtil.showNormalToast(getString(R.string.code_error));
    }

    /**
     * 调用QQ，分享截图
     */
    private void saveQrCodeImage() {
        // Action-0 handler that shares to QQ. It returns silently when saveToFile gives null, and
        // only exceptions from the share call become a toast.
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
        // Action-2 handler: same capture and save, then the file goes to TIM.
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
        // Action-1 handler for WeChat; the title comes from the device_share string on this
        // station screen as well.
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
        // Runs the stored action only if the permission is now held, because the user can return
        // from settings without granting it; resultCode is not used.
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
        // Disposing before super.onDestroy keeps an unfinished encode from calling back into this
        // activity.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        super.onDestroy();
    }
}
