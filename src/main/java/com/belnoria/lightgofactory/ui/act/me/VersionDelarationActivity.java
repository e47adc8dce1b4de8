/*
 * Shows the installed version name, a logo chosen by the saved language setting, and a
 * latest-version label that appears only when the update check succeeds. The check runs once from
 * initData after the views are bound; the returned entity is never read, only whether the call
 * succeeded. A row opens the app market through DeviceLauncher.
 */
package com.belnoria.lightgofactory.ui.act.me;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import util.AppVersionUtils;
import util.SharedPrefUtil;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.CheckAppUpdateEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;

import api.ApiClient;

import observer.ApiObserver;

import me.zhouzhuo810.magpiex.ui.widget.MarkView;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import launcher.DeviceLauncher;

public class VersionDelarationActivity extends GBaseActivity {

    private TitleBar titleBar;
    private TextView versionNameText;
    private TextView latestVersionText;
    private ImageView logoImage;

    @Override
    public void initData() {
        // Any non-zero value saved under sp_key_of_choosed_language picks ic_logoying; zero picks
        // ic_logozhong.
        if (SharedPrefUtil.getInt("sp_key_of_choosed_language") != 0) {
            logoImage.setImageResource(R.mipmap.ic_logoying);
        } else {
            logoImage.setImageResource(R.mipmap.ic_logozhong);
        }
        versionNameText.setText(AppVersionUtils.getPackageInfo(this).versionName);
        // Runs after initView, since the callback changes latestVersionText.
        checkLatestVersion();
    }

    @Override
    public void initEvent() {
        titleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {
            @Override
            public void onTitleClick(TextView view) {

            }

            @Override
            public void onLeftClick(ImageView iv_left, MarkView mv_left, TextView tv_left) {
                closeAct();
            }

            @Override
            public void onRightClick(ImageView iv_right, MarkView mv_right, TextView tv_right) {

            }
        });
        // This row is looked up here rather than kept in a field, since only its click listener is
        // needed.
        findViewById(R.id.rl_good_price).setOnClickListener(clickView -> DeviceLauncher.openMarket(context));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        versionNameText = findViewById(R.id.tv_version);
        latestVersionText = findViewById(R.id.tv_lastest_version);
        logoImage = findViewById(R.id.iv_logo);
    }

    /**
     * 检查最新版本
     */
    private void checkLatestVersion() {
        // Sends the installed versionCode, the same request SettingActivity uses for its update
        // check.
        ApiClient.getApi().checkAppUpdate(AppVersionUtils.getPackageInfo(this).versionCode)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<CheckAppUpdateEntity>(this,
                        getString(R.string.response_error), false) {
                    @Override
                    public void dispose(int code, CheckAppUpdateEntity bean) {
                        if (code < 1) {
                            // INVISIBLE hides the label but keeps its space, so the layout does
                            // not shift.
                            latestVersionText.setVisibility(View.INVISIBLE);
                            return;
                        }


                        // Any code of 1 or above shows the label, whether or not the entity is
                        // null.
                        latestVersionText.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_version_delaration;
    }
}
