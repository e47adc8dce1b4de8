/*
 * Shows the about screen. Its logo follows the saved language setting, the back button closes it
 * and the version row opens VersionDelarationActivity. The views are found in initView, so that
 * must run before initData and initEvent use them.
 */
package com.belnoria.lightgofactory.ui.act.me;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import util.SharedPrefUtil;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;

/**
 * @desc 关于我们
 */
public class AboutUsActivity extends GBaseActivity {

    private TitleBar titleBar;
    private RelativeLayout versionDeclarationLayout;
    private ImageView logoView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initData() {
        // Only a stored value of 0 picks ic_logozhong. Any other value, positive or negative,
        // picks ic_logoying.
        if (SharedPrefUtil.getInt("sp_key_of_choosed_language") != 0) {
            logoView.setImageResource(R.mipmap.ic_logoying);
        } else {
            logoView.setImageResource(R.mipmap.ic_logozhong);
        }
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> closeAct());
        versionDeclarationLayout.setOnClickListener(v -> startAct(VersionDelarationActivity.class));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        versionDeclarationLayout = findViewById(R.id.rl_version_declaration);
        logoView = findViewById(R.id.iv_logo);
    }
}
