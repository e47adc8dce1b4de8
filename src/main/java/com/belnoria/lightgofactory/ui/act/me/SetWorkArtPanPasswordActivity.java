package com.belnoria.lightgofactory.ui.act.me;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoria.base.MD5Utils;

import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.PasswordValidator;
import com.belnoria.lightgofactory.data.api.entity.PanHasPasswordEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.widget.ExtendEditText;

import api.ApiClient;

import observer.ApiObserver;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

/**
 * 设置作品板密码
 */
public class SetWorkArtPanPasswordActivity extends GBaseActivity {

    private String companyId;

    private TitleBar titleBar;
    private LinearLayout llNotHasPass;
    private CheckBox cbNotHasPass;
    private RelativeLayout rlHasPass;
    private CheckBox cbHasPass;
    private TextView tvSave;
    private ExtendEditText etPassword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_work_art_pan_password;
    }

    @Override
    public void initData() {
        companyId = getIntent().getStringExtra("selected_company_id");
        selectNoPassword();
        loadPanPasswordStatus();
    }

    private void selectHasPassword() {
        cbNotHasPass.setChecked(false);
        cbHasPass.setChecked(true);
        etPassword.setVisibility(View.VISIBLE);
    }

    private void selectNoPassword() {
        cbNotHasPass.setChecked(true);
        cbHasPass.setChecked(false);
        etPassword.setVisibility(View.GONE);
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> closeAct());
        llNotHasPass.setOnClickListener(v -> selectNoPassword());
        rlHasPass.setOnClickListener(v -> selectHasPassword());
        tvSave.setOnClickListener(v -> {
            if (cbHasPass.isChecked()) {
                String password = etPassword.getText().toString().trim();
                if (!PasswordValidator.isValid(password)) {
                    XToastUtil.showNormalToast(getString(R.string.password_format_error));
                    return;
                }
                savePanPassword(password);
            } else {
                savePanPassword(null);
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.titleBar);
        llNotHasPass = findViewById(R.id.ll_not_has_pass);
        cbNotHasPass = findViewById(R.id.cb_not_has_pass);
        rlHasPass = findViewById(R.id.rl_has_pass);
        cbHasPass = findViewById(R.id.cb_has_pass);
        tvSave = findViewById(R.id.tv_save);
        etPassword = findViewById(R.id.et_password);
    }

    private void loadPanPasswordStatus() {
        ApiClient.getApi().getPanPasswordStatus(companyId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<PanHasPasswordEntity>(this) {
                    @Override
                    public void dispose(int code, PanHasPasswordEntity obj) {
                        if (code < 1) {
                            return;
                        }
                        if (obj != null) {
                            if (obj.isHasPassword()) {
                                selectHasPassword();
                            }
                        }
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    private void savePanPassword(String password) {
        if (password != null) {
            password = MD5Utils.encode(password).toLowerCase();
        }
        ApiClient.getApi().setPanPassword(companyId, password)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.set_fail)) {
                    @Override
                    public void dispose(int code, Object obj) {
                        super.dispose(code, obj);
                        if (code < 1) {
                            return;
                        }
                        XToastUtil.showNormalToast(getString(R.string.set_ok));
                        closeAct();
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }
}
