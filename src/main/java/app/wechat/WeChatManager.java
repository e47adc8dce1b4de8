/*
 * Each static entry point takes the shared manager from getInstance, checks it with checkState,
 * sends one request through the SDK and, only when sendReq accepts it, adds a one-shot
 * ResponseListener to that manager's list. Answers travel from handleIntent through the SDK into
 * onResp, which offers each answer to every waiting listener. An auth listener leaves the list on
 * the first answer it gets, while a share listener skips answers that belong to another request.
 * The static instance and its listener list are the only state these calls share.
 */
package app.wechat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import belnoria.com.kq_flutter_core_widget.util.wechat.WXFileProvider;

import callback.IntResultSource;

import com.belnoria.base.Logger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * Wraps the WeChat API for one app id: login authorization and sharing. WeChat answers through
 * WXCallbackActivity, which hands the intent to handleIntent; each request waits for the next
 * answer with a one-shot listener. Codes reported: 0 success, -2 cancelled, -3 WeChat not
 * installed, -1 failure (auth passes WeChat's own error code on).
 */
public class WeChatManager implements IWXAPIEventHandler {

    public static final String LOG_TAG = "WeChatManager";

    /**
     * Only this instance receives answers through handleIntent, so once another app id replaces
     * it, listeners on the previous one get no more answers.
     */
    public static WeChatManager instance;

    public final String appId;

    public final IWXAPI api;

    /**
     * Listeners remove themselves while onResp is looping over a copy of this list, so their
     * removal does not disturb that loop.
     */
    public final List<ResponseListener> listeners = new ArrayList<>();

    /**
     * Set only by a successful registerApp, so registration is retried on later calls until it
     * succeeds.
     */
    public boolean registered;

    public WeChatManager(Context context, String appId) {
        this.appId = appId;
        // The application context is passed so that the long-lived static instance keeps no
        // Activity alive.
        this.api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        register();
    }

    public final void register() {
        if (!registered) {
            // A false result leaves registered false, and the next checkState tries again.
            registered = api.registerApp(appId);
        }
    }

    /** One shared instance; another app id replaces it. */
    public static WeChatManager getInstance(Context context, String appId) {
        // Calls with the same app id reuse one manager; a call with "a" followed by one with "b"
        // builds a new manager for "b".
        if (instance == null || !instance.appId.equals(appId)) {
            instance = new WeChatManager(context, appId);
        }
        return instance;
    }

    /** 0 when usable, -3 when WeChat is not installed, -1 when registering fails. */
    public static int checkState(WeChatManager manager) {
        if (!manager.api.isWXAppInstalled()) {
            Logger.e(LOG_TAG, "app未安装");
            return -3;
        }
        // Registration may have failed in the constructor, so it is tried again here before the
        // state is judged.
        manager.register();
        if (!manager.registered) {
            Logger.e(LOG_TAG, "程序注册到微信失败");
            return -1;
        }
        return 0;
    }

    public static void auth(Context context, String appId, AuthCallback callback) {
        WeChatManager manager = getInstance(context, appId);
        int state = checkState(manager);
        if (state != 0) {
            callback.onAuthResult(state, null);
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The random state is also used as the transaction; the listener accepts only an answer
        // that carries the same state.
        req.state = UUID.randomUUID().toString();
        req.transaction = req.state;
        if (!manager.api.sendReq(req)) {
            callback.onAuthResult(-1, null);
            return;
        }
        // Reached only after sendReq returned true, so a request that was never sent leaves no
        // listener waiting.
        manager.listeners.add(new ResponseListener() {
            @Override
            public void onResponse(BaseResp resp) {
                // The listener removes itself before it looks at the answer, so a foreign or null
                // answer also ends this wait, with -1.
                manager.listeners.remove(this);
                // An answer of another kind, or to another request, is not trusted.
                if (!(resp instanceof SendAuth.Resp) || !Objects.equals(((SendAuth.Resp) resp).state, req.state)) {
                    callback.onAuthResult(-1, null);
                } else if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    callback.onAuthResult(0, ((SendAuth.Resp) resp).code);
                } else {
                    // WeChat's own error code is passed on, for example -2 when the user cancels.
                    callback.onAuthResult(resp.errCode, null);
                }
            }
        });
    }

    public static void shareText(Context context, String appId, String text, String title, String description,
                                 byte[] thumbData, IntResultSource.Listener listener) {
        WXMediaMessage message = new WXMediaMessage(new WXTextObject(text));
        message.title = title;
        message.description = description;
        message.thumbData = thumbData;
        shareMessage(context, appId, message, listener);
    }

    /** Shares the image bytes, or else the file at imagePath, through WXFileProvider when declared. */
    public static void shareImage(Context context, String appId, String imagePath, byte[] imageData,
                                  IntResultSource.Listener listener) {
        WXImageObject imageObject = new WXImageObject();
        imageObject.imageData = imageData;
        // Bytes take precedence; the path is used only when no bytes are given.
        if (imageData == null && imagePath != null) {
            imageObject.imagePath = sharedPath(context, imagePath);
        }
        shareMessage(context, appId, new WXMediaMessage(imageObject), listener);
    }

    public static void shareWeb(Context context, String appId, String url, String title, String description,
                                byte[] thumbData, IntResultSource.Listener listener) {
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
        message.title = title;
        message.description = description;
        message.thumbData = thumbData;
        shareMessage(context, appId, message, listener);
    }

    /** A content Uri WeChat may read, or the path itself when no provider covers it. */
    private static String sharedPath(Context context, String path) {
        ProviderInfo providerInfo = WXFileProvider.findProviderInfo(context);
        if (providerInfo == null) {
            // With no provider declared, WeChat gets the plain file path.
            return path;
        }
        try {
            Uri uri = FileProvider.getUriForFile(context, providerInfo.authority, new File(path));
            // WeChat's package is granted read access so that it can open the content Uri.
            context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return uri.toString();
        } catch (IllegalArgumentException e) {
            Logger.printStackTrace(e);
            return path;
        }
    }

    private static void shareMessage(Context context, String appId, WXMediaMessage message,
                                     IntResultSource.Listener listener) {
        WeChatManager manager = getInstance(context, appId);
        int state = checkState(manager);
        if (state != 0) {
            listener.onValue(state);
            return;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = UUID.randomUUID().toString();
        req.message = message;
        // The message goes to a chat session.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        if (!manager.api.sendReq(req)) {
            listener.onValue(-1);
            return;
        }
        manager.listeners.add(new ResponseListener() {
            @Override
            public void onResponse(BaseResp resp) {
                // An answer of another kind, or to another request, belongs to someone else.
                if (resp != null && !(resp instanceof SendMessageToWX.Resp
                        && Objects.equals(resp.transaction, req.transaction))) {
                    return;
                }
                // A null answer is not filtered out, so every waiting share listener takes it and
                // reports -1.
                manager.listeners.remove(this);
                if (resp == null) {
                    listener.onValue(-1);
                } else if (resp.errCode == BaseResp.ErrCode.ERR_OK || resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    // 0 (success) and -2 (cancelled) pass through unchanged; every other code is
                    // reported as -1.
                    listener.onValue(resp.errCode);
                } else {
                    listener.onValue(-1);
                }
            }
        });
    }

    /**
     * Hands WeChat's answer to the waiting listeners. A null intent (the callback screen shown
     * without one) answers them with failure.
     */
    public static void handleIntent(Intent intent) {
        // With no manager, no listener can be waiting, so the answer is dropped.
        if (instance == null) {
            return;
        }
        if (intent == null) {
            instance.onResp(null);
            return;
        }
        try {
            // The SDK parses the intent and calls onReq or onResp on the instance; a thrown
            // exception is only logged, and the listeners keep waiting.
            instance.api.handleIntent(intent, instance);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        for (ResponseListener listener : new ArrayList<>(listeners)) {
            listener.onResponse(resp);
        }
    }

    public interface AuthCallback {
        void onAuthResult(int errCode, String code);
    }

    public interface ResponseListener {
        void onResponse(BaseResp resp);
    }
}
