/*
 * Opens the two ways to invite a user into the signed-in user's company, passing along the stored
 * company id. Phone invitation is started for a result. When it comes back with RESULT_OK, this
 * screen sets RESULT_OK too, so its own caller can see that users changed. QR invitation also
 * receives the company name and is started without a request code.
 */
package com.belnoria.lightgofactory.ui.act.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;

/**
 * 添加公司用户
 */
public class AddCompanyUserActivity extends GBaseActivity {

    private TitleBar titleBar;

    private LinearLayout phoneInvitationLayout;

    private LinearLayout qrCodeInvitationLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_company_user;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> closeAct());

        //电话邀请
        phoneInvitationLayout.setOnClickListener(v -> {
            Intent it = new Intent(mContext, AddUserByPhoneActivity.class);
            it.putExtra("selected_company_id", UserPrefs.getCompanyId());
            // Request code 1; onActivityResult does not check the code, only the result.
            startActWithIntentForResult(it, 1);
        });

        //二维码邀请
        qrCodeInvitationLayout.setOnClickListener(v -> {
            Intent it = new Intent(mContext, QrCodeAddUserActivity.class);
            it.putExtra("selected_company_id", UserPrefs.getCompanyId());
            it.putExtra("selected_company_name", UserPrefs.getCompanyName());
            startActWithIntent(it);
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.titleBar);
        phoneInvitationLayout = findViewById(R.id.ll_phone_invitation);
        qrCodeInvitationLayout = findViewById(R.id.ll_qrcode_invitation);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is only recorded. This screen stays open and delivers it to its caller when
        // it closes.
        if (resultCode == Activity.RESULT_OK) {
            //用户做了更改，需要回调上一界面
            setResult(Activity.RESULT_OK);
        }
    }

}
