package com.belnoria.lightgofactory.ui.act.me;

import android.os.Bundle;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;

/**
 * 企业认证
 * <p>
 * Opened from CompanyAuthenticationRecordActivity's title button with no extras; the record list
 * reloads when it returns RESULT_OK. The tree holds no request that submits a certification, so
 * this page only shows its title and closes with RESULT_CANCELED.
 */
public class CompanyAuthenticationActivity extends GBaseActivity {

    private TitleBar titleBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_company_authentication;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> closeAct());
    }
}
