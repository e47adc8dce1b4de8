package com.belnoria.lightgofactory.ui.act.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.util.PrivacyPrefs;
import app.util.PushHelper;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.SwitchServerUtils;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.act.login.LoginActivity;

/**
 * The launcher. It asks once for consent to the privacy policy, whose texts open in
 * AgreementActivity, and then starts push and opens the login screen, which signs in with the
 * saved account.
 */
public class SplashActivity extends GBaseActivity {

    private View consentLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        consentLayout = findViewById(R.id.consent_layout);
    }

    @Override
    public void initData() {
        if (PrivacyPrefs.isPrivacyAgreed()) {
            openLogin();
        } else {
            consentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initEvent() {
        findViewById(R.id.tv_privacy_policy).setOnClickListener(v ->
                openAgreement(getString(R.string.privacy_text), SwitchServerUtils.getPrivacyServerUrl()));
        findViewById(R.id.tv_service_agreement).setOnClickListener(v ->
                openAgreement(getString(R.string.server_protocol), SwitchServerUtils.getServerProtocolUrl()));
        findViewById(R.id.tv_agree).setOnClickListener(v -> {
            PrivacyPrefs.setPrivacyAgreed(true);
            openLogin();
        });
        findViewById(R.id.tv_disagree).setOnClickListener(v -> closeAct());
    }

    private void openAgreement(String title, String url) {
        startActWithIntent(new Intent(this, AgreementActivity.class)
                .putExtra("title", title)
                .putExtra("url", url));
    }

    /** Push starts only once the user has agreed to the privacy policy. */
    private void openLogin() {
        PushHelper.initPush(getApplication(), null);
        startActWithIntent(new Intent(this, LoginActivity.class).putExtra("auto_login", true));
        closeAct();
    }
}
