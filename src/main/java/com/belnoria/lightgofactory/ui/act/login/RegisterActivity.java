/*
 * Collects a phone number, asks the server to send an SMS code for it, and opens
 * RegisterCheckCodeActivity to confirm that code, either for a new registration or, when the
 * launching intent sets isWxBind or isQQBind, to bind a phone to that account. initView looks up
 * the views that initData and initEvent then use, so it has to run before them. The register
 * button's click handler decides between requesting a fresh code and reopening the check screen,
 * using lastPhone and the static, package-visible smsCodeExpireTime. When the check screen returns
 * RESULT_OK, this screen closes with RESULT_OK too.
 */
package com.belnoria.lightgofactory.ui.act.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belnoria.base.Logger;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.PhoneCallUtil;
import com.belnoria.lightgofactory.common.utils.SwitchServerUtils;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.data.api.entity.AreaCodeSmsSupportEntity;
import com.belnoria.lightgofactory.data.api.entity.VerificationCodeEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.act.splash.AgreementActivity;
import com.belnoria.lightgofactory.ui.listener.SimpleTextWatcher;
import com.belnoria.lightgofactory.ui.widget.ExtendEditText;

import api.ApiClient;
import observer.ApiObserver;

import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

public class RegisterActivity extends GBaseActivity {
    private TitleBar titleBar;

    private ExtendEditText phoneEditText;

    private TextView registerButton;

    private LinearLayout protocolLayout;

    private TextView areaCodeText;

    private LinearLayout areaCodeLayout;

    /**
     * 短信验证码过期时间戳
     */
    static long smsCodeExpireTime = 0;

    /**
     * The trimmed number the last code was requested for, or the stored phone in a logged-in bind
     * flow. Starting as "" means the first click with any non-empty number always requests a code.
     */
    private String lastPhone = "";

    private boolean isWxBind;
    private boolean isQQBind;

    /**
     * Set only after a successful send: true when the user is logged in or the server reports the
     * number as already registered.
     */
    private boolean isRegisterDone;

    private String wxAuthCode;

    private String qqOpenId;
    private String qqAccessToken;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_main;
    }

    @Override
    public void initData() {

        Intent intent = getIntent();
        // Missing extras fall back to false or null, which gives the plain registration flow.
        isWxBind = intent.getBooleanExtra("isWxBind", false);
        isQQBind = intent.getBooleanExtra("isQQBind", false);
        wxAuthCode = intent.getStringExtra("wxAuthCode");
        qqOpenId = intent.getStringExtra("qqOpenId");
        qqAccessToken = intent.getStringExtra("qqAccessToken");


        // A logged-in user who is not binding has nothing to do here, so the screen closes and
        // returns before any request. In a bind flow the stored number is fixed and the button is
        // enabled directly, because initEvent attaches the text watcher only for logged-out users.
        if (UserPrefs.isLoggedIn()) {
            if (!isWxBind&&!isQQBind){
            closeAct();
             return;
            }
            lastPhone = UserPrefs.getPhone();
            phoneEditText.setText(lastPhone);
            phoneEditText.setEnabled(false);

            registerButton.setBackgroundResource(R.drawable.bg_click_round_rect_5dp_blue_to_dark_blue);
            registerButton.setEnabled(true);
            registerButton.setSelected(true);
        }

        setDefaultAreaCode();
        // Both flows look up the default area code; only the bind flows swap the title and button
        // text.
        if (isWxBind||isQQBind){
            titleBar.getTvTitle().setText(getString(R.string.bind_phone));
            registerButton.setText(getString(R.string.ok_text));
        }
    }

    /**
     * Picks a default area-code label by comparing the device country code (upper-cased) with each
     * server entry's code (lower-cased). The first entry that matches in either direction wins,
     * and the label gets the device country code, not the entry's code. For example, an entry
     * "+44" with country code "44" matches in the second branch.
     */
    private void setDefaultAreaCode() {
        ApiClient.getApi().getAreaCodeList()
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<AreaCodeSmsSupportEntity>>(this) {
                    @Override
                    public void dispose(int code, List<AreaCodeSmsSupportEntity> data) {
                        // A failed call or an empty list leaves whatever label the layout already
                        // shows.
                        if (code < 1 || data == null || data.size() == 0) {
                            return;
                        }
                        String countryCode = PhoneCallUtil.getCountryCode(RegisterActivity.this);
                        if (countryCode == null || countryCode.isEmpty()) {
                            return;
                        }
                        countryCode = countryCode.toUpperCase();

                        for (AreaCodeSmsSupportEntity bean : data) {
                            String code1 = bean.getCode();
                            if (TextUtils.isEmpty(code1)) {
                                continue;
                            }
                            code1 = code1.toLowerCase();

                            if (countryCode.length() > code1.length() && countryCode.contains(code1)) {
                                areaCodeText.setText(countryCode);
                                return;
                            } else if (code1.contains(countryCode)) {
                                areaCodeText.setText(countryCode);
                                return;
                            }
                        }
                    }
                });
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> closeAct());

        // Logged-in users only reach this screen in a bind flow with a fixed number, so the button
        // state only tracks input for logged-out users.
        if (!UserPrefs.isLoggedIn()) {
            // 未登录时根据输入内容切换按钮状态
            phoneEditText.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (!TextUtils.isEmpty(s.toString().trim())) {
                        registerButton.setBackgroundResource(R.drawable.bg_click_round_rect_5dp_blue_to_dark_blue);
                        registerButton.setEnabled(true);
                        registerButton.setSelected(true);
                    } else {
                        registerButton.setBackgroundResource(R.drawable.bg_round_rect_5dp_gray);
                        registerButton.setEnabled(false);
                        registerButton.setSelected(false);
                    }
                }
            });
        }


        //注册/申请短信验证码
        registerButton.setOnClickListener(v -> {

            String phone = phoneEditText.getText().toString().trim();

            // Computed before lastPhone changes; a zero or past expiry gives a non-positive value,
            // which means a new code is needed.
            long timeDiff = smsCodeExpireTime - System.currentTimeMillis();
            //两次查询的手机号码不一致，亦或者验证码过期，都需要重新申请验证码
            if (!lastPhone.equals(phone)) {
                lastPhone = phone;
                // Clearing the expiry stops a later click on the new number from reusing the
                // previous number's expiry.
                smsCodeExpireTime = 0;
                sendVerificationCode(phone);
                return;
            }


            // After the server has said the number is registered, repeated plain-registration
            // clicks only show the toast and send nothing.
            if (isRegisterDone&&!isWxBind&&!isQQBind) {
                XToastUtil.showNormalToast(getString(R.string.user_register_done));
                return;
            }


            // A code that is still valid reopens the check screen without a new SMS. This path
            // passes only phone and areaCode, not the bind extras or isRegisterDone.
            if (timeDiff > 0) {
                //验证码未过期
                Intent registerCheckCodeIntent = new Intent(this, RegisterCheckCodeActivity.class);
                registerCheckCodeIntent.putExtra("phone", phone);
                registerCheckCodeIntent.putExtra("areaCode", areaCodeText.getText().toString());
                startActWithIntent(registerCheckCodeIntent);
            } else {
                sendVerificationCode(phone);
            }

        });

        protocolLayout.setOnClickListener(v -> {
            Intent intent = new Intent(this, AgreementActivity.class);
            String url = SwitchServerUtils.getServerProtocolUrl();
            intent.putExtra("title", getString(R.string.server_protocol));
            intent.putExtra("url", url);
            startActWithIntent(intent);
        });

        areaCodeLayout.setOnClickListener(v -> {
            Intent chooseAreaCodeIntent = new Intent(this, ChooseCountryCodeActivity.class);
            // Request code 1 is handled in onActivityResult as a chosen area code.
            startActWithIntentForResult(chooseAreaCodeIntent, 1);
        });
    }


    /**
     * bindType is "0" for plain registration, "4" for Wx and "3" for QQ. Wx takes precedence if
     * both flags are set.
     */
    private void sendVerificationCode(String phone) {
        String bindType = "0";

        if (isWxBind){
            bindType = "4";
        }else if (isQQBind){
            bindType = "3";
        }


        // The area code sent is whatever the label currently shows: the layout default, the
        // detected code or the user's choice.
        ApiClient.getApi().sendVerificationCode(phone, bindType,areaCodeText.getText().toString())
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<VerificationCodeEntity>(this,
                        getString(R.string.sms_verification_code_send_failed)) {
                    @Override
                    public void dispose(int code, VerificationCodeEntity data) {
                        Logger.e("用户注册验证码发送" + (code < 1 ? "失败" : "成功"));
                        // On failure isRegisterDone keeps its old value and nothing opens; the
                        // observer receives the send-failed message.
                        if (code < 1) {
                            return;
                        }

                        // A null body on success counts as not registered, unless the user is
                        // logged in.
                        isRegisterDone = UserPrefs.isLoggedIn() || (data != null && data.isRegister());
                        // In bind flows an already-registered number does not stop the flow.
                        // isRegisterDone is forwarded so the check screen can tell the two cases
                        // apart.
                        if (isRegisterDone&&!isQQBind&&!isWxBind) {
                            XToastUtil.showNormalToast(getString(R.string.user_register_done));
                        } else {
                            XToastUtil.showNormalToast(getString(R.string.sms_verification_code_sent));
                            // 进入校对验证码页面
                            Intent registerCheckCodeIntent = new Intent(RegisterActivity.this, RegisterCheckCodeActivity.class);
                            registerCheckCodeIntent.putExtra("phone", phone);
                            registerCheckCodeIntent.putExtra("areaCode", areaCodeText.getText().toString());
                            registerCheckCodeIntent.putExtra("isRegisterDone", isRegisterDone);

                            registerCheckCodeIntent.putExtra("isQQBind", isQQBind);
                            registerCheckCodeIntent.putExtra("qqOpenId",qqOpenId);
                            registerCheckCodeIntent.putExtra("qqAccessToken",qqAccessToken);


                            registerCheckCodeIntent.putExtra("isWxBind", isWxBind);
                            registerCheckCodeIntent.putExtra("wxAuthCode", wxAuthCode);
                            // Request code 2 is handled in onActivityResult as a finished
                            // registration or bind.
                            startActWithIntentForResult(registerCheckCodeIntent, 2);
                        }
                    }
                }.setLoadingView(R.string.sms_verification_code_sending));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        phoneEditText = findViewById(R.id.et_phone);
        registerButton = findViewById(R.id.tv_register);
        protocolLayout = findViewById(R.id.ll_read_protocol);
        areaCodeText = findViewById(R.id.tv_area_code);
        areaCodeLayout = findViewById(R.id.ll_area_code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or other results are ignored. Case 1 reads from data directly, so it relies on
        // the chooser returning an intent with RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // 国家区号
                    areaCodeText.setText(data.getStringExtra("chooseAreaCode"));
                    break;
                case 2:
                    //注册或绑定成功
                    setResult(Activity.RESULT_OK);
                    closeAct();
                default:
                    break;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static expiry would otherwise outlive this instance, so it is reset and the next
        // RegisterActivity starts by requesting a fresh code.
        smsCodeExpireTime = 0;
    }

}
