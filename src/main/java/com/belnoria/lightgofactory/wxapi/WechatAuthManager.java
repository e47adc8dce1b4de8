package com.belnoria.lightgofactory.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.Objects;
import java.util.UUID;

/**
 * Asks WeChat for a sign-in code. WeChat answers through WXEntryActivity, which hands the answer
 * to {@link #onAuthResult}; the one waiting callback then gets it. Codes: 0 success (with the
 * code), 1 failed or cancelled, 2 WeChat not installed.
 */
public final class WechatAuthManager {

    public interface AuthCallback {
        void onResult(int code, String authCode);
    }

    private static AuthCallback pendingCallback;

    private static String pendingState;

    private WechatAuthManager() {
    }

    /**
     * Sign-in: 0 with the code, 1 for every failure (WeChat not installed included).
     */
    public static void authorize(AuthCallback callback) {
        sendAuthRequest((code, authCode) -> callback.onResult(code == 0 ? 0 : 1, authCode));
    }

    /**
     * Sends the auth request; 2 at once when WeChat is not installed, 1 when it cannot be sent.
     */
    public static void sendAuthRequest(AuthCallback callback) {
        IWXAPI api = WXApiHolder.getApi();
        if (!api.isWXAppInstalled()) {
            callback.onResult(2, null);
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = UUID.randomUUID().toString();
        pendingCallback = callback;
        pendingState = req.state;
        if (!api.sendReq(req)) {
            pendingCallback = null;
            callback.onResult(1, null);
        }
    }

    /**
     * WeChat's answer; null when the callback screen got no auth answer.
     */
    public static void onAuthResult(SendAuth.Resp resp) {
        AuthCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback == null) {
            return;
        }
        if (resp != null && resp.errCode == BaseResp.ErrCode.ERR_OK && Objects.equals(resp.state, pendingState)) {
            callback.onResult(0, resp.code);
        } else {
            callback.onResult(1, null);
        }
    }
}
