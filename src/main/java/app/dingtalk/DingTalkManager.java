package app.dingtalk;

import S1.a_2;
import S1.b_2;
import S1.c_2;
import S1.d_2;
import S1.g_2;
import S1.h_2;
import S1.i_2;
import S1.j_2;
import S1.k_2;
import S1.l_2;

import android.content.Context;
import android.content.Intent;

import com.belnoria.base.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.UUID;

/**
 * Wraps the DingTalk API for one app id. It handles login authorization and message sharing, and
 * routes responses through one-shot listeners.
 */
public class DingTalkManager {

    public static DingTalkManager instance;
    public final CallbackDispatcher callbacks = new CallbackDispatcher();

    public final String appId;
    public final Q1.d_2 dingApi;

    public static final String LOG_TAG = "a";
    public boolean registered;

    public DingTalkManager(Context context, String appId) {
        this.appId = appId;
        // The API handle is bound to this app id, so a different id needs a new manager (see
        // getInstance).
        this.dingApi = Q1.a_2.a(context, appId, true);
        register();
    }

    /**
     * Registration is retried on each call until it succeeds once. After that it is never
     * repeated.
     */
    public final void register() {
        if (registered) {
            return;
        }

        registered = dingApi.registerApp(appId);
    }

    /**
     * Reports 0 with the code on success, -1 on failure, -2 when the user cancels and -3 when the
     * app is not installed. callback is called without a null check.
     */
    public static void authorize(Context context, String appId, AuthCallback callback) {
        DingTalkManager manager = getInstance(context, appId);

        int state = checkState(manager);
        if (state != 0) {
            callback.onAuthResult(state, null);
            return;
        }

        // The same random token goes into both req.a and req.c.
        String token = UUID.randomUUID().toString();
        i_2 req = new i_2();
        req.b = "sns_login";
        req.a = token;
        req.c = token;
        boolean result = manager.dingApi.b(req);
        if (result) {
            // The listener removes itself on the first response the dispatcher delivers, whichever
            // request that response belongs to.
            manager.callbacks.addListener(new ResponseListener() {
                @Override
                public void onResponse(b_2 resp) {
                    getCallbacks(manager)
                            .removeListener(this);
                    dispatchAuthResponse(resp, callback);
                }
            });
        }
    }

    /**
     * Returns 0 when usable, -1 when registration fails even after a retry, and -3 when the
     * DingTalk app is not installed.
     */
    public static int checkState(DingTalkManager manager) {
        if (!manager.registered) {
            manager.register();
        }

        if (!manager.registered) {
            Logger.e(LOG_TAG, "程序注册到钉钉失败", new Object[0]);
            return -1;
        }

        if (!manager.dingApi.c()) {
            Logger.e(LOG_TAG, "app未安装", new Object[0]);
            return -3;
        }

        return 0;
    }

    /**
     * There is one shared instance. Passing another app id replaces it, and listeners pending on
     * the old one no longer get responses through handleIntent.
     */
    public static DingTalkManager getInstance(Context context, String appId) {
        if (instance == null || !appId.equals(instance.appId)) {
            instance = new DingTalkManager(context, appId);
        }
        return instance;
    }

    public static CallbackDispatcher getCallbacks(DingTalkManager manager) {
        return manager.callbacks;
    }

    /**
     * Does nothing until a manager exists. A null intent still notifies pending listeners with a
     * null response, which the handlers report as -1.
     */
    public static void handleIntent(Intent intent) {
        if (instance == null) {
            return;
        }

        if (intent == null) {
            instance.callbacks.a(null);
            return;
        }

        try {
            // A thrown exception is only logged, and pending listeners stay registered.
            instance.dingApi.a(intent, instance.callbacks);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    public static void dispatchAuthResponse(b_2 resp, AuthCallback callback) {
        handleAuthResponse(resp, callback);
    }

    /**
     * -1 covers a missing or wrong response type and any error code other than -2 and 0.
     */
    public static void handleAuthResponse(b_2 resp, AuthCallback callback) {
        // 授权结果
        if (!(resp instanceof j_2)) {
            callback.onAuthResult(-1, null);
            Logger.e(LOG_TAG, "授权失败", new Object[0]);
            return;
        }

        j_2 authResp = (j_2) resp;
        // 响应中的两个校验值不一致则为不可信的授权
        if (!Objects.equals(authResp.e, authResp.c)) {
            callback.onAuthResult(-1, null);
            Logger.e(LOG_TAG, "授权不可靠", new Object[0]);
            return;
        }

        switch (authResp.a) {
            case -2:
                callback.onAuthResult(-2, null);
                Logger.e(LOG_TAG, "用户取消授权", new Object[0]);
                break;
            case 0:
                Logger.e(LOG_TAG, "授权成功", new Object[0]);
                callback.onAuthResult(0, authResp.d);
                break;
            default:
                callback.onAuthResult(-1, null);
                Logger.e(LOG_TAG, "授权失败", new Object[0]);
                break;
        }
    }

    public static void dispatchAuthCodeResponse(b_2 resp, ShareCallback callback) {
        handleAuthCodeResponse(resp, callback);
    }

    /**
     * Uses the same code mapping as handleAuthResponse, but with no value check and no result
     * string.
     */
    public static void handleAuthCodeResponse(b_2 resp, ShareCallback callback) {
        if (!(resp instanceof l_2)) {
            callback.onShareResult(-1);
            Logger.e(LOG_TAG, "授权失败", new Object[0]);
            return;
        }

        switch (((l_2) resp).a) {
            case -2:
                callback.onShareResult(-2);
                Logger.e(LOG_TAG, "用户取消授权", new Object[0]);
                break;
            case 0:
                Logger.e(LOG_TAG, "授权成功", new Object[0]);
                callback.onShareResult(0);
                break;
            default:
                callback.onShareResult(-1);
                Logger.e(LOG_TAG, "授权失败", new Object[0]);
                break;
        }
    }

    public static void shareTextMessage(
            Context context, String appId, String text, String title, String desc,
            String thumbUrl, byte[] thumbData, String extInfo, ShareCallback callback) {
        g_2 mediaObject = new g_2();
        mediaObject.a = text;
        shareMessage(context, appId, mediaObject, title, desc, thumbUrl, thumbData, extInfo,
                callback);
    }

    public static void shareImage(Context context, String appId, String fileUrl, byte[] thumbData,
                                  String extInfo, ShareCallback callback) {
        c_2 object = new c_2();
        object.a = thumbData;
        object.c = fileUrl;
        object.b = extInfo;
        // extInfo is set on the image object itself, while the message-level fields stay null.
        shareMessage(context, appId, object, null, null, null, null, null, callback);
    }

    public static void shareLinkMessage(Context context, String appId, String url, String title,
                                        String desc, String thumbUrl, byte[] thumbData,
                                        String extInfo, ShareCallback callback) {
        h_2 mediaObject = new h_2();
        mediaObject.a = url;
        shareMessage(context, appId, mediaObject, title, desc, thumbUrl, thumbData, extInfo,
                callback);
    }

    /**
     * callback may be null. State errors and send failures are then silent, and no listener is
     * added.
     */
    public static void shareMessage(
            Context context, String appId, d_2.b_2 mediaObject, String title, String desc,
            String thumbUrl, byte[] thumbData, String extInfo, ShareCallback callback) {
        DingTalkManager manager = getInstance(context, appId);

        int state = checkState(manager);
        if (state != 0) {
            if (callback != null) {
                callback.onShareResult(state);
            }
            return;
        }

        // Fields are copied onto the message as given, with nulls passed through.
        d_2 msg = new d_2(mediaObject);
        msg.b = title;
        msg.c = desc;
        msg.f = thumbUrl;
        msg.d = thumbData;
        msg.e = extInfo;

        String token = UUID.randomUUID().toString();
        k_2 req = new k_2();
        req.b = msg;
        req.a = token;

        boolean result = manager.dingApi.b(req);
        if (!result) {
            if (callback != null) {
                callback.onShareResult(-1);
            }
            return;
        }

        if (callback != null) {
            manager.callbacks.addListener(new ResponseListener() {
                @Override
                public void onResponse(b_2 resp) {
                    getCallbacks(manager)
                            .removeListener(this);
                    dispatchAuthCodeResponse(resp, callback);
                }
            });
        }
    }

    public interface AuthCallback {
        void onAuthResult(int errCode, String code);
    }

    public interface ShareCallback {
        void onShareResult(int errCode);
    }

    /**
     * Sends each response to every listener added. Request callbacks are ignored.
     */
    public static class CallbackDispatcher implements Q1.c_2 {

        public final ArrayList listeners = new ArrayList();

        public void addListener(ResponseListener listener) {
            listeners.add(listener);
        }


        @Override
        public void b(a_2 req) {
        }

        @Override
        public void a(b_2 resp) {
            // 复制后遍历，回调中可移除监听
            Iterator itr = new ArrayList(listeners).iterator();
            // Listeners added during this pass only see later responses.
            while (itr.hasNext()) {
                ((ResponseListener) itr.next()).onResponse(resp);
            }
        }

        public void removeListener(ResponseListener listener) {
            listeners.remove(listener);
        }
    }

    public interface ResponseListener {
        void onResponse(b_2 resp);
    }
}
