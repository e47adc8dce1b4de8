/*
 * Drives the SMS code step of sign-up or of binding a phone during a WX or QQ bind. It takes the
 * phone, area code and bind data from the launching intent, runs a resend countdown, and submits
 * the code once all four boxes hold text. When the server accepts the code, the screen either
 * opens RegisterDoneActivity with the intent data plus the code, or, for an already registered
 * phone during a bind, sends the bind request and logs in at once. A background scheduler drives
 * the countdown and posts each tick to a main-thread handler. The countdown's end time is kept in
 * RegisterActivity.smsCodeExpireTime, so re-entering the screen resumes the countdown rather than
 * restarting it.
 */
package com.belnoria.lightgofactory.ui.act.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import util.DensityUtil;
import util.KeyboardUtils;

import com.belnoria.base.Logger;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.DeviceUtils;
import com.belnoria.lightgofactory.common.utils.ExecutorFactory;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.data.api.entity.UserLoginEntity;
import com.belnoria.lightgofactory.data.api.entity.UserPermissionEntity;
import com.belnoria.lightgofactory.data.api.entity.VerificationCodeEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.act.MainActivity;
import com.belnoria.lightgofactory.ui.listener.SimpleTextWatcher;
import com.belnoria.lightgofactory.ui.widget.HtmlTagHandler;

import api.ApiClient;

import observer.ApiObserver;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

/**
 * 用户注册-验证码验证
 *
 */
public class RegisterCheckCodeActivity extends GBaseActivity {

    /**
     * Length of a full countdown in seconds; it is also the base for the end time that onDestroy
     * saves.
     */
    private static final int COUNT_DOWN_END = 60;

    private TitleBar titleBar;
    private TextView tvAgainGet;
    private TextView tvCountDown;
    private TextView tvTitleHint;
    private EditText etCode1;
    private EditText etCode2;
    private EditText etCode3;
    private EditText etCode4;
    private TextView tvCodeError;
    /**
     * Main-thread handler created in initData; countdown ticks go through it because the scheduler
     * runs on its own threads, and onDestroy drops any ticks still pending.
     */
    private Handler handler;
    /**
     * 本次倒计时已走过的秒数
     */
    private int passedSeconds = 0;
    /**
     * Replaced by a new pool on every startCountDown call; onCountDownTick shuts it down when time
     * runs out and onDestroy shuts it down on exit.
     */
    private ScheduledThreadPoolExecutor executor;
    private String phone;
    private String areaCode;
    /**
     * Code the server accepted: null until verifyCode succeeds, set back to null on a rejection,
     * and passed on to RegisterDoneActivity or the bind request.
     */
    private String code;

    /**
     * 手机号是否已注册
     */
    private boolean isRegisterDone;
    /**
     * 是否微信绑定手机号
     */
    private boolean isWxBind;

    /**
     * 是否QQ绑定手机号
     */
    private boolean isQQBind;
    private String wxAuthCode;
    private String qqOpenId;
    private String qqAccessToken;

    /**
     * Shared by all four boxes so any edit rechecks whether the full code is present; it is added
     * before the focus-moving watchers, so the check runs first on each change.
     */
    private final TextWatcher codeWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            checkAllCodeFilled();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_check_code;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        isWxBind = intent.getBooleanExtra("isWxBind", false);
        isQQBind = intent.getBooleanExtra("isQQBind", false);
        wxAuthCode = intent.getStringExtra("wxAuthCode");
        qqOpenId = intent.getStringExtra("qqOpenId");
        qqAccessToken = intent.getStringExtra("qqAccessToken");
        isRegisterDone = intent.getBooleanExtra("isRegisterDone", false);
        phone = intent.getStringExtra("phone");
        areaCode = intent.getStringExtra("areaCode");
        String msg = String.format(getString(R.string.phone_hint), areaCode + phone);
        tvTitleHint.setText(msg);

        handler = new Handler(Looper.getMainLooper());

        // Example: an expire time 25,400 ms ahead gives diff/1000 = 25, so the first tick shows
        // 24; a zero or past expire time starts a full 60-second run.
        long diff = RegisterActivity.smsCodeExpireTime - System.currentTimeMillis();
        //上次倒计时未结束时，接着剩余时间倒计时
        if (diff > 0) {
            startCountDown(diff / 1000);
        } else {
            startCountDown(COUNT_DOWN_END);
        }
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> closeAct());
        // The resend link is selected only after a countdown ends, so clicks during a countdown do
        // nothing; a resend swaps the hint for an HTML version with a scaled font size, requests a
        // new code and restarts the full countdown.
        tvAgainGet.setOnClickListener(v -> {
            if (tvAgainGet.isSelected()) {
                String text = String.format(getString(R.string.verification_code_hint),
                        DensityUtil.scale(63), phone);
                Html.TagHandler tagHandler = new HtmlTagHandler("myFont");
                tvTitleHint.setText(Html.fromHtml(text, null, tagHandler));
                sendVerificationCode();
                startCountDown(COUNT_DOWN_END);
            }
        });
        etCode1.addTextChangedListener(codeWatcher);
        etCode2.addTextChangedListener(codeWatcher);
        etCode3.addTextChangedListener(codeWatcher);
        etCode4.addTextChangedListener(codeWatcher);

        // Each box moves focus to the next once it has text, and the last box hides the keyboard
        // instead.
        etCode1.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String str = s.toString().trim();
                if (!TextUtils.isEmpty(str)) {
                    etCode2.requestFocus();
                }
            }
        });

        etCode2.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String str = s.toString();
                if (!TextUtils.isEmpty(str)) {
                    etCode3.requestFocus();
                }
            }
        });

        etCode3.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String str = s.toString();
                if (!TextUtils.isEmpty(str)) {
                    etCode4.requestFocus();
                }
            }
        });

        etCode4.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String str = s.toString();
                if (!TextUtils.isEmpty(str)) {
                    KeyboardUtils.hideKeyboard(etCode4);
                }
            }
        });

        // Each key listener sits on one box but focuses the box before it on delete; for example,
        // etCode2 uses onCode1KeyDown to jump back to etCode1.
        etCode2.setOnKeyListener((v, keyCode, event) -> onCode1KeyDown(v, keyCode, event));
        etCode3.setOnKeyListener((v, keyCode, event) -> onCode2KeyDown(v, keyCode, event));
        etCode4.setOnKeyListener((v, keyCode, event) -> onCode3KeyDown(v, keyCode, event));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        tvTitleHint = (TextView) findViewById(R.id.tv_title_hint);
        etCode1 = (EditText) findViewById(R.id.et_code_1);
        etCode2 = (EditText) findViewById(R.id.et_code_2);
        etCode3 = (EditText) findViewById(R.id.et_code_3);
        etCode4 = (EditText) findViewById(R.id.et_code_4);
        tvAgainGet = (TextView) findViewById(R.id.tv_again_get);
        tvCountDown = (TextView) findViewById(R.id.tv_count_down);
        tvCodeError = (TextView) findViewById(R.id.tv_code_error);
    }

    /**
     * 检查是否验证码的4个格子已经全部填满
     * 填满之后提交
     */
    private void checkAllCodeFilled() {
        String code1 = etCode1.getText().toString().trim();
        String code2 = etCode2.getText().toString().trim();
        String code3 = etCode3.getText().toString().trim();
        String code4 = etCode4.getText().toString().trim();

        // Returns quietly while any box is empty, which also covers the empty texts set by
        // clearCodeInputs.
        if (TextUtils.isEmpty(code1) || TextUtils.isEmpty(code2)
                || TextUtils.isEmpty(code3) || TextUtils.isEmpty(code4)) {
            return;
        }
        // Boxes holding "1", "2", "3", "4" give "1234", which is sent for checking.
        String verifyCode = code1 + code2 + code3 + code4;
        verifyCode(verifyCode);
    }

    /**
     * Runs after a rejected code: it shows the error, empties every box and puts focus back on the
     * first; the empty texts do not trigger another check.
     */
    private void clearCodeInputs() {
        tvCodeError.setVisibility(View.VISIBLE);

        etCode1.setText("");
        etCode2.setText("");
        etCode3.setText("");
        etCode4.setText("");

        etCode1.requestFocus();
    }

    /**
     * Passes on the phone, the accepted code, the registration state and the bind credentials so
     * the next screen can finish sign-up or binding.
     */
    private void goToRegisterDone() {
        Intent intent = new Intent(context, RegisterDoneActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("code", code);

        intent.putExtra("isRegisterDone", isRegisterDone);

        intent.putExtra("isQQBind", isQQBind);
        intent.putExtra("qqOpenId", qqOpenId);
        intent.putExtra("qqAccessToken", qqAccessToken);

        intent.putExtra("isWxBind", isWxBind);
        intent.putExtra("wxAuthCode", wxAuthCode);

        startActWithIntent(intent);

        // Clearing the saved expire time and marking the countdown as used up makes onDestroy
        // store an end time of now, so a later visit starts a fresh 60-second countdown.
        RegisterActivity.smsCodeExpireTime = 0L;
        passedSeconds = COUNT_DOWN_END;
        closeAct();
    }

    /**
     * 绑定手机号，已登录则返回结果，否则保存登录信息
     */
    private void submitBind() {
        // The password is passed as null here; this path runs only when isRegisterDone is true
        // during a bind.
        String deviceInfo = DeviceUtils.getDeviceInfo();
        (isWxBind ? ApiClient.getApi().bindWxPhone(wxAuthCode, phone, null, code, deviceInfo)
                : ApiClient.getApi().bindQqPhone(qqOpenId, qqAccessToken, phone,
                null, code, deviceInfo))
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
                        // A user who is already logged in just returns RESULT_OK to the caller and
                        // closes; otherwise the returned account is saved as a new login.
                        if (UserPrefs.isLoggedIn()) {
                            setResult(RESULT_OK);
                            closeAct();
                        } else {
                            handleLoginResult(entity);
                        }
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    /**
     * Loads the role for the chosen factory; only after this succeeds is the user marked logged
     * in, all activities closed and MainActivity opened.
     */
    private void loadUserPermission(final String factoryId, final String key) {
        ApiClient.getApi().getUserPermission(factoryId, key)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<UserPermissionEntity>(this,
                        getString(R.string.login_failed)) {
                    @Override
                    public void dispose(int resultCode, UserPermissionEntity entity) {
                        super.dispose(resultCode, entity);
                        if (resultCode < 1) {
                            XToastUtil.showNormalToast(getString(R.string.connect_server_failed));
                            return;
                        }
                        UserPrefs.setLoggedIn(true);
                        // A null entity still completes the login, with a null role.
                        UserPrefs.setUserRole(entity == null ? null : entity.getUserRole());

                        closeAllAct();
                        Intent intent = new Intent(RegisterCheckCodeActivity.this.context, MainActivity.class);
                        startActWithIntent(intent);
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    /**
     * Saves the account with no stored password and with the third-party flag set.
     */
    private void handleLoginResult(UserLoginEntity userLoginEntity) {
        String key = userLoginEntity.getKey();

        UserPrefs.setPhone(userLoginEntity.getPhone());
        UserPrefs.setPassword(null);
        UserPrefs.setUserId(userLoginEntity.getUserId());
        UserPrefs.setKey(key);
        UserPrefs.setThirdPartyLogin(true);

        // With no factories, or a first factory flagged isXZGCompany, login finishes at once with
        // the factory and role cleared; otherwise the first factory is stored and login waits for
        // loadUserPermission.
        if (userLoginEntity.getFactory().size() < 1 || userLoginEntity.getFactory().get(0).isXZGCompany()) {
            UserPrefs.setFactoryId(null);
            UserPrefs.setFactoryName(null);
            UserPrefs.setUserRole(null);

            UserPrefs.setLoggedIn(true);

            closeAllAct();
            Intent intent = new Intent(context, MainActivity.class);
            startActWithIntent(intent);
        } else {
            UserLoginEntity.FactoryEntity bean = userLoginEntity.getFactory().get(0);
            UserPrefs.setFactoryId(bean.getFactoryId());
            UserPrefs.setFactoryName(bean.getFactoryName());
            loadUserPermission(bean.getFactoryId(), key);
        }
    }

    /**
     * Shows the countdown, hides the error, disables resend and resets the tick count, then
     * schedules a tick every second starting at once, each one posted to the main thread.
     */
    private void startCountDown(long time) {
        tvCountDown.setVisibility(View.VISIBLE);
        tvCodeError.setVisibility(View.GONE);
        tvAgainGet.setSelected(false);

        passedSeconds = 0;
        executor = (ScheduledThreadPoolExecutor) ExecutorFactory.newScheduledThreadPool(2);
        executor.scheduleWithFixedDelay(() -> postCountDownTick(time), 0, 1, TimeUnit.SECONDS);
    }

    private void onCountDownTick(long time) {
        if (tvCountDown == null) {
            return;
        }
        String format = getString(R.string.count_down);
        // Example with time 60: the first tick makes passedSeconds 1 and shows 59; the sixtieth
        // tick gives left 0, which stops the pool, hides the countdown and enables resend.
        int i = ++passedSeconds;
        long left = time - i;
        if (left <= 0) {
            executor.shutdownNow();
            tvCountDown.setVisibility(View.GONE);
            tvAgainGet.setSelected(true);
        } else {
            String tick = String.format(format, left);
            tvCountDown.setText(tick);
        }
    }

    /**
     * 切到主线程更新倒计时
     */
    private void postCountDownTick(long time) {
        handler.post(() -> onCountDownTick(time));
    }

    /**
     * 监听到删除键时焦点移到前一个格子
     */
    private boolean onCode1KeyDown(View v, int keyCode, KeyEvent event) {
        // Returning false leaves the key event unconsumed, so the focused box still handles the
        // delete itself.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            etCode1.requestFocus();
        }
        return false;
    }

    private boolean onCode2KeyDown(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            etCode2.requestFocus();
        }
        return false;
    }

    private boolean onCode3KeyDown(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            etCode3.requestFocus();
        }
        return false;
    }

    /**
     * 发送验证码
     */
    private void sendVerificationCode() {
        // The request type is chosen from the bind flags: the WX flag takes precedence over QQ,
        // and with neither flag the default "0" is sent.
        String type = "0";
        if (isWxBind) {
            type = "4";
        } else if (isQQBind) {
            type = "3";
        }

        ApiClient.getApi()
                .sendVerificationCode(phone, type, areaCode)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<VerificationCodeEntity>(this,
                        getString(R.string.sms_verification_code_send_failed)) {
                    @Override
                    public void dispose(int resultCode, VerificationCodeEntity entity) {
                        Logger.d("用户注册验证码发送" + (resultCode < 1 ? "失败" : "成功"));
                        if (resultCode < 1) {
                            return;
                        }
                        // Updates isRegisterDone from the server's reply; a registered phone with
                        // no bind in progress gets a toast and the screen closes.
                        isRegisterDone = entity != null && entity.isRegister();
                        if (isRegisterDone && !isQQBind && !isWxBind) {
                            XToastUtil.showNormalToast(getString(R.string.user_register_done));
                            closeAct();
                        } else {
                            XToastUtil.showNormalToast(getString(R.string.sms_verification_code_sent));
                        }
                    }
                }.setLoadingView(R.string.sms_verification_code_sending));
    }

    /**
     * 检验验证码
     */
    private void verifyCode(final String text) {
        // The close-loading strategy is chosen when the request starts, using the same condition
        // that later picks submitBind in the callback.
        ApiClient.getApi()
                .checkVerificationCode(phone, text)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this) {

                    @Override
                    public void dispose(int resultCode, Object data) {
                        if (resultCode < 1) {
                            code = null;
                            clearCodeInputs();
                        } else {
                            code = text;
                            // The bind is sent directly only for an already registered phone
                            // during a WX or QQ bind; every other accepted code goes on to the
                            // password screen.
                            if (isRegisterDone && (isQQBind || isWxBind)) {
                                submitBind();
                            } else {
                                goToRegisterDone();
                            }
                        }
                    }
                }.setLoadingView(getString(R.string.please_wait))
                .setCloseLoadingStrategy(isRegisterDone && (isWxBind || isQQBind) ? 2 : 1));
    }

    @Override
    protected void onDestroy() {
        // Saves an end time only when none is still pending, so a countdown resumed from a saved
        // end keeps that end. Example: leaving after 20 of 60 ticks stores now + 40,000 ms.
        if (RegisterActivity.smsCodeExpireTime < System.currentTimeMillis()) {
            //保存倒计时结束时间，下次进入时接着倒计时
            RegisterActivity.smsCodeExpireTime = System.currentTimeMillis() + (COUNT_DOWN_END - passedSeconds) * 1000L;
        }
        // Stopping the scheduler and clearing the handler keeps queued ticks from reaching the
        // destroyed activity.
        if (executor != null) {
            executor.shutdownNow();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
