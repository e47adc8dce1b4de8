/*
 * Profile screen that binds its views, wires their clicks and loads server data each time it
 * becomes visible. On each show it writes the cached company name, fetches the user's name and
 * avatar, and refreshes the unread-message badge in the title bar. Returning from the message list
 * with request code 17 refreshes the badge again. Choosing a language updates the server first,
 * and only on success stores the locale and recreates the activity. Six quick taps on the title
 * flip a stored API test-mode flag and reset ApiClient.
 */
package com.belnoria.lightgofactory.ui.fgm.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import util.AppLocaleHelper;
import util.DensityUtil;
import util.SharedPrefUtil;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.belnoria.base.oss.OSSGlide;
import com.belnoria.base.uri.Uri;
import com.belnoria.base.widget.dialog.DialogUtils;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.data.api.entity.NewMessageCountEntity;
import com.belnoria.lightgofactory.data.api.entity.UsersPersonalInfoEntity;
import com.belnoria.lightgofactory.ui.act.me.CompanyAuthenticationRecordActivity;
import com.belnoria.lightgofactory.ui.act.me.FeedbackActivity;
import com.belnoria.lightgofactory.ui.act.me.SettingActivity;
import com.belnoria.lightgofactory.ui.act.message.MessageListActivity;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;

import api.ApiClient;

import observer.ApiObserver;

import me.zhouzhuo810.magpiex.ui.widget.MarkView;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

public class MeFragment extends GBaseFragment {

    private ImageView avatarView;
    private TextView nameText;
    private TextView companyNameText;
    private RelativeLayout languageLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout contactUsLayout;
    private RelativeLayout settingLayout;
    private RelativeLayout companyLayout;
    private TitleBar titleBar;
    /**
     * Time of the previous title tap in milliseconds; it starts at zero, so the first tap is never
     * counted as quick.
     */
    private long lastTapTime;
    /**
     * Rises by one for each title tap within 400 ms of the one before, and returns to zero only
     * when the test-mode toggle fires.
     */
    private long tapCount;

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fgm_me;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        avatarView = findViewById(R.id.iv_avator);
        nameText = findViewById(R.id.tv_name);
        companyNameText = findViewById(R.id.tv_com_name);
        languageLayout = findViewById(R.id.rl_me_language);
        feedbackLayout = findViewById(R.id.rl_me_feedback);
        settingLayout = findViewById(R.id.rl_me_setting);
        contactUsLayout = findViewById(R.id.rl_contact_us);
        companyLayout = findViewById(R.id.rl_company);
        // The badge starts hidden and is shown only after refreshMessageBadge gets a nonzero
        // count.
        titleBar.getMvRight().setVisibility(View.GONE);
        titleBar.getMvRight().setMax(99);
    }

    @Override
    public void initEvent() {
        // The message list is opened for a result so onActivityResult can refresh the badge when
        // it closes.
        titleBar.getLlRight().setOnClickListener(this::onMessageClick);

        titleBar.getTvTitle().setOnClickListener(this::onTitleClick);

        languageLayout.setOnClickListener(this::onLanguageClick);
        feedbackLayout.setOnClickListener(this::onFeedbackClick);
        contactUsLayout.setOnClickListener(this::onContactClick);
        settingLayout.setOnClickListener(this::onSettingClick);
        companyLayout.setOnClickListener(this::onCompanyClick);

    }


    // 调用接口测试模式
    private void onTitleClick(View view) {
        // Example: with tapCount at zero, six taps each 300 ms apart leave the first uncounted and
        // count the next five, so the sixth tap makes tapCount 5 and passes the check.
        if (System.currentTimeMillis() - lastTapTime < 400) {
            tapCount++;
        }
        if (tapCount > 4) {
            // 调用接口测试模式
            tapCount = 0;
            // The stored value is read before it is inverted, so the toast reports the new state:
            // a value that was true now reads as switched off.
            boolean isTestMode = SharedPrefUtil.getBoolean("sp_key_of_test_mode", false);
            SharedPrefUtil.putBoolean("sp_key_of_test_mode", !isTestMode);
            XToastUtil.showNormalToast("接口测试模式已" + (isTestMode ? "关闭" : "打开"));
            ApiClient.reset();
        }
        // Updated on every tap, including the one that toggles, so each gap is measured from the
        // tap just before.
        lastTapTime = System.currentTimeMillis();
    }

    private void onLanguageClick(View view) {
        showLanguageDialog();
    }

    private void onFeedbackClick(View view) {
        startActWithIntent(new Intent(context, FeedbackActivity.class));
    }

    private void onContactClick(View view) {
        showContactDialog();
    }

    private void onSettingClick(View view) {
        startAct(SettingActivity.class);
    }

    private void onCompanyClick(View view) {
        startActWithIntent(new Intent(context, CompanyAuthenticationRecordActivity.class));
    }

    /**
     * Position is the index chosen from R.array.support_language, so these cases must match that
     * array's order. Example: index 1 sends "en", and any index above 8 changes nothing.
     */
    private void onLanguageSelected(int position, String name) {
        switch (position) {
            case 0:
                changeLanguage("ch", name);
                break;
            case 1:
                changeLanguage("en", name);
                break;
            case 2:
                changeLanguage("pt-PT", name);
                break;
            case 3:
                changeLanguage("ru", name);
                break;
            case 4:
                changeLanguage("tr", name);
                break;
            case 5:
                changeLanguage("ja", name);
                break;
            case 6:
                changeLanguage("th", name);
                break;
            case 7:
                changeLanguage("ko", name);
                break;
            case 8:
                changeLanguage("vi", name);
                break;
            default:
                break;
        }
    }

    private void showLanguageDialog() {
        String[] languages = getResources().getStringArray(R.array.support_language);
        showListDialog(languages,
                true,
                this::onLanguageSelected);
    }

    private void showContactDialog() {
        // The confirm button of this dialog is handled by CallHotlineListener, which asks for the
        // call permission before reaching the hotline.
        DialogUtils.showMsgDialog(context,
                getString(R.string.contact_customer_service),
                getString(R.string.dial_hint),
                new CallHotlineListener(this));
    }

    /**
     * The server is told first; the local locale changes only after a successful reply, so a
     * failed request leaves the app language as it was and shows the change_failed text.
     */
    private void changeLanguage(String language, final String name) {
        ApiClient.getApi()
                .updateLanguage(language)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.change_failed)) {
                    @Override
                    public void dispose(int flag, Object o) {
                        // In this class a flag of 1 or more is treated as a successful reply.
                        if (flag >= 1) {
                            AppLocaleHelper.setLanguage(language);
                            AppLocaleHelper.applyLanguage(context);
                            // The activity is recreated so its views are rebuilt with the newly
                            // applied locale.
                            getBaseAct().recreate();
                        }
                    }
                }.setLoadingView(getString(R.string.please_wait))
                );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 17 matches the one used in onMessageClick, so only a return from the
        // message list triggers this refresh.
        if (requestCode == 17) {
            refreshMessageBadge();
        }
    }

    private void refreshMessageBadge() {
        ApiClient.getApi().getNewMessageCount()
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<NewMessageCountEntity>(this) {
                    @Override
                    public void dispose(int flag, NewMessageCountEntity o) {
                        if (flag >= 1) {
                            MarkView markView = titleBar.getMvRight();
                            // A null reply counts as zero unread messages, which hides the badge
                            // below.
                            markView.setMarkNumber(o == null ? 0L : o.getMsgCount()).update();

                            // A zero count hides the badge. A nonzero count makes a hidden badge
                            // visible, or updates a visible one again.
                            if (markView.getMarkNumber() == 0) {
                                markView.setVisibility(View.GONE);
                            } else {
                                if (markView.getVisibility() == View.GONE) {
                                    markView.setVisibility(View.VISIBLE);
                                } else {
                                    markView.update();
                                }
                            }
                        }
                    }
                }.setRequestTag("getHasNewMessage:" + MeFragment.class.getSimpleName())
                        .setRequestCancelStrategy(1));
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        companyNameText.setText(UserPrefs.getCompanyName());

        loadUserInfo();

        refreshMessageBadge();
    }

    private void loadUserInfo() {
        ApiClient.getApi()
                .getUserPersonalInfo(UserPrefs.getUserId())
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<UsersPersonalInfoEntity>(this) {
                    @Override
                    public void dispose(int flag, UsersPersonalInfoEntity o) {
                        // The base handling runs before the views are touched, whatever the flag.
                        super.dispose(flag, o);
                        if (flag >= 1) {
                            // A successful reply with no body leaves the name, avatar and stored
                            // bindings unchanged.
                            if (o != null) {
                                nameText.setText(o.getName());

                                UsersPersonalInfoEntity.ImageEntity imageVo = o.getImageVo();
                                Uri url;
                                // Without an image entity the OSS key is empty, and the man
                                // placeholder drawable stands in while the load is unresolved.
                                if (imageVo != null) {
                                    url = Uri.fromOSS(imageVo.getImageKey());
                                } else {
                                    url = Uri.fromOSS("");
                                }
                                OSSGlide.with(context)
                                        .load(url)
                                        .placeholder(R.drawable.ic_touxiang_man)
                                        .bitmapTransform(new CircleCrop())
                                        .override(DensityUtil.scale(261), DensityUtil.scale(261))
                                        .into(avatarView);

                                // The WeChat and QQ binding flags are copied into UserPrefs on
                                // each successful load, so the stored values follow the server.
                                UserPrefs.setWxBound(o.isBindWx());
                                UserPrefs.setBindQQ(o.isBindQQ());
                            }
                        }
                    }
                });
    }

    private void onMessageClick(View view) {
        // Code 17 must stay equal to the value checked in onActivityResult, or the badge will not
        // refresh after the message list closes.
        startActWithIntentForResult(new Intent(context, MessageListActivity.class), 17);
    }
}
