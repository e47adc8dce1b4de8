/*
 * Bridges a Flutter method channel to QQ, WeChat and DingTalk login and share helpers. Each
 * incoming call is routed by its method name to a handler. The handler checks that an activity is
 * attached, reads named arguments from the call, and passes them with the activity to a helper.
 * The helper later completes the channel Result through a callback. The activity is set by
 * attachToActivity and cleared by detachFromActivity, so calls outside that window get an error
 * reply, and while attached every activity result is forwarded to the QQ helper.
 */
package app.ble;

import android.app.Activity;
import android.content.Intent;

import app.dingtalk.DingTalkManager;
import app.wechat.WeChatManager;
import qqshare.QqShare;

import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry.ActivityResultListener;

/**
 * 登录授权（QQ、微信、钉钉）及分享（QQ、微信、钉钉）
 */
public class ThirdLoginPlugin extends MethodChannel implements ActivityResultListener
{
    /**
     * Kept so detachFromActivity can remove the result listener from the same binding it was added
     * to.
     */
    public ActivityPluginBinding binding;
    /**
     * Shared by every handler; it is null before attach and after detach, which makes each handler
     * reply with error code "0" and the message "context is null".
     */
    public Activity activity;

    public ThirdLoginPlugin(final BinaryMessenger messenger)
    {
        // The channel name is fixed, so the Dart side must open a channel with exactly the same
        // string for calls to arrive here.
        super(messenger, "flutter.belnoria.com/thirdLogin");
        // The handler is installed in the constructor, so calls can arrive before any activity is
        // attached; those calls take the "context is null" error path.
        registerMethodHandler();
    }

    private void registerMethodHandler()
    {
        setMethodCallHandler(this::dispatchCall);
    }

    public final void dispatchCall(MethodCall methodCall, Result result)
    {
        // Method names are matched exactly, case included. Any name not listed falls to
        // notImplemented, which the Dart side receives as a missing-plugin exception rather than a
        // reply.
        switch (methodCall.method)
        {
            case "qqAuth":
                authQq(methodCall, result);
                break;
            case "shareQQTextData":
                shareQqText(methodCall, result);
                break;
            case "shareQQWebData":
                shareQqWeb(methodCall, result);
                break;
            case "shareQQImageData":
                shareQqImage(methodCall, result);
                break;
            case "wxAuth":
                authWx(methodCall, result);
                break;
            case "shareWxTextData":
                shareWxText(methodCall, result);
                break;
            case "shareWxImageData":
                shareWxImage(methodCall, result);
                break;
            case "shareWxWebData":
                shareWxWeb(methodCall, result);
                break;
            case "ddAuth":
                authDd(methodCall, result);
                break;
            case "shareDDTextData":
                shareDdText(methodCall, result);
                break;
            case "shareDDImageData":
                shareDdImage(methodCall, result);
                break;
            case "shareDDWebData":
                shareDdWeb(methodCall, result);
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    public void attachToActivity(ActivityPluginBinding binding)
    {
        // The activity is taken from the binding before the listener is added, so a result
        // delivered to onActivityResult always finds the activity already set.
        activity = binding.getActivity();
        this.binding = binding;

        binding.addActivityResultListener(this);
    }

    public void detachFromActivity()
    {
        // If attach never ran, binding is null and the removal is skipped. The fields are cleared
        // either way, so later calls fail at the activity check.
        if (binding != null)
        {
            binding.removeActivityResultListener(this);
        }

        binding = null;
        activity = null;
    }

    public static void replyQqAuth(Result result, int code, String openId, String token)
    {
        // The int code is passed to Dart unchanged, unlike replyWxAuth, which turns codes into
        // strings. A null openId or token is stored as a null value under its key.
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("code", code);
        resultMap.put("openId", openId);
        resultMap.put("accessToken", token);
        result.success(resultMap);
    }

    public static void replyWxAuth(Result result, int code, String authCode)
    {
        // Maps the WeChat code to a string code for Dart: 0 becomes "0" with authCode, -2 becomes
        // "-1", -3 becomes "2", and any other value becomes "1". For example, a callback code of
        // -3 yields the map {code: "2"} with no authCode key. Every branch uses success, so failed
        // logins reach Dart as a normal result, not as an error.
        if (code == 0)
        {
            Map<String, Object> resultMap = new HashMap<>();
            resultMap.put("code", "0");
            resultMap.put("authCode", authCode);
            result.success(resultMap);
        }
        else if (code == -2)
        {
            Map<String, Object> resultMap = new HashMap<>();
            resultMap.put("code", "-1");
            result.success(resultMap);
        }
        else if (code == -3)
        {
            Map<String, Object> resultMap = new HashMap<>();
            resultMap.put("code", "2");
            result.success(resultMap);
        }
        else
        {
            Map<String, Object> resultMap = new HashMap<>();
            resultMap.put("code", "1");
            result.success(resultMap);
        }
    }

    public static void replyAuthCode(Result result, int code, String authCode)
    {
        // Used for DingTalk: the int code goes through unchanged, and authCode is always put, even
        // when it is null.
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("code", code);
        resultMap.put("authCode", authCode);
        result.success(resultMap);
    }

    /**
     * 进行QQ授权登录
     */
    public final void authQq(MethodCall methodCall, final Result result)
    {
        // The same guard opens every handler below. Without it, a null activity would be handed to
        // the helper.
        if (activity == null)
        {
            result.error("0", "context is null", null);
            return;
        }
        try
        {
            // A missing "appId" key yields null here rather than throwing, and the null goes on to
            // the helper as is.
            final String qqAppId = methodCall.argument("appId");
            // The Result is not completed here; replyQqAuth completes it later from the login
            // callback.
            QqShare.login(activity, qqAppId, (code, openId, accessToken) -> replyQqAuth(result, code, openId, accessToken));
        }
        catch (IllegalArgumentException e)
        {
            // Only IllegalArgumentException is turned into a channel error, with its message and
            // the exception as details. Other exceptions propagate out of the handler.
            result.error("0", e.getMessage(), e);
        }
    }

    /**
     * 分享网页到QQ
     */
    public final void shareQqWeb(MethodCall methodCall, final Result result)
    {
        if (activity == null)
        {
            result.error("0", "context is null", null);
            return;
        }
        try
        {
            String appId = methodCall.argument("appId");
            String webContent = methodCall.argument("url");
            String title = methodCall.argument("title");
            String desc = methodCall.argument("desc");
            String imgUrl = methodCall.argument("iconUrl");
            // The page link comes from "url" and the thumbnail from "iconUrl" as a string.
            // Whatever value the helper's callback gives is sent to Dart as the result.
            QqShare.shareNews(activity, appId, webContent, title, desc, imgUrl, result::success);
        }
        catch (IllegalArgumentException e)
        {
            result.error("0", e.getMessage(), e);
        }
    }

    /**
     * 分享文本到QQ
     */
    public final void shareQqText(MethodCall methodCall, final Result result)
    {
        if (activity == null)
        {
            result.error("0", "context is null", null);
            return;
        }
        try
        {
            String appId = methodCall.argument("appId");
            String content = methodCall.argument("content");
            // The text is read from the "content" key, the same key the WeChat and DingTalk text
            // shares use.
            QqShare.shareText(activity, appId, content, result::success);
        }
        catch (IllegalArgumentException e)
        {
            result.error("0", e.getMessage(), e);
        }
    }

    /**
     * 分享图片到QQ
     */
    public final void shareQqImage(MethodCall methodCall, final Result result)
    {
        if (activity == null)
        {
            result.error("0", "context is null", null);
            return;
        }
        try
        {
            String appId = methodCall.argument("appId");
            String path = methodCall.argument("localPath");
            // The image is given only as a path under "localPath"; unlike the WeChat and DingTalk
            // image shares, no bytes are read.
            QqShare.shareImage(activity, appId, path, result::success);
        }
        catch (IllegalArgumentException e)
        {
            result.error("0", e.getMessage(), e);
        }
    }

    /**
     * 进行微信登录
     */
    public final void authWx(MethodCall methodCall, final Result result)
    {
        if (activity == null)
        {
            result.error("0", "context is null", null);
            return;
        }
        // The WeChat and DingTalk handlers have no try block; arguments go straight to their
        // helpers.
        String appId = methodCall.argument("appId");
        // The raw WeChat code is passed through replyWxAuth, which maps it to the string codes
        // Dart receives.
        WeChatManager.auth(activity, appId, (code, authCode) -> replyWxAuth(result, code, authCode));
    }

    /**
     * 分享文本到微信
     */
    public final void shareWxText(MethodCall methodCall, final Result result)
    {
        if (activity == null)
        {
            result.error("0", "context is null", null);
            return;
        }
        String wxAppId = methodCall.argument("appId");
        String content = methodCall.argument("content");
        String title = methodCall.argument("title");
        String description = methodCall.argument("desc");
        // The thumbnail arrives as raw bytes under "icon"; the standard codec delivers a Dart
        // Uint8List as byte[].
        byte[] imgData = methodCall.argument("icon");
        WeChatManager.shareText(activity, wxAppId, content, title, description, imgData,
                result::success);
    }

    /**
     * 分享图片到微信
     */
    public final void shareWxImage(MethodCall methodCall, final Result result)
    {
        if (activity == null)
        {
            result.error("0", "context is null", null);
            return;
        }
        String wxAppId = methodCall.argument("appId");
        String imgPath = methodCall.argument("localPath");
        // Both a path and a byte array are read, and both go to the helper. Either is null if Dart
        // omitted its key.
        byte[] imgData = methodCall.argument("bytes");
        WeChatManager.shareImage(activity, wxAppId, imgPath, imgData, result::success);
    }

    /**
     * 分享网页到微信
     */
    public final void shareWxWeb(MethodCall methodCall, final Result result)
    {
        if (activity == null)
        {
            result.error("0", "context is null", null);
            return;
        }
        String wxAppId = methodCall.argument("appId");
        String webUrl = methodCall.argument("url");
        String title = methodCall.argument("title");
        String description = methodCall.argument("desc");
        byte[] imgData = methodCall.argument("icon");
        WeChatManager.shareWeb(activity, wxAppId, webUrl, title, description, imgData,
                result::success);
    }

    /**
     * 钉钉授权登录
     */
    public final void authDd(MethodCall methodCall, final Result result)
    {
        if (activity == null)
        {
            result.error("0", "context is null", null);
            return;
        }
        String dAppId = methodCall.argument("appId");
        // The DingTalk error code and auth code are passed unchanged through replyAuthCode.
        DingTalkManager.authorize(activity, dAppId, (errorCode, authCode) -> replyAuthCode(result, errorCode, authCode));
    }

    /**
     * 图片分享钉钉
     */
    public final void shareDdImage(MethodCall methodCall, final Result result)
    {
        if (activity == null)
        {
            result.error("0", "context is null", null);
            return;
        }
        String ddAppId = methodCall.argument("appId");
        String localPath = methodCall.argument("localPath");
        byte[] bytes = methodCall.argument("bytes");
        // Besides a path and bytes, a "url" is also read, so the image can be supplied in any of
        // three forms.
        String url = methodCall.argument("url");
        DingTalkManager.shareImage(activity, ddAppId, localPath, bytes, url, result::success);
    }

    /**
     * 文本分享钉钉
     */
    public final void shareDdText(MethodCall methodCall, final Result result)
    {
        if (activity == null)
        {
            result.error("0", "context is null", null);
            return;
        }
        String appId = methodCall.argument("appId");
        String msg = methodCall.argument("content");
        String title = methodCall.argument("title");
        // The key "msgContent" feeds the PC link argument and "msgUrl" the mobile link argument,
        // so the key names do not match their roles.
        String pcLink = methodCall.argument("msgContent");
        String mobileLink = methodCall.argument("msgUrl");
        byte[] icon = methodCall.argument("icon");
        // The icon can be sent as bytes under "icon" or as a link under "iconUrl". Both go to the
        // helper, which receives null for any key Dart omitted.
        String iconUrl = methodCall.argument("iconUrl");
        DingTalkManager.shareTextMessage(activity, appId, msg, title, pcLink, mobileLink, icon, iconUrl, result::success);
    }

    /**
     * 网页分享钉钉
     */
    public final void shareDdWeb(MethodCall methodCall, final Result result)
    {
        if (activity == null)
        {
            result.error("0", "context is null", null);
            return;
        }
        String appId = methodCall.argument("appId");
        String url = methodCall.argument("url");
        String title = methodCall.argument("title");
        // Uses the same "msgContent" and "msgUrl" mapping as shareDdText, alongside the page's own
        // "url".
        String pcLink = methodCall.argument("msgContent");
        String mobileLink = methodCall.argument("msgUrl");
        byte[] icon = methodCall.argument("icon");
        String iconUrl = methodCall.argument("iconUrl");
        DingTalkManager.shareLinkMessage(activity, appId, url, title, pcLink, mobileLink, icon, iconUrl, result::success);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Every activity result goes to the QQ helper, and its boolean says whether the result was
        // consumed; when it returns false, other listeners on the binding can still receive it.
        return QqShare.onActivityResult(requestCode, resultCode, data);
    }
}
