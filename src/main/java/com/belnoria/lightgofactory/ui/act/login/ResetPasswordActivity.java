/*
 * Drives a password-reset screen: the user enters a phone number, requests an SMS code, then
 * submits a new password with that code. initView binds the widgets, initData loads the area-code
 * list and pre-fills the phone, and initEvent wires the buttons. Sending a code starts a 60-second
 * countdown that blocks repeat requests. The send response also records whether the number is
 * registered, and that flag plus lastPhone make both buttons refuse the same unregistered number.
 * A successful reset saves the credentials in UserPrefs and closes the screen.
 */
package com.belnoria.lightgofactory.ui.act.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.belnoria.base.Logger;
import com.belnoria.base.MD5Utils;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.PasswordValidator;
import com.belnoria.lightgofactory.common.utils.PhoneCallUtil;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.data.api.entity.AreaCodeSmsSupportEntity;
import com.belnoria.lightgofactory.data.api.entity.VerificationCodeEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.listener.SimpleTextWatcher;

import api.ApiClient;
import observer.ApiObserver;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

public class ResetPasswordActivity extends GBaseActivity {
    private EditText phoneEditText;
    private EditText passwordEditText;
    private EditText codeEditText;
    private TextView getCodeView;
    private TextView resetPasswordView;
    private TitleBar titleBar;
    private ImageView passwordToggle;
    private TextView areaCodeView;
    private LinearLayout areaCodeLayout;

    /**
     * Set from the latest send-code response: true only when the server returned data saying the
     * number is not registered.
     */
    private boolean notRegistered;
    /**
     * Phone number of the last code request; notRegistered applies only while the typed number
     * still equals this, so editing the number clears the block.
     */
    private String lastPhone = "";
    /**
     * True while the resend countdown runs; keeps the phone-field watcher from re-enabling the
     * get-code button mid-countdown.
     */
    private boolean isCountingDown = false;
    /**
     * Handle of the running countdown, cancelled before a new one starts, when sending fails,
     * after a successful reset and in onDestroy.
     */
    private Disposable countdownDisposable;

    /**
     * Fetches the supported area codes and tries to preselect one from the device's country code;
     * on any failure it leaves areaCodeView as it is.
     */
    private void loadAreaCodes() {
        ApiClient
            .getApi()
            .getAreaCodeList()
            .compose(RxHelper.io_main())
            .subscribe(new ApiObserver<List<AreaCodeSmsSupportEntity>>(this) {
                @Override
                public void dispose(int what, List<AreaCodeSmsSupportEntity> data) {
                    // Bails out on an error result or an empty list, so nothing is preselected.
                    if (what < 1 || data == null || data.size() == 0) return;
                    String country = PhoneCallUtil.getCountryCode(ResetPasswordActivity.this.context);
                    if (TextUtils.isEmpty(country)) return;
                    country = country.toUpperCase();

                    // Preselect the device's country if it matches one of the supported area codes
                    for (AreaCodeSmsSupportEntity areaCode : data) {
                        String lowerCase = areaCode.getCode();
                        if (TextUtils.isEmpty(lowerCase)) continue;
                        lowerCase = lowerCase.toLowerCase();
                        // First test: the country string is longer than the entry's code and
                        // contains it; the first entry passing either test wins and the country
                        // string is shown.
                        if (country.length() > lowerCase.length() && country.contains(lowerCase)) {
                            areaCodeView.setText(country);
                            return;
                        }

                        if (lowerCase.contains(country)) {
                            areaCodeView.setText(country);
                            return;
                        }
                    }
                }
            });
    }

    /**
     * Shows the remaining seconds as 59 minus the tick value, so tick 0 shows "59s" and tick 59
     * shows "0s".
     */
    private void updateCountdown(Long aLong) throws Throwable {
        getCodeView.setText((long) (60 - 1) - aLong + "s");
    }

    /**
     * Resets the button to its idle label and re-enables it once the countdown completes.
     */
    private void onCountdownFinished() throws Throwable {
        isCountingDown = false;
        getCodeView.setEnabled(true);
        getCodeView.setText(R.string.get_verification_code);
    }

    /**
     * Starts the countdown before the request so the button is locked at once, then asks the
     * server to send a code for the number and selected area code.
     */
    @SuppressLint("SetTextI18n")
    private void sendVerificationCode(String phoneNumber) {
        isCountingDown = true;
        getCodeView.setEnabled(false);
        // Drops any earlier countdown so two timers never write to the button label.
        cancelDisposable(countdownDisposable);
        // 60 second countdown before another code can be requested
        countdownDisposable = RxHelper.countDown(60L, this::updateCountdown, this::onCountdownFinished);
        ApiClient
            .getApi()
            .sendVerificationCode(phoneNumber, "2", areaCodeView.getText().toString())
            .compose(RxHelper.io_main())
            .subscribe(
                new ApiObserver<VerificationCodeEntity>(
                    this,
                    getString(R.string.sms_verification_code_send_failed)
                ) {

                    @Override
                    public void dispose(
                        int what,
                        VerificationCodeEntity data
                    ) {
                        Logger.d("重置密码验证码发送" + (what < 1 ? "失败" : "成功"));
                        // On a failed send, undoes the countdown so the user can retry right away.
                        if (what < 1) {
                            cancelDisposable(countdownDisposable);
                            isCountingDown = false;
                            getCodeView.setEnabled(true);
                            getCodeView.setText(R.string.get_verification_code);
                            return;
                        }
                        // A null body counts as registered, so only an explicit not-registered
                        // answer sets the block.
                        notRegistered = data != null && !data.isRegister();
                        if (notRegistered) {
                            XToastUtil.showNormalToast(getString(R.string.user_not_register));
                        } else {
                            XToastUtil.showNormalToast(
                                getString(R.string.sms_verification_code_sent)
                            );
                        }
                    }
                }.setLoadingView(R.string.sms_verification_code_sending)
            );
    }

    /**
     * Sends the phone, the lowercase MD5 hex of the new password and the code; only a successful
     * result has side effects.
     */
    private void resetPassword(
        String phoneNumber, String newPassword, String verificationCode) {
        ApiClient
            .getApi()
            .resetPassword(phoneNumber, MD5Utils.encode(newPassword).toLowerCase(), verificationCode)
            .compose(RxHelper.io_main())
            .subscribe(
                new ApiObserver<Object>(this, getString(R.string.change_failed)) {
                    @Override
                    public void dispose(int what, Object data) {
                        if (what < 1) return;
                        // Stops the countdown so its callbacks no longer touch the button after
                        // the screen closes.
                        cancelDisposable(countdownDisposable);
                        XToastUtil.showNormalToast(getString(R.string.reset_password_done));
                        // Stores the phone and the plain new password in UserPrefs.
                        UserPrefs.setPhone(phoneNumber);
                        UserPrefs.setPassword(newPassword);
                        closeAct();
                    }
                }.setLoadingView(getString(R.string.change_now))
            );
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    /**
     * An intent extra "phone" takes priority over the saved phone; with neither, the fields stay
     * empty and the buttons keep their layout state.
     */
    @Override
    public void initData() {
        loadAreaCodes();
        String phone = getIntent().getStringExtra("phone");
        if (phone == null) {
            phone = UserPrefs.getPhone();
            if (!TextUtils.isEmpty(phone)) {
                phoneEditText.setText(phone);
                getCodeView.setEnabled(true);
                resetPasswordView.setEnabled(true);
                passwordEditText.requestFocus();
            }
        } else {
            phoneEditText.setText(phone);
            getCodeView.setEnabled(true);
            resetPasswordView.setEnabled(true);
            passwordEditText.requestFocus();
        }
    }

    @Override
    public void initEvent() {
        titleBar
            .getLlLeft()
            .setOnClickListener(
                v -> {
                    closeAct();
                }
            );

        // The selected state tracks visibility: selected means plain text, unselected means
        // masked.
        passwordToggle.setOnClickListener(
            v -> {
                if (passwordToggle.isSelected()) {
                    passwordToggle.setSelected(false);
                    passwordEditText.setTransformationMethod(
                        PasswordTransformationMethod.getInstance()
                    );
                } else {
                    passwordToggle.setSelected(true);
                    passwordEditText.setTransformationMethod(
                        HideReturnsTransformationMethod.getInstance()
                    );
                }
                // Moves the cursor back to the end after the transformation method changes.
                passwordEditText.setSelection(passwordEditText.getText().toString().length());
            }
        );

        getCodeView.setOnClickListener(
            v -> {
                String phoneNumber = phoneEditText.getText().toString().trim();
                // Same number as the last request and known unregistered: show the toast instead
                // of calling the server again.
                if (lastPhone.equals(phoneNumber) && notRegistered) {
                    XToastUtil.showNormalToast(getString(R.string.user_not_register));
                } else {
                    lastPhone = phoneNumber;
                    sendVerificationCode(phoneNumber);
                }
            }
        );

        phoneEditText.addTextChangedListener(
            new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    super.afterTextChanged(editable);
                    // Both buttons follow whether the phone field is empty, but get-code waits for
                    // the countdown to finish.
                    boolean enable = !TextUtils.isEmpty(editable.toString());
                    if (!isCountingDown) {
                        getCodeView.setEnabled(enable);
                    }
                    resetPasswordView.setEnabled(enable);
                }
            }
        );

        resetPasswordView.setOnClickListener(
            v -> {
                String phoneNumber = phoneEditText.getText().toString().trim();
                // Checks run in order (unregistered number, password format, empty code), and the
                // first failure shows its toast and stops.
                if (lastPhone.equals(phoneNumber) && notRegistered) {
                    XToastUtil.showNormalToast(getString(R.string.user_not_register));
                    return;
                }

                String password = passwordEditText.getText().toString().trim();
                if (!PasswordValidator.isValid(password)) {
                    XToastUtil.showNormalToast(getString(R.string.password_format_error));
                    return;
                }
                String verificationCode = codeEditText.getText().toString().trim();
                if (TextUtils.isEmpty(verificationCode)) {
                    XToastUtil.showNormalToast(getString(R.string.please_input_verification_code));
                    return;
                }

                resetPassword(phoneNumber, password, verificationCode);
            }
        );

        areaCodeLayout.setOnClickListener(
            v -> {
                Intent intent = new Intent(context, ChooseCountryCodeActivity.class);
                // Request code 1 is matched in onActivityResult to read the chosen area code.
                startActWithIntentForResult(intent, 1);
            }
        );
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        phoneEditText = findViewById(R.id.et_phone);
        passwordEditText = findViewById(R.id.et_password);
        passwordToggle = findViewById(R.id.iv_password);
        codeEditText = findViewById(R.id.et_code);
        getCodeView = findViewById(R.id.tv_get_code);
        resetPasswordView = findViewById(R.id.tv_reset_password);
        areaCodeView = findViewById(R.id.tv_area_code);
        areaCodeLayout = findViewById(R.id.ll_area_code);
    }

    @Override
    protected void onActivityResult(
        int requestCode,
        int resultCode,
        Intent data
    ) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks leave the current area code unchanged.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 1:
                areaCodeView.setText(data.getStringExtra("chooseAreaCode"));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so its tick and finish callbacks don't run on a destroyed
        // activity.
        cancelDisposable(countdownDisposable);
        super.onDestroy();
    }
}
