/*
 * Fetches one company's account name and password and shows the password masked, with an icon that
 * swaps between masked and plain text. loadAccount fills the fields once, using the id from
 * selected_company_id. The toggle handler only reads password, maskedPassword and passwordVisible.
 * Until a load succeeds, both stored strings are null.
 */
package com.belnoria.lightgofactory.ui.act.me;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.GetElectronicKanbanSecretKeyEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;

import api.ApiClient;
import observer.ApiObserver;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

public class CompanyAccountActivity extends GBaseActivity {
    private TitleBar titleBar;
    private TextView accountView;
    private TextView passwordView;
    private ImageView toggleView;

    private String companyId;
    /**
     * True while passwordView holds the plain text. Each successful load resets it to false
     * because the masked text is shown then.
     */
    private boolean passwordVisible;
    private String password;
    private String maskedPassword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_company_account;
    }

    @Override
    public void initData() {
        companyId = getIntent().getStringExtra("selected_company_id");

        loadAccount();
    }

    private void loadAccount() {
        ApiClient.getApi()
                .getEnterpriseAccount(companyId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<GetElectronicKanbanSecretKeyEntity>(
                        this) {
                    @Override
                    public void dispose(int code, GetElectronicKanbanSecretKeyEntity response) {
                        if (code < 1) {
                            return;
                        }
                        // A null body with a passing code hides the loading dialog directly and
                        // leaves the fields as they were.
                        if (response == null) {
                            CompanyAccountActivity.this.hideLoadingDialog();
                            return;
                        }

                        String account = response.getEnterpriseAccount();
                        String pwd = response.getEnterprisePassword();

                        password = pwd;
                        // A null password gives a null mask, so both toggle states show the same
                        // empty text.
                        if (pwd != null) {
                            maskedPassword = maskPassword(pwd);
                        } else {
                            maskedPassword = null;
                        }

                        accountView.setText(account);
                        passwordView.setText(maskedPassword);
                        passwordVisible = false;
                    }
                }.setLoadingView(getString(R.string.brvah_loading)));
    }


    /**
     * Emits one asterisk per character, so only the length is visible. For example, "abc123"
     * becomes "******", and an empty string gives an empty mask.
     */
    private String maskPassword(String str) {
        StringBuilder stringBuilder = new StringBuilder();
        int length = str.length();
        for (int i = 0; i < length; i++) {
            stringBuilder.append("*");
        }
        return stringBuilder.toString();
    }


    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeAct();
            }
        });

        toggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the text for the opposite of the current state, then flips the flag so the
                // next tap reverses it.
                if (passwordVisible) {
                    passwordView.setText(maskedPassword);
                } else {
                    passwordView.setText(password);
                }
                passwordVisible = !passwordVisible;
            }
        });
    }

    @Override
    public void initView(Bundle b) {
        titleBar = findViewById(R.id.title_bar);
        accountView = findViewById(R.id.tv_username);
        passwordView = findViewById(R.id.tv_pwd);
        toggleView = findViewById(R.id.iv_hide);
    }
}
