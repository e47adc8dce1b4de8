/*
 * Shows the settings screen: it reflects and starts WeChat binding, opens account, about and
 * agreement pages, checks for an app update, measures and clears caches, and logs out. The cache
 * size is computed on an executor thread and handed back to the UI through the Handler made in
 * initData, so initData must run before any size is posted. WeChat binding runs requestWxAuth,
 * then onWxAuthResult, then checkWxBind, then either a confirm dialog or RegisterActivity, and
 * finishes in onActivityResult under request code 1. onActivityResult also reopens the update
 * dialog held in downloadUtils when request code 136 returns.
 */
package com.belnoria.lightgofactory.ui.act.me;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.TextView;

import util.AppVersionUtils;
import util.SharedPrefUtil;

import appitem.AppItemRepository;

import com.belnoria.base.DecimalFormatUtil;
import com.belnoria.base.cache.DataCacheUtils;
import com.belnoria.base.widget.dialog.DialogUtils;
import com.belnoria.base.widget.dialog.SimpleTwoBtnClickListener;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.ApkDownloadUtils;
import com.belnoria.lightgofactory.common.utils.FileUtils2;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.common.utils.SwitchServerUtils;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.common.utils.ViewUtils;
import com.belnoria.lightgofactory.common.utils.ExecutorFactory;
import com.belnoria.lightgofactory.data.api.entity.CheckAppUpdateEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.act.login.LoginActivity;
import com.belnoria.lightgofactory.ui.act.login.RegisterActivity;
import com.belnoria.lightgofactory.ui.act.splash.AgreementActivity;
import com.belnoria.lightgofactory.wxapi.WechatAuthManager;

import api.ApiClient;
import api.ApiRequest;

import observer.ApiObserver;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import com.hjq.permissions.XXPermissions;

public class SettingActivity extends GBaseActivity {

    private TitleBar titleBar;
    private RelativeLayout accountSetLayout;
    private RelativeLayout bindWxLayout;
    private TextView bindStatusText;
    private RelativeLayout clearCacheLayout;
    private RelativeLayout aboutUsLayout;
    private RelativeLayout appUpgradeLayout;
    /**
     * Set only when checkAppUpdate gets a non-null result, so it stays null until an update check
     * succeeds.
     */
    private ApkDownloadUtils downloadUtils;
    private TextView exitText;
    private RelativeLayout privacyLayout;
    private RelativeLayout serviceUrlLayout;
    private TextView cacheText;
    /**
     * Created with no Looper argument, so it posts to the thread that ran initData.
     */
    private Handler handler;

    @Override
    public void initData() {
        // Must exist before calcCacheSizeAsync below, because calcCacheSize posts its result
        // through it.
        handler = new Handler();

        if (!UserPrefs.isWxBound()) {
            //未绑定
            ViewUtils.setText(bindStatusText, getString(R.string.unbind_label));
        } else {
            bindStatusText.setText(getString(R.string.bound_label));
        }

        // The label shows an empty or stale size until the background calculation posts back.
        calcCacheSizeAsync();
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(clickView -> closeAct());

        exitText.setOnClickListener(clickView -> logout());

        accountSetLayout.setOnClickListener(clickView ->
                startActWithIntent(new Intent(context, AccountSetActivity.class)));

        appUpgradeLayout.setOnClickListener(clickView -> checkAppUpdate());

        clearCacheLayout.setOnClickListener(clickView -> clearCache());

        aboutUsLayout.setOnClickListener(clickView ->
                startActWithIntent(new Intent(context, AboutUsActivity.class)));

        // The bind row gets a listener only while unbound; after a successful bind,
        // onActivityResult makes it unclickable.
        if (!UserPrefs.isWxBound()) {//未绑定
            bindWxLayout.setOnClickListener(clickView -> requestWxAuth());
        }

        privacyLayout.setOnClickListener(clickView ->
        {
            Intent intent = new Intent(context, AgreementActivity.class);
            String url = SwitchServerUtils.getPrivacyServerUrl();
            intent.putExtra("title", getString(R.string.privacy_text));
            intent.putExtra("url", url);
            startActWithIntent(intent);
        });

        serviceUrlLayout.setOnClickListener(clickView -> {
            Intent intent = new Intent(context, AgreementActivity.class);
            String url = SwitchServerUtils.getServerProtocolUrl();
            intent.putExtra("title", getString(R.string.server_protocol));
            intent.putExtra("url", url);
            startActWithIntent(intent);
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        accountSetLayout = findViewById(R.id.rl_account_set);
        bindWxLayout = findViewById(R.id.rl_bind_wx);
        bindStatusText = findViewById(R.id.tv_bind_status);
        clearCacheLayout = findViewById(R.id.rl_clear_cache);
        aboutUsLayout = findViewById(R.id.rl_about_us);
        appUpgradeLayout = findViewById(R.id.rl_app_upgrade);
        exitText = findViewById(R.id.tv_exit);
        privacyLayout = findViewById(R.id.rl_privacy);
        serviceUrlLayout = findViewById(R.id.rl_service_url);
        cacheText = findViewById(R.id.tv_cache);
    }

    /**
     * 请求微信授权
     */
    private void requestWxAuth() {
        WechatAuthManager.sendAuthRequest((code, s) -> onWxAuthResult(code, s));
    }

    /**
     * 异步计算缓存大小
     */
    private void calcCacheSizeAsync() {
        // Directory walking is kept off the calling thread; calcCacheSize hands its result back
        // through handler.
        ExecutorFactory.getExecutor().execute(() -> calcCacheSize());
    }

    /**
     * 检查微信号是否已经绑定
     *
     * @param authCode 请求授权后拿到的授权code
     */
    private void checkWxBind(String authCode) {
        ApiRequest.of(ApiClient.getApi().checkThirdBind(
                "wx", authCode))
                .subscribe(new ApiObserver<Boolean>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, Boolean isBind) {
                        super.dispose(code, isBind);
                        // A code below 1 ends here with no dialog and no navigation.
                        if (code < 1) {
                            return;
                        }

                        // A null result counts as not bound and goes straight to registration.
                        if (isBind != null && isBind) {
                            // The loading view is closed before the dialog appears; the
                            // registration branch does not close it here.
                            closeLoading();
                            showWxBoundDialog(authCode);
                        } else {
                            gotoRegisterWxBind(authCode);
                        }
                    }
                }.setLoadingView(ResourceUtil.getLoadingText()).setCloseLoadingStrategy(2));
    }

    /**
     * 检查app是否有更新
     */
    private void checkAppUpdate() {
        // Sends the installed versionCode. A non-null entity is kept in downloadUtils so
        // onActivityResult can show its dialog again; a null entity shows the same failure text as
        // the request error.
        ApiClient.getApi().checkAppUpdate(AppVersionUtils.getPackageInfo(this).versionCode)
                .compose(RxHelper.io_main()).subscribe(new ApiObserver<CheckAppUpdateEntity>(this,
                getString(R.string.check_new_app_failed)) {
            @Override
            public void dispose(int code, CheckAppUpdateEntity bean) {
                if (code < 1) {
                    return;
                }

                if (bean != null) {
                    // 有更新
                    downloadUtils = ApkDownloadUtils.create(SettingActivity.this, bean);
                } else {
                    XToastUtil.showNormalToast(getString(R.string.check_new_app_failed));
                }
            }

        }.setLoadingView(getString(R.string.check_new_app_now)));
    }


    /**
     * 清除缓存
     */
    @SuppressLint("SetTextI18n")
    private void clearCache() {
        // The label and toast update at once, before deleteCache finishes on the executor thread.
        cacheText.setText("0KB");
        XToastUtil.showNormalToast(getString(R.string.cache_clear_success));
        ExecutorFactory.getExecutor().execute(() -> deleteCache());
    }

    /**
     * 显示已绑定微信号对话框
     */
    private void showWxBoundDialog(String authCode) {
        // Only the right button continues to registration; the left button keeps the default
        // listener behaviour.
        DialogUtils.showMsgDialog(this, getString(R.string.wx_bound_hint),
                new SimpleTwoBtnClickListener() {
                    @Override
                    public void onRightClick() {
                        super.onRightClick();
                        gotoRegisterWxBind(authCode);

                    }
                });
    }

    /**
     * Request code 1 is the one onActivityResult checks to mark WeChat as bound.
     */
    private void gotoRegisterWxBind(String authCode) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("isWxBind", true);
        intent.putExtra("wxAuthCode", authCode);
        startActWithIntentForResult(intent, 1);
    }

    private void logout() {
        // Only when the code is 1 or higher are local preferences cleared, the login screen
        // started and every activity closed, in that order, so the login screen opens with no user
        // data left.
        ApiClient.getApi().logout("").compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, Object bean) {
                        if (code < 1) {
                            return;
                        }
                        UserPrefs.clear();
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActWithIntent(intent);
                        closeAllAct();
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    private void onWxAuthResult(int code, String authCode) {
        // Code 2 means WeChat is not installed and 1 means the auth failed. Any other code is
        // treated as success, with authCode holding the auth code.
        if (code == 2) {
            XToastUtil.showErrorToast(getString(R.string.not_install_wechat_hint));
        } else if (code == 1) {
            XToastUtil.showErrorToast(getString(R.string.bind_wx_failed_hint));
        } else {
            checkWxBind(authCode);
        }
    }

    /**
     * 计算缓存大小
     */
    private void calcCacheSize() {
        // Sums the internal cache directory, the DataCacheUtils size and, only with write-storage
        // permission, the external cache directory.
        long totalCacheSize = 0;
        long sharedPreferenceCacheSize = 0;
        long innerActCacheSize = FileUtils2.getFolderSize(context.getCacheDir());
        totalCacheSize += innerActCacheSize;
        sharedPreferenceCacheSize = DataCacheUtils.getCacheSize();
        totalCacheSize += sharedPreferenceCacheSize;
        if (XXPermissions.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            long externalActCacheSize = FileUtils2.getFolderSize(context.getExternalCacheDir());
            totalCacheSize += externalActCacheSize;
        }

        // Bytes become KB first; a total of 512000 bytes gives 500 and a KB label, while 3145728
        // bytes gives 3072 KB, which is at least 1024, so it is divided again and shown as 3 MB.
        float cacheSizeNew = totalCacheSize * 1f / 1024;
        String cacheSizeStr;
        if (cacheSizeNew < 1024) {
            cacheSizeStr = DecimalFormatUtil.formatFloatAuto(cacheSizeNew) + "KB";
        } else {
            cacheSizeNew = cacheSizeNew / 1024;
            cacheSizeStr = DecimalFormatUtil.formatFloatAuto(cacheSizeNew) + "MB";
        }
        // Views are touched only on the handler's thread, not on the executor thread running this
        // method.
        handler.post(() -> showCacheSize(cacheSizeStr));
    }

    /**
     * 显示缓存
     */
    private void showCacheSize(String cacheSizeStr) {
        cacheText.setText(cacheSizeStr);
    }

    /**
     * 删除缓存
     */
    private void deleteCache() {
        // Deletes the same sources that calcCacheSize counts, so the size measured afterwards
        // drops accordingly.
        FileUtils2.deleteFolder(context.getCacheDir());
        DataCacheUtils.clearCache();

        // The stored value under sp_key_of_apk_size is set to -1 and the external cache deleted
        // only when write-storage permission is granted, matching the check in calcCacheSize.
        if (XXPermissions.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            SharedPrefUtil.putLong("sp_key_of_apk_size", -1L);
            FileUtils2.deleteFolder(context.getExternalCacheDir());
        }
        AppItemRepository.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reopens the update dialog only if an earlier update check created downloadUtils;
        // otherwise nothing happens.
        if (requestCode == 136) {
            if (downloadUtils != null) {
                // 恢复提示框显示
                downloadUtils.showUpdateDialogIfAlive();
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) { //从注册微信绑定界面返回
            // The flag is saved so later visits show the bound label and attach no bind listener,
            // and setClickable(false) stops the listener already set in initEvent from firing on
            // this screen.
            UserPrefs.setWxBound(true);
            bindWxLayout.setClickable(false);
            bindStatusText.setText(getString(R.string.bound_label));
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the progress dialog while the activity still exists, before the base class
        // teardown runs.
        hideOneBtnProgressDialog();
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_setting;
    }
}
