/*
 * Drives the login screen. It restores the saved phone, password and language label, wires the
 * view listeners, and signs the user in by password, by WeChat auth code or by QQ open id and
 * token. Each successful login response goes through startRouting, which stores the account in
 * UserPrefs and then, depending on the account's factory list, fetches permissions for one factory
 * via loginToFactory, shows a factory picker, opens MainActivity directly, or shows
 * showUseXzgDialog. Password login first fetches an encryption key and builds the request
 * parameters from it before calling login. Picking a language saves it and recreates the activity;
 * picking a server saves it and resets ApiClient.
 */
package com.belnoria.lightgofactory.ui.act.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.AppLocaleHelper;
import util.KeyboardUtils;
import util.SharedPrefUtil;

import com.belnoria.base.MD5Utils;
import com.belnoria.base.widget.dialog.DialogUtils;
import com.belnoria.base.widget.dialog.OnTwoBtnClickListener;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.CloudPanRequestParams;
import com.belnoria.lightgofactory.common.utils.DeviceUtils;
import com.belnoria.lightgofactory.common.utils.SwitchServerUtils;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.common.utils.XzgDownloadUtils;
import com.belnoria.lightgofactory.common.utils.XzgInstallUtils;
import com.belnoria.lightgofactory.data.api.entity.CheckAppUpdateEntity;
import com.belnoria.lightgofactory.data.api.entity.UserLoginEntity;
import com.belnoria.lightgofactory.data.api.entity.UserLoginEntity.FactoryEntity;
import com.belnoria.lightgofactory.data.api.entity.UserPermissionEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.act.MainActivity;
import com.belnoria.lightgofactory.ui.widget.LoginListDialog;
import com.belnoria.lightgofactory.wxapi.QqAuthManager;
import com.belnoria.lightgofactory.wxapi.WechatAuthManager;

import api.ApiClient;
import observer.ApiObserver;

import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo810.magpiex.utils.RxHelper;

public class LoginActivity extends GBaseActivity {

    private EditText etPhone;
    private EditText etPassword;
    private ImageView ivPassword;
    private TextView tvLogin;
    private TextView tvForgetPassword;
    private TextView tvRegister;
    private LinearLayout llContactService;
    private ImageView iv_wx_login;
    private ImageView iv_qq_login;
    private LinearLayout root_view;
    private TextView tv_language;
    private ImageView iv_logo;
    private TextView tv_switch_service;

    /**
     * Stays null until checkAppUpdate receives update data; onActivityResult uses it to show the
     * update dialog again.
     */
    private XzgDownloadUtils mDownloadUtils;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        etPhone = findViewById(R.id.et_phone);
        etPassword = findViewById(R.id.et_password);
        ivPassword = findViewById(R.id.iv_password);
        tvLogin = findViewById(R.id.tv_login);
        tvForgetPassword = findViewById(R.id.tv_forget_password);
        tvRegister = findViewById(R.id.tv_register);
        llContactService = findViewById(R.id.ll_contact_service);
        iv_wx_login = findViewById(R.id.iv_wx_login);
        iv_qq_login = findViewById(R.id.iv_qq_login);
        root_view = findViewById(R.id.root_view);
        tv_language = findViewById(R.id.tv_language);
        iv_logo = findViewById(R.id.iv_logo);
        tv_switch_service = findViewById(R.id.tv_switch_service);
        // The server switch entry starts hidden, but its label and click listener are still set in
        // initData and initEvent.
        tv_switch_service.setVisibility(View.GONE);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initData() {
        // Stored ids are not contiguous: onLanguageSelected maps dialog positions 0 to 8 onto ids
        // 0, 2, 4, 5, 6, 7, 8, 9 and 10, and this switch maps those ids back to a label and logo.
        // Id 0 gets one logo and every other listed id shares the second; any other id leaves the
        // layout's own text and image.
        int choosedLanguageId = SharedPrefUtil.getInt("sp_key_of_choosed_language");
        switch (choosedLanguageId) {
            case 0:
                tv_language.setText(R.string.simple_chinese);
                iv_logo.setImageResource(R.mipmap.ic_logozhong);
                break;
            case 2:
                tv_language.setText(R.string.english);
                iv_logo.setImageResource(R.mipmap.ic_logoying);
                break;
            case 9:
                tv_language.setText(R.string.ko_kr_text);
                iv_logo.setImageResource(R.mipmap.ic_logoying);
                break;
            case 6:
                tv_language.setText(R.string.tr_text);
                iv_logo.setImageResource(R.mipmap.ic_logoying);
                break;
            case 4:
                tv_language.setText(R.string.pt_text);
                iv_logo.setImageResource(R.mipmap.ic_logoying);
                break;
            case 7:
                tv_language.setText(R.string.ja_text);
                iv_logo.setImageResource(R.mipmap.ic_logoying);
                break;
            case 10:
                tv_language.setText(R.string.vi_text);
                iv_logo.setImageResource(R.mipmap.ic_logoying);
                break;
            case 8:
                tv_language.setText(R.string.th_text);
                iv_logo.setImageResource(R.mipmap.ic_logoying);
                break;
            case 5:
                tv_language.setText(R.string.ru_text);
                iv_logo.setImageResource(R.mipmap.ic_logoying);
                break;
        }

        // Third-party logins are skipped because startRouting stores a null password for them, so
        // there is nothing to prefill.
        if (!UserPrefs.isThirdPartyLogin()) {
            Intent intent = getIntent();
            boolean autoLogin = intent.getBooleanExtra("auto_login", false);
            String phone = UserPrefs.getPhone();
            String password = UserPrefs.getPassword();
            etPhone.setText(phone);
            // Puts the cursor after the phone text; the null check gives position 0 when no phone
            // was saved.
            etPhone.setSelection(phone != null ? phone.length() : 0);
            // With no saved phone, the stored password is cleared too, so a password never stays
            // saved without a phone.
            if (TextUtils.isEmpty(phone)) {
                etPassword.setText("");
                UserPrefs.setPassword(null);
            } else {
                etPassword.setText(password);
                // Auto login runs only when the intent asks for it and a phone was saved; the
                // saved password is sent as is, even if it is empty.
                if (autoLogin) {
                    // 手机号不为空，自动登录
                    loginWithPassword(phone, DeviceUtils.getDeviceId(), password);
                }
            }
        }

        tv_switch_service.setText("切换服务器：" + SwitchServerUtils.getServer());
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initEvent() {
        root_view.setOnClickListener(view -> KeyboardUtils.hideKeyboard(view));

        // Selected means the password is shown. Each tap flips the state and swaps the
        // transformation method between hidden and plain text.
        ivPassword.setOnClickListener(v -> {
            if (ivPassword.isSelected()) {
                ivPassword.setSelected(false);
                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                ivPassword.setSelected(true);
                etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            // Moves the cursor back to the end of the text after the transformation is swapped.
            etPassword.setSelection(etPassword.getText().toString().length());
        });

        tv_language.setOnClickListener(view -> showLanguageDialog());

        tvForgetPassword.setOnClickListener(v -> {
            // The trimmed phone is passed to the reset screen for prefill, even when it is empty.
            String phone = etPhone.getText().toString().trim();
            Intent intent = new Intent(LoginActivity.this, ResetPasswordActivity.class);
            intent.putExtra("phone", phone);
            startActWithIntent(intent);
        });

        tvRegister.setOnClickListener(v -> startActWithIntent(new Intent(context, RegisterActivity.class)));

        // Both fields are trimmed before checking, so input made only of spaces is rejected with a
        // toast, and surrounding spaces are never sent.
        tvLogin.setOnClickListener(v -> {
            String phone = etPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                XToastUtil.showNormalToast(getString(R.string.phone_input_hint));
                return;
            }
            String password = etPassword.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                XToastUtil.showNormalToast(getString(R.string.password_input_hint));
                return;
            }
            loginWithPassword(phone, DeviceUtils.getDeviceId(), password);
        });

        iv_wx_login.setOnClickListener(view -> loginWithWechat());
        iv_qq_login.setOnClickListener(view -> loginWithQq());

        llContactService.setOnClickListener(v -> showContactServiceDialog());

        tv_switch_service.setOnClickListener(v -> showListDialog(SwitchServerUtils.getServerArray(), true, this::switchServer));
    }

    @SuppressLint("CheckResult")
    private void loginWithPassword(String phone, String deviceId, String password) {
        // flatMap chains the two requests, so login only starts after the key response arrives.
        // CloudPanRequestParams builds two values from that response and the MD5 of the password,
        // and they become the last two login arguments.
        ApiClient.getApi().getEncryptKey().flatMap(response -> {
            String[] params = CloudPanRequestParams.build(response, MD5Utils.encode(password));
            return ApiClient.getApi().login(phone, deviceId, params[0], params[1]);
        }).compose(RxHelper.io_main())
                .subscribe(new ApiObserver<UserLoginEntity>(this, getString(R.string.login_failed)) {
                    @Override
                    public void dispose(int what, UserLoginEntity data) {
                        // A what value below 1 is a failure. Only what == 0 also clears the typed
                        // and stored password, so a later auto login will not reuse it; other
                        // failure codes keep it.
                        if (what < 1) {
                            if (what == 0) {
                                etPassword.setText("");
                                UserPrefs.setPassword(null);
                            }
                            return;
                        }
                        // A success code with no body is reported as a server connection failure
                        // rather than routed.
                        if (data == null) {
                            XToastUtil.showNormalToast(getString(R.string.connect_server_failed));
                            return;
                        }
                        // The plain password the user typed, not its hash, is passed on, so
                        // UserPrefs stores what prefill and auto login later use.
                        startRouting(LoginActivity.this, data, password, false);
                    }
                }.setLoadingView(getString(R.string.login_now)));
    }

    /**
     * Shared by all three login paths; third-party callers pass a null password and isThirdLogin
     * true. factoryList keeps only entries whose isXZGCompany is false, but the branches below
     * test the unfiltered size.
     */
    static void startRouting(LoginActivity act, UserLoginEntity data, String password, boolean isThirdLogin) {
        List<FactoryEntity> factory = data.getFactory();
        ArrayList<FactoryEntity> factoryList = new ArrayList<>();
        for (FactoryEntity factoryEntity : factory) {
            if (!factoryEntity.isXZGCompany()) {
                factoryList.add(factoryEntity);
            }
        }
        // The account is saved before any routing, so it stays stored even when routing ends in a
        // dialog instead of MainActivity.
        String key = data.getKey();
        UserPrefs.setPhone(data.getPhone());
        UserPrefs.setPassword(password);
        UserPrefs.setUserId(data.getUserId());
        UserPrefs.setKey(key);
        UserPrefs.setThirdPartyLogin(isThirdLogin);

        // One factory: if it is a regular one, it is stored and logged into. If it is an XZG
        // company, factoryList is empty and the user is sent to showUseXzgDialog. For example, [A]
        // with A.isXZGCompany() true ends in the dialog.
        if (factory.size() == 1) {
            if (factoryList.size() == 1) {
                FactoryEntity factoryEntity = factoryList.get(0);
                UserPrefs.setFactoryId(factoryEntity.getFactoryId());
                UserPrefs.setFactoryName(factoryEntity.getFactoryName());
                act.loginToFactory(factoryEntity.getFactoryId(), key);
            } else {
                act.showUseXzgDialog();
            }
        } else if (factory.size() > 1) {
            // 多个公司，让用户选择公司
            new LoginListDialog(act.context, data.getFactory(), true, (position, item) -> act.onFactorySelected(key, position, item)).show();
        } else {
            // No factories: canLogin decides. On success, any factory and role left from an
            // earlier session are cleared before entering MainActivity.
            if (data.canLogin()) {
                UserPrefs.setFactoryId(null);
                UserPrefs.setFactoryName(null);
                UserPrefs.setUserRole(null);
                UserPrefs.setLoggedIn(true);
                act.startActWithIntent(new Intent(act.context, MainActivity.class));
                // closeAct follows the start, so Back from MainActivity does not return to this
                // screen.
                act.closeAct();
            } else {
                act.showUseXzgDialog();
            }
        }
    }

    private void showUseXzgDialog() {
        // Checked once when the dialog is built; both the right button label and its action follow
        // this value.
        boolean appInstalled = XzgInstallUtils.isInstalled(context);
        DialogUtils.showMsgDialog(context, getString(R.string.please_use_xzg_to_login), getString(R.string.cancel_text),
                getString(appInstalled ? R.string.open_text : R.string.download_text),
                true, new OnTwoBtnClickListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {
                        if (appInstalled) {
                            XzgInstallUtils.open(context);
                        } else {
                            // If the app is not installed, an update check is started and its
                            // result hands the download to XzgDownloadUtils.
                            checkAppUpdate();
                        }
                    }
                });
    }

    private void checkAppUpdate() {
        ApiClient.getApi().checkAppUpdate()
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<CheckAppUpdateEntity>(this, getString(R.string.download_error)) {
                    @Override
                    public void dispose(int what, CheckAppUpdateEntity data) {
                        // A failed check returns silently here, without the toast shown below for
                        // a missing body.
                        if (what < 1) {
                            // 检验版本失败
                            return;
                        }
                        if (data != null) {
                            // The helper is kept in the field so onActivityResult can show its
                            // dialog again.
                            mDownloadUtils = XzgDownloadUtils.create(LoginActivity.this, data);
                        } else {
                            XToastUtil.showNormalToast(getString(R.string.download_error));
                        }
                    }
                }.setLoadingView(getString(R.string.check_new_app_now)));
    }

    private void loginToFactory(String factoryId, String key) {
        ApiClient.getApi()
                .getUserPermission(factoryId, key)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<UserPermissionEntity>(this, getString(R.string.login_failed)) {
                    @Override
                    public void dispose(int what, UserPermissionEntity data) {
                        // Unlike the other observers here, this one calls super.dispose before its
                        // own handling.
                        super.dispose(what, data);
                        if (what < 1) {
                            XToastUtil.showNormalToast(getString(R.string.connect_server_failed));
                            return;
                        }
                        UserPrefs.setLoggedIn(true);
                        // A missing body still completes the login, with a null role.
                        UserPrefs.setUserRole(data == null ? null : data.getUserRole());

                        Intent intent = new Intent(context, MainActivity.class);
                        startActWithIntent(intent);
                        closeAct();
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    private void showContactServiceDialog() {
        // The right button is handled by CustomerServiceListener, which requests the phone
        // permission and calls the service number.
        DialogUtils.showMsgDialog(this, getString(R.string.contact_customer_service),
                getString(R.string.dial_hint), new CustomerServiceListener(LoginActivity.this));
    }

    /**
     * position is unused; only the chosen item's XZG flag and id matter.
     */
    private void onFactorySelected(String key, int position, FactoryEntity item) {
        if (item.isXZGCompany()) {
            showUseXzgDialog();
        } else {
            UserPrefs.setFactoryId(item.getFactoryId());
            UserPrefs.setFactoryName(item.getFactoryName());
            loginToFactory(item.getFactoryId(), key);
        }
    }


    private void showLanguageDialog() {
        String[] languageArr = getResources().getStringArray(R.array.support_language);
        showListDialog(languageArr, true, this::onLanguageSelected);
    }

    /**
     * Turns a dialog position into the stored language id. For example, position 1 becomes id 2,
     * which initData shows as R.string.english.
     */
    private void onLanguageSelected(int position, String item) {
        switch (position) {
            case 0:
                changeLanguage(0, item);
                break;
            case 1:
                changeLanguage(2, item);
                break;
            case 2:
                changeLanguage(4, item);
                break;
            case 3:
                changeLanguage(5, item);
                break;
            case 4:
                changeLanguage(6, item);
                break;
            case 5:
                changeLanguage(7, item);
                break;
            case 6:
                changeLanguage(8, item);
                break;
            case 7:
                changeLanguage(9, item);
                break;
            case 8:
                changeLanguage(10, item);
                break;
        }
    }


    /**
     * The label is set for immediate feedback. recreate then rebuilds the activity so its
     * resources load under the newly set language.
     */
    private void changeLanguage(int language, String languageStr) {
        if (tv_language != null) {
            tv_language.setText(languageStr);
        }
        AppLocaleHelper.setLanguage(language);
        recreate();
    }

    private void loginWithWechat() {
        WechatAuthManager.authorize((type, authCode) -> {
            // Type 1 means authorization failed; any other type continues with the returned auth
            // code.
            if (type == 1){
                XToastUtil.showNormalToast(getString(R.string.wechat_auth_Login_failed));
                return;
            }

            String deviceId = DeviceUtils.getDeviceId();

            ApiClient.getApi()
                    .wechatLogin(authCode, deviceId)
                    .compose(RxHelper.io_main())
                    .subscribe(new ApiObserver<UserLoginEntity>(this) {
                        @Override
                        public void dispose(int what, UserLoginEntity data) {
                            if (what < 1) {
                                // -4 means the WeChat account has no registered user. The same
                                // auth code is forwarded so RegisterActivity can bind it.
                                if (what == -4) {
                                    //未注册微信账号，跳入注册
                                    Intent intent = new Intent(context, RegisterActivity.class);
                                    intent.putExtra("isWxBind", true);
                                    intent.putExtra("wxAuthCode", authCode);
                                    startActWithIntent(intent);
                                }else {
                                    XToastUtil.showNormalToast(getString(R.string.wechat_auth_Login_failed));
                                }
                                return;
                            }
                            if (data == null) {
                                XToastUtil.showNormalToast(getString(R.string.wechat_auth_Login_failed));
                                return;
                            }
                            // A null password with isThirdLogin true makes initData skip password
                            // prefill on later launches.
                            startRouting(LoginActivity.this, data, null, true);
                        }
                    }.setLoadingView(getString(R.string.please_wait)));

        });
    }

    private void loginWithQq() {
        QqAuthManager.authorize(new QqAuthManager.QqAuthCallback() {
            @Override
            public void onStart() {
                // This dialog covers the QQ authorization; the login request below uses its own
                // loading view.
                showLoadingDialog(null, getString(R.string.please_wait), false);
            }

            @Override
            public void onResult(QqAuthManager.QqAuthInfo info) {
                // Code 1 means QQ authorization failed; otherwise openId and accessToken are used
                // for the login request.
                if (info.code == 1) {
                    XToastUtil.showNormalToast(getString(R.string.qq_auth_Login_failed));
                    return;
                }
                String deviceId = DeviceUtils.getDeviceId();
                ApiClient.getApi()
                        .qqLogin(info.openId, info.accessToken, deviceId)
                        .compose(RxHelper.io_main())
                        .subscribe(new ApiObserver<UserLoginEntity>(LoginActivity.this) {
                            @Override
                            public void dispose(int what, UserLoginEntity data) {
                                if (what < 1) {
                                    if (what == -4) {
                                        //未注册QQ账号，跳入注册
                                        Intent intent = new Intent(context, RegisterActivity.class);
                                        intent.putExtra("isQQBind", true);
                                        // Both QQ credentials are forwarded so RegisterActivity
                                        // can bind the new account to them.
                                        intent.putExtra("qqOpenId", info.openId);
                                        intent.putExtra("qqAccessToken", info.accessToken);
                                        startActWithIntent(intent);
                                    }else {
                                        XToastUtil.showNormalToast(getString(R.string.qq_auth_Login_failed));
                                    }
                                    return;
                                }
                                if (data == null) {
                                    XToastUtil.showNormalToast(getString(R.string.qq_auth_Login_failed));
                                    return;
                                }
                                startRouting(LoginActivity.this, data, null, true);
                            }
                        }.setLoadingView(getString(R.string.please_wait)));
            }

            @Override
            public void onFinish() {
                hideLoadingDialog();
            }
        });
    }


    /**
     * position is unused. The server name is saved and shown, then ApiClient.reset is called so
     * later getApi calls use the new server.
     */
    private void switchServer(int position, String serverName) {
        SwitchServerUtils.setServer(serverName);
        tv_switch_service.setText("切换服务器：" + serverName);
        ApiClient.reset();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 136 is handled, and only when an update download helper exists.
        if (requestCode == 136) {
            if (mDownloadUtils != null) {
                mDownloadUtils.showUpdateDialogIfAlive();
            }
        }
    }
}
