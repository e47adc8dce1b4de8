/*
 * Wraps the DingTalk share SDK for sign-in authorization and message sharing, keeping one static
 * manager for the most recently used app id. Every request first passes checkState, which retries
 * registration and checks that the DingTalk app is installed, then sends a request tagged with a
 * random UUID. When sendReq succeeds, a listener is added to the manager's CallbackDispatcher. The
 * host passes the returned Intent to handleIntent, and the SDK calls the dispatcher's onResp,
 * which hands the response to every listener. Each listener removes itself and turns the error
 * code into a callback result: 0 success, -1 failure, -2 user cancel, -3 app not installed.
 */
package app.dingtalk;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDTextMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

import android.content.Context;
import android.content.Intent;

import com.belnoria.base.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.UUID;

public class DingTalkManager {

    /**
     * Replaced whenever a different app id is requested, so listeners left on an older manager are
     * no longer reached through handleIntent.
     */
    public static DingTalkManager instance;
    /**
     * Shared by all pending requests, and passed to the SDK as the event handler in handleIntent.
     */
    public final CallbackDispatcher callbacks = new CallbackDispatcher();

    public final String appId;
    public final IDDShareApi dingApi;

    public static final String LOG_TAG = "a";
    /**
     * Stays false until registerApp returns true, and checkState retries registration while it is
     * false.
     */
    public boolean registered;

    /**
     * Registration is attempted at once; if it fails, the manager is still usable and checkState
     * tries again on the next request.
     */
    public DingTalkManager(Context context, String appId) {
        this.appId = appId;
        this.dingApi = DDShareApiFactory.createDDShareApi(context, appId, true);
        register();
    }

    /**
     * Does nothing once registration has succeeded; otherwise it calls registerApp again and
     * stores the new outcome.
     */
    public final void register() {
        if (registered) {
            return;
        }

        registered = dingApi.registerApp(appId);
    }

    /**
     * The callback is called exactly once on each path shown: with the checkState code, with -1 if
     * sendReq fails, or later from the listener.
     */
    public static void authorize(Context context, String appId, AuthCallback callback) {
        DingTalkManager manager = getInstance(context, appId);

        int state = checkState(manager);
        if (state != 0) {
            callback.onAuthResult(state, null);
            return;
        }

        // The same random token goes into both req.mTransaction and req.state.
        String token = UUID.randomUUID().toString();
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "sns_login";
        req.mTransaction = token;
        req.state = token;
        // If sendReq returns false, no listener is added, so the caller gets -1 straight away
        // instead of waiting.
        boolean result = manager.dingApi.sendReq(req);
        if (result) {
            manager.callbacks.addListener(new ResponseListener() {
                @Override
                public void onResponse(BaseResp resp) {
                    // The listener removes itself before anything else, so it consumes any
                    // response it sees, including the null sent when handleIntent receives a null
                    // intent.
                    getCallbacks(manager)
                            .removeListener(this);
                    // Only SendAuth.Resp is checked against the token; a null or other-typed
                    // response goes on to handleAuthResponse, which reports -1.
                    if (resp instanceof SendAuth.Resp
                            && !token.equals(((SendAuth.Resp) resp).state)) {
                        callback.onAuthResult(-1, null);
                        Logger.e(LOG_TAG, "授权不可靠", new Object[0]);
                        return;
                    }
                    dispatchAuthResponse(resp, callback);
                }
            });
        } else {
            callback.onAuthResult(-1, null);
        }
    }

    /**
     * Returns 0 when ready, -1 when registration still fails after a retry, and -3 when DingTalk
     * is not installed; registration is checked first.
     */
    public static int checkState(DingTalkManager manager) {
        if (!manager.registered) {
            manager.register();
        }

        if (!manager.registered) {
            Logger.e(LOG_TAG, "程序注册到钉钉失败", new Object[0]);
            return -1;
        }

        if (!manager.dingApi.isDDAppInstalled()) {
            Logger.e(LOG_TAG, "app未安装", new Object[0]);
            return -3;
        }

        return 0;
    }

    /**
     * Builds a new manager when none exists or the app id differs, so calls with "x", then "y",
     * then "x" create three managers; appId must be non-null once an instance exists.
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
     * Does nothing before any manager has been created, so responses that arrive before then are
     * dropped.
     */
    public static void handleIntent(Intent intent) {
        if (instance == null) {
            return;
        }

        if (intent == null) {
            // Each waiting listener receives null, and both the auth and share paths report it as
            // -1.
            instance.callbacks.onResp(null);
            return;
        }

        try {
            instance.dingApi.handleIntent(intent, instance.callbacks);
        } catch (Exception e) {
            // SDK exceptions are logged and swallowed; listeners are not notified, so they stay
            // registered.
            Logger.printStackTrace(e);
        }
    }

    public static void dispatchAuthResponse(BaseResp resp, AuthCallback callback) {
        handleAuthResponse(resp, callback);
    }

    /**
     * Maps a response to an AuthCallback result; only a successful response carries the auth code.
     */
    public static void handleAuthResponse(BaseResp resp, AuthCallback callback) {
        // 授权结果
        if (!(resp instanceof SendAuth.Resp)) {
            callback.onAuthResult(-1, null);
            Logger.e(LOG_TAG, "授权失败", new Object[0]);
            return;
        }

        SendAuth.Resp authResp = (SendAuth.Resp) resp;
        // 响应中的两个校验值不一致则为不可信的授权
        if (!Objects.equals(authResp.state, authResp.mTransaction)) {
            callback.onAuthResult(-1, null);
            Logger.e(LOG_TAG, "授权不可靠", new Object[0]);
            return;
        }

        // Only -2 and 0 pass through unchanged; any other code, for example -3, is reported as -1.
        switch (authResp.mErrCode) {
            case -2:
                callback.onAuthResult(-2, null);
                Logger.e(LOG_TAG, "用户取消授权", new Object[0]);
                break;
            case 0:
                Logger.e(LOG_TAG, "授权成功", new Object[0]);
                callback.onAuthResult(0, authResp.code);
                break;
            default:
                callback.onAuthResult(-1, null);
                Logger.e(LOG_TAG, "授权失败", new Object[0]);
                break;
        }
    }

    public static void dispatchAuthCodeResponse(BaseResp resp, ShareCallback callback) {
        handleAuthCodeResponse(resp, callback);
    }

    /**
     * Same mapping as handleAuthResponse, applied to share responses; a null or other-typed
     * response gives -1.
     */
    public static void handleAuthCodeResponse(BaseResp resp, ShareCallback callback) {
        if (!(resp instanceof SendMessageToDD.Resp)) {
            callback.onShareResult(-1);
            Logger.e(LOG_TAG, "授权失败", new Object[0]);
            return;
        }

        switch (((SendMessageToDD.Resp) resp).mErrCode) {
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

    /**
     * The text goes into a DDTextMessage; the remaining fields go into the DDMediaMessage
     * envelope.
     */
    public static void shareTextMessage(
            Context context, String appId, String text, String title, String desc,
            String thumbUrl, byte[] thumbData, String extInfo, ShareCallback callback) {
        DDTextMessage mediaObject = new DDTextMessage();
        mediaObject.mText = text;
        shareMessage(context, appId, mediaObject, title, desc, thumbUrl, thumbData, extInfo,
                callback);
    }

    /**
     * The bytes become the image data, fileUrl becomes the image path and extInfo the image URL;
     * no title, description, thumbnail or extInfo is set on the envelope.
     */
    public static void shareImage(Context context, String appId, String fileUrl, byte[] thumbData,
                                  String extInfo, ShareCallback callback) {
        DDImageMessage object = new DDImageMessage();
        object.mImageData = thumbData;
        object.mImagePath = fileUrl;
        object.mImageUrl = extInfo;
        shareMessage(context, appId, object, null, null, null, null, null, callback);
    }

    public static void shareLinkMessage(Context context, String appId, String url, String title,
                                        String desc, String thumbUrl, byte[] thumbData,
                                        String extInfo, ShareCallback callback) {
        DDWebpageMessage mediaObject = new DDWebpageMessage();
        mediaObject.mUrl = url;
        shareMessage(context, appId, mediaObject, title, desc, thumbUrl, thumbData, extInfo,
                callback);
    }

    /**
     * Callback may be null; then failures go unreported and no listener is added.
     */
    public static void shareMessage(
            Context context, String appId, DDMediaMessage.IMediaObject mediaObject, String title, String desc,
            String thumbUrl, byte[] thumbData, String extInfo, ShareCallback callback) {
        DingTalkManager manager = getInstance(context, appId);

        int state = checkState(manager);
        if (state != 0) {
            if (callback != null) {
                callback.onShareResult(state);
            }
            return;
        }

        DDMediaMessage msg = new DDMediaMessage(mediaObject);
        msg.mTitle = title;
        msg.mContent = desc;
        msg.mThumbUrl = thumbUrl;
        msg.mThumbData = thumbData;
        msg.mExtInfo = extInfo;

        // Unlike authorize, the token is set only in mTransaction, and the listener matches
        // responses on that field.
        String token = UUID.randomUUID().toString();
        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = msg;
        req.mTransaction = token;

        boolean result = manager.dingApi.sendReq(req);
        if (!result) {
            if (callback != null) {
                callback.onShareResult(-1);
            }
            return;
        }

        if (callback != null) {
            manager.callbacks.addListener(new ResponseListener() {
                @Override
                public void onResponse(BaseResp resp) {
                    // An answer of another kind, or to another request, belongs to someone else.
                    if (resp != null && !(resp instanceof SendMessageToDD.Resp
                            && Objects.equals(resp.mTransaction, token))) {
                        return;
                    }
                    // A listener removes itself only after a matching response, so a share whose
                    // response never arrives stays registered.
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

    public static class CallbackDispatcher implements IDDAPIEventHandler {

        /**
         * Listeners are called in the order they were added; adding the same object twice calls it
         * twice, and removeListener removes only the first occurrence.
         */
        public final ArrayList listeners = new ArrayList();

        public void addListener(ResponseListener listener) {
            listeners.add(listener);
        }


        @Override
        public void onReq(BaseReq req) {
        }

        @Override
        public void onResp(BaseResp resp) {
            // 复制后遍历，回调中可移除监听
            Iterator itr = new ArrayList(listeners).iterator();
            while (itr.hasNext()) {
                ((ResponseListener) itr.next()).onResponse(resp);
            }
        }

        public void removeListener(ResponseListener listener) {
            listeners.remove(listener);
        }
    }

    public interface ResponseListener {
        void onResponse(BaseResp resp);
    }
}
