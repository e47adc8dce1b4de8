/*
 * Final step of sign-up or phone binding, where the user sets a password that must pass
 * PasswordValidator. The password is sent as a lowercase MD5 hash, together with the phone, the
 * verified code from the previous screen and device info. With no bind flag the screen registers
 * the account, stores it with the entered password and opens LoginActivity. With a WX or QQ flag
 * it binds the phone with the extra credentials, stores the account with no password and opens
 * MainActivity. Both paths close all other activities before opening the next screen.
 */
package com.belnoria.lightgofactory.ui.act.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import com.belnoria.base.MD5Utils;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.DeviceUtils;
import com.belnoria.lightgofactory.common.utils.PasswordValidator;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.data.api.entity.UserLoginEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.act.MainActivity;
import com.belnoria.lightgofactory.ui.widget.ExtendEditText;

import api.ApiClient;

import observer.ApiObserver;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

/**
 * 注册设置密码界面
 *
 */
public class RegisterDoneActivity extends GBaseActivity {

    private TitleBar titleBar;
    private ExtendEditText etPassword;
    private ImageView ivPassword;
    private TextView tvRegister;

    private String phone;
    private String code;
    private boolean isWxBind;
    private boolean isQQBind;

    private String wxAuthCode;
    private String qqOpenId;
    private String qqAccessToken;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_user_done;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        code = intent.getStringExtra("code");
        isWxBind = intent.getBooleanExtra("isWxBind", false);
        isQQBind = intent.getBooleanExtra("isQQBind", false);
        wxAuthCode = intent.getStringExtra("wxAuthCode");
        qqOpenId = intent.getStringExtra("qqOpenId");
        qqAccessToken = intent.getStringExtra("qqAccessToken");

        // Bind mode only changes the title and the button text; the input fields stay the same.
        if (isWxBind || isQQBind) {
            titleBar.getTvTitle().setText(getString(R.string.bind_phone));
            tvRegister.setText(getString(R.string.done_text));
        }
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> closeAct());
        // Selected means the password is shown as plain text; resetting the selection keeps the
        // cursor at the end of the text after the switch.
        ivPassword.setOnClickListener(v -> {
            if (ivPassword.isSelected()) {
                ivPassword.setSelected(false);
                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                ivPassword.setSelected(true);
                etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            etPassword.setSelection(etPassword.getText().toString().length());
        });
        tvRegister.setOnClickListener(v -> {
            // The trimmed password is both validated and sent, so leading and trailing spaces are
            // dropped.
            String password = etPassword.getText().toString().trim();
            if (!PasswordValidator.isValid(password)) {
                XToastUtil.showNormalToast(getString(R.string.password_format_error));
                return;
            }
            if (isWxBind || isQQBind) {
                bindPhoneWithPassword(password);
            } else {
                registerWithPassword(password);
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        etPassword = (ExtendEditText) findViewById(R.id.et_password);
        ivPassword = (ImageView) findViewById(R.id.iv_password);
        tvRegister = (TextView) findViewById(R.id.tv_register);
    }

    private void registerWithPassword(final String password) {
        String deviceInfo = DeviceUtils.getDeviceInfo();
        ApiClient.getApi()
                .register(phone, MD5Utils.encode(password).toLowerCase(), code, deviceInfo)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<UserLoginEntity>(this,
                        getString(R.string.register_failed)) {
                    @Override
                    public void dispose(int resultCode, UserLoginEntity entity) {
                        if (resultCode < 1) {
                            return;
                        }
                        if (entity == null) {
                            XToastUtil.showNormalToast(getString(R.string.register_failed));
                            return;
                        }
                        // The entered password is kept in prefs and the third-party flag is
                        // cleared, unlike the bind path; the user is then sent to LoginActivity
                        // rather than MainActivity.
                        UserPrefs.setPassword(password);
                        UserPrefs.setPhone(entity.getPhone());
                        UserPrefs.setUserId(entity.getUserId());
                        UserPrefs.setKey(entity.getKey());
                        UserPrefs.setLoggedIn(true);
                        UserPrefs.setThirdPartyLogin(false);

                        closeAllAct();
                        Intent intent = new Intent(RegisterDoneActivity.this.context, LoginActivity.class);
                        startActWithIntent(intent);
                    }
                }.setLoadingView(getString(R.string.is_the_registered)));
    }

    private void bindPhoneWithPassword(final String password) {
        String lowerPwd = MD5Utils.encode(password).toLowerCase();
        String deviceInfo = DeviceUtils.getDeviceInfo();
        (isWxBind ? ApiClient.getApi().bindWxPhone(wxAuthCode, phone, lowerPwd, code, deviceInfo)
                : ApiClient.getApi().bindQqPhone(qqOpenId, qqAccessToken, phone, lowerPwd, code, deviceInfo))
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<UserLoginEntity>(this,
                        getString(R.string.bind_phone_failed)) {
                    @Override
                    public void dispose(int resultCode, UserLoginEntity entity) {
                        if (resultCode < 1) {
                            return;
                        }
                        if (entity == null) {
                            XToastUtil.showNormalToast(getString(R.string.bind_phone_failed));
                            return;
                        }
                        // The stored password is cleared and the third-party flag set; no factory
                        // or permission data is loaded before MainActivity opens.
                        UserPrefs.setPassword(null);
                        UserPrefs.setPhone(entity.getPhone());
                        UserPrefs.setUserId(entity.getUserId());
                        UserPrefs.setKey(entity.getKey());
                        UserPrefs.setLoggedIn(true);
                        UserPrefs.setThirdPartyLogin(true);

                        closeAllAct();
                        Intent intent = new Intent(RegisterDoneActivity.this.context, MainActivity.class);
                        startActWithIntent(intent);
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }
}
