/*
 * Transfers the device from the 'deviceId' extra to the user whose phone number is typed in, after
 * a confirmation dialog. Submitting trims the number and stops with a toast when it is empty.
 * Otherwise it opens a two-button dialog whose message is the hint text followed by the number,
 * and only the right button calls transferDevice. A retCode of 1 or more shows a toast, sets
 * RESULT_OK for the caller and closes.
 */
package com.belnoria.lightgofactory.ui.act.device;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.widget.ExtendEditText;

import api.ApiClient;

import me.zhouzhuo810.magpiex.ui.dialog.TwoBtnTextDialog;
import me.zhouzhuo810.magpiex.ui.widget.MarkView;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import observer.ApiObserver;

public class UserTransferDeviceActivity extends GBaseActivity {
    private TitleBar titleBar;
    private ExtendEditText phoneEdit;
    private Button submitButton;

    private String deviceId;
    /**
     * Comes from the 'isKeep' extra and may be null or empty, in which case transferDevice
     * substitutes its default.
     */
    private String keepFlag;


    /**
     * The phone passed in is the trimmed text captured when submit was tapped; the field is not
     * read again here.
     */
    private void transferDevice(String phone) {
        // "1" is sent when no keep flag was passed in
        ApiClient.getApi().transferDeviceToUser(deviceId, phone,
                TextUtils.isEmpty(keepFlag) ? "1" : keepFlag)
                .compose(RxHelper.io_main()).subscribe(new ApiObserver<Object>(this,
                getString(R.string.response_error)) {
            @Override
            public void dispose(int retCode, Object data) {
                // Codes below 1 leave the screen open with no result set.
                if (retCode < 1) {
                    return;
                }
                XToastUtil.showNormalToast(getString(R.string.transfer_ok));
                // Set before closing, so a caller checking for RESULT_OK can tell the transfer
                // went through.
                setResult(RESULT_OK);
                closeAct();
            }
        }.setLoadingView(getString(R.string.please_wait)));
    }

    @Override
    public void initData() {
        deviceId = getIntent().getStringExtra("deviceId");
        keepFlag = getIntent().getStringExtra("isKeep");

    }

    @Override
    public void initEvent() {
        titleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {
            @Override
            public void onTitleClick(TextView rightTextView) {

            }

            @Override
            public void onLeftClick(ImageView rightImageView, MarkView rightImageMarkView, TextView rightTextMarkView) {
                closeAct();
            }

            @Override
            public void onRightClick(ImageView rightImageView, MarkView rightImageMarkView, TextView rightTextMarkView) {

            }
        });

        submitButton.setOnClickListener(view -> {
            String phone = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                XToastUtil.showNormalToast(getString(R.string.please_input_phone));
                return;
            }
            showTwoBtnTextDialog(getString(R.string.device_transfer), getString(R.string.device_transfer_hint) + phone + " ？", new TwoBtnTextDialog.OnTwoBtnClickListener() {
                @Override
                public void onLeftClick(TextView textView) {

                }

                @Override
                public void onRightClick(TextView textView) {
                    // phone is effectively final, so each dialog sends the number from its own
                    // submit tap.
                    transferDevice(phone);
                }
            });
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        phoneEdit = (ExtendEditText) findViewById(R.id.et_phone);
        submitButton = (Button) findViewById(R.id.btn_submit);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_transfer_device;
    }

    @Override
    public boolean shouldSupportMultiLanguage() {
        return false;
    }
}
