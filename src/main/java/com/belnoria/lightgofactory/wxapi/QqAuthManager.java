package com.belnoria.lightgofactory.wxapi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belnoria.lightgofactory.MyApplication;
import com.tencent.tauth.Tencent;

/**
 * QQ sign-in: {@link #authorize} opens QQAuthActivity, which asks QQ and stores the answer in the
 * client; when it ends, the waiting callback gets the openid and token (code 0), or code 1.
 */
public final class QqAuthManager {

    /** The app id QQ connect gives the app. */
    public static final String APP_ID = "YOUR_QQ_APP_ID";

    public interface QqAuthCallback {
        void onStart();

        void onResult(QqAuthInfo info);

        void onFinish();
    }

    public static class QqAuthInfo {
        /** 0 signed in, 1 not. */
        public final int code;
        public final String openId;
        public final String accessToken;

        QqAuthInfo(int code, String openId, String accessToken) {
            this.code = code;
            this.openId = openId;
            this.accessToken = accessToken;
        }
    }

    private static QqAuthManager instance;

    private Tencent client;

    private String pf;

    private QqAuthCallback callback;

    private QqAuthManager() {
    }

    public static synchronized QqAuthManager getInstance() {
        if (instance == null) {
            instance = new QqAuthManager();
        }
        return instance;
    }

    public static void authorize(QqAuthCallback callback) {
        getInstance().callback = callback;
        Context context = MyApplication.getContext();
        Intent intent = new Intent(context, QQAuthActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public synchronized Tencent getClient() {
        if (client == null) {
            client = Tencent.createInstance(APP_ID, MyApplication.getContext());
        }
        return client;
    }

    public void setPf(String pf) {
        this.pf = pf;
    }

    public void onAuthStart() {
        if (callback != null) {
            callback.onStart();
        }
    }

    /**
     * Hands the stored openid and token to the waiting callback, once.
     */
    public void onAuthFinished() {
        QqAuthCallback cb = callback;
        callback = null;
        if (cb == null) {
            return;
        }
        Tencent qq = getClient();
        String openId = qq.getOpenId();
        String accessToken = qq.getAccessToken();
        boolean ok = !TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken);
        cb.onResult(new QqAuthInfo(ok ? 0 : 1, openId, accessToken));
        cb.onFinish();
    }

    /**
     * The QQ screen has answered or is gone: the credentials of this attempt are forgotten (they
     * are set again when QQ's answer arrives, and were handed over if it already had).
     */
    public void onAuthCleanup() {
        Tencent qq = getClient();
        qq.setOpenId(null);
        qq.setAccessToken(null, null);
        pf = null;
    }
}
