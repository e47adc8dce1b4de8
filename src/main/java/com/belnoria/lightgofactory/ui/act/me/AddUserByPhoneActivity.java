/*
 * Adds a user to a company by phone number. The company id comes from the intent extra set by
 * AddCompanyUserActivity. Submitting checks that a number was entered, then calls addCompanyUser.
 * On success it sets RESULT_OK and closes, which the calling screen forwards to its own caller.
 */
package com.belnoria.lightgofactory.ui.act.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.widget.ExtendEditText;

import api.ApiClient;
import observer.ApiObserver;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

/**
 * 电话添加用户
 */
public class AddUserByPhoneActivity extends GBaseActivity {

    private TitleBar titleBar;
    private ExtendEditText phoneEdit;
    private Button submitButton;

    /**
     * Null if the starting intent lacked the extra. It is sent to the API as is.
     */
    private String companyId;

    @Override
    public void initData() {
        Intent it = getIntent();
        companyId = it.getStringExtra("selected_company_id");
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> closeAct());
        submitButton.setOnClickListener(v -> submitPhone());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        phoneEdit = findViewById(R.id.et_phone);
        submitButton = findViewById(R.id.btn_submit);
    }

    @Override
    public boolean shouldSupportMultiLanguage() {
        // Returns false to the base class's multi-language hook for this screen.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_user_by_phone;
    }

    private void submitPhone() {
        // Trimmed so a number of only spaces counts as empty. No other format check is made before
        // sending.
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            XToastUtil.showNormalToast(getString(R.string.please_input_phone));
            return;
        }

        ApiClient.getApi().addCompanyUser(companyId, phone)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, Object data) {
                        // On failure the screen stays open with no result set, so the user can
                        // correct the number and try again.
                        if (code < 1) {
                            return;
                        }
                        // A result is set only after the server accepts the request.
                        XToastUtil.showNormalToast(getString(R.string.add_ok));
                        setResult(Activity.RESULT_OK);
                        closeAct();
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }
}
