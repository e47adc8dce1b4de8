/*
 * Starts a QQ login as soon as the activity is created, and closes the activity once the login
 * flow reports back. The listener checks the returned JSON: ret must be 0, and openid,
 * access_token and expires_in must be non-empty. On success it stores pf on the shared
 * QqAuthManager, and the openid and token on that manager's Tencent client. Every listener outcome
 * except onWarning posts a message to a main-looper handler, which calls onAuthFinished and then
 * finish. onAuthStart is called before login. onAuthCleanup runs at most once per login, at the
 * first activity result or in onDestroy, whichever comes first.
 */
package com.belnoria.lightgofactory.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.belnoria.base.Logger;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * qq授权跳转回调
 */
public class QQAuthActivity extends Activity {
    private static final String TAG = QQAuthActivity.class.getSimpleName();
    /**
     * Reset in login and set by whichever of onActivityResult or onDestroy runs cleanup first, so
     * the other skips it.
     */
    private boolean mCleanedUp = false;

    private final IUiListener mAuthListener = new IUiListener() {
        @Override
        public void onComplete(Object res) {
            // A non-JSON result, or a ret that is missing (it defaults to -1) or non-zero, ends
            // the flow without storing anything.
            if (!(res instanceof JSONObject)) {
                mHandler.sendEmptyMessage(0);
                return;
            }
            JSONObject jsonObject = (JSONObject) res;
            int ret = jsonObject.optInt("ret", -1);
            if (ret != 0) {
                mHandler.sendEmptyMessage(0);
                return;
            }
            // pf is stored even when empty; only openid, access_token and expires_in are required.
            String pf = jsonObject.optString("pf");
            String openId = jsonObject.optString("openid");
            String accessToken = jsonObject.optString("access_token");
            String expiresIn = jsonObject.optString("expires_in");

            if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken) ||
                    TextUtils.isEmpty(expiresIn)) {
                mHandler.sendEmptyMessage(0);
                return;
            }

            QqAuthManager authManager = QqAuthManager.getInstance();
            authManager.setPf(pf);
            Tencent qAuthClient = authManager.getClient();
            // Credentials are written to the client held by the shared manager, so later calls
            // through that client use this session.
            qAuthClient.setOpenId(openId);
            qAuthClient.setAccessToken(accessToken, expiresIn);
            // Success also goes through the handler, so every path closes the activity the same
            // way.
            mHandler.sendEmptyMessage(0);
        }

        @Override
        public void onError(UiError e) {
            mHandler.sendEmptyMessage(0);
        }

        @Override
        public void onCancel() {
            mHandler.sendEmptyMessage(0);
        }

        @Override
        public void onWarning(int code) {
        }
    };

    /**
     * Bound to the main looper, so onAuthFinished and finish run on the UI thread whichever thread
     * delivers the listener callback.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            QqAuthManager.getInstance().onAuthFinished();
            finish();
        }
    };

    /**
     * 登录授权
     */
    private void login() {
        QqAuthManager authManager = QqAuthManager.getInstance();
        Tencent authClient = authManager.getClient();
        // onAuthStart is signalled before login is launched, and mCleanedUp is cleared so the
        // coming result or destroy triggers cleanup.
        authManager.onAuthStart();
        mCleanedUp = false;
        authClient.login(this, "get_user_info", mAuthListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (!mCleanedUp) {
            // Cleanup runs before the result is dispatched to the listener.
            QqAuthManager.getInstance().onAuthCleanup();
            mCleanedUp = true;
        }

        // 11101: 登录请求，10102: 应用栏请求
        if (requestCode == 11101 || requestCode == 10102) {
            // The SDK parses the result and calls back mAuthListener; the activity then closes
            // later through the handler message.
            Tencent.onActivityResultData(requestCode, resultCode, data, mAuthListener);
        } else {
            // Results with any other request code do not come from this login, so the flow ends
            // immediately.
            QqAuthManager.getInstance().onAuthFinished();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);
        Logger.e(TAG, "onCreate");
        login();
    }

    @Override
    protected void onDestroy() {
        Logger.e(TAG, "onDestroy");
        // Drops pending messages so handleMessage cannot call onAuthFinished or finish after the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;

        // Covers an activity destroyed without ever getting a result.
        if (!mCleanedUp) {
            QqAuthManager.getInstance().onAuthCleanup();
            mCleanedUp = true;
        }

        super.onDestroy();
    }
}
