/*
 * Shares the device named by the 'deviceId' extra with the user whose phone number is typed in.
 * Submitting trims the input and stops with a toast when it is empty; otherwise it sends the share
 * request. A retCode of 1 or more shows a success toast and closes, and lower codes leave the
 * screen open. No result code is set for the caller.
 */
package com.belnoria.lightgofactory.ui.act.device;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.widget.ExtendEditText;

import api.ApiClient;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import observer.ApiObserver;

public class UserShareActivity extends GBaseActivity {
    private TitleBar titleBar;
    private ExtendEditText phoneEdit;
    private Button submitButton;

    private String deviceId;

    private void submitShare() {
        String phone = phoneEdit.getText().toString().trim();
        // Only emptiness is checked here; any non-empty trimmed text is sent as the phone.
        if (TextUtils.isEmpty(phone)) {
            XToastUtil.showNormalToast(getString(R.string.please_input_phone));
            return;
        }
        ApiClient.getApi().shareDeviceToUser(deviceId, phone).compose(RxHelper.io_main()).subscribe(new ApiObserver<Object>(this,
                getString(R.string.response_error)) {
            @Override
            public void dispose(int retCode, Object data) {
                if (retCode < 1) {
                    return;
                }
                XToastUtil.showNormalToast(getString(R.string.share_ok));
                closeAct();
            }
        }.setLoadingView(getString(R.string.please_wait)));
    }

    @Override
    public void initData() {
        deviceId = getIntent().getStringExtra("deviceId");
    }

    @Override
    public void initEvent() {
        // The left title area closes directly, without the OnTitleClickListener the transfer
        // screens use.
        titleBar.getLlLeft().setOnClickListener(view -> closeAct());

        submitButton.setOnClickListener(view-> submitShare());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        phoneEdit = (ExtendEditText) findViewById(R.id.et_phone);
        submitButton = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_share;
    }
    @Override
    public boolean shouldSupportMultiLanguage() {
        return false;
    }

}
