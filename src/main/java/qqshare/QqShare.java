/*
 * Wraps the Tencent QQ SDK for login and sharing behind static methods that share one cached
 * instance. Each public call gets the instance, checks that the SDK object exists and QQ is
 * installed, then starts the action with one of two listener hubs. The host activity must forward
 * its results to onActivityResult, which routes them by request code to the matching hub. Each hub
 * turns the outcome into an int code (0 success, -1 failure, -2 cancel or ret 100013) and passes
 * it to one-shot adapters that unregister themselves before calling the caller's callback; -3
 * means QQ is not installed.
 */
package qqshare;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.belnoria.base.Logger;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import belnoria.com.kq_flutter_core_widget.util.qq.QQFileProvider;

import org.json.JSONObject;

/**
 * <p>
 * tencent互联
 */
public class QqShare {
    private static final String TAG = "a";
    private final String appId;
    /**
     * Shared by every static entry point and by onActivityResult; it is replaced when a different
     * appId is requested, and onActivityResult only reaches the current one.
     */
    private static QqShare instance;
    private final Tencent tencentApi;

    /**
     * Uses the QQFileProvider authority when one is found, otherwise creates the SDK object
     * without an authority; the permission flag is set on Tencent each time an instance is built.
     */
    private QqShare(Context context, String appId) {
        this.appId = appId;
        ProviderInfo providerInfo = QQFileProvider.findProviderInfo(context);
        String authority = providerInfo == null ? null : providerInfo.authority;
        if (TextUtils.isEmpty(authority)) {
            tencentApi = Tencent.createInstance(appId, context);
        } else {
            tencentApi = Tencent.createInstance(appId, context, authority);
        }
        Tencent.setIsPermissionGranted(true);
    }

    /**
     * On code 0 openId and token come from the SDK reply; on every other code both are null.
     */
    public interface ResultCallback {
        void onResult(int code, String openId, String token);
    }

    /**
     * Forwards the SDK listener events to every registered {@link ResultCallback}.
     */
    private static class UiListenerHub implements IUiListener {
        /**
         * Adapters for requests still waiting; each removes itself when called, so an entry
         * normally gets a single result.
         */
        private final ArrayList<ResultCallback> callbacks = new ArrayList<>();

        /**
         * Success needs a JSONObject whose ret is 0; ret 100013 gives -2, and a missing ret (read
         * as -1), any other ret, or a non-JSON payload gives -1.
         */
        @Override
        public void onComplete(Object o) {
            String openId = null;
            String token = null;
            int code;
            if (o instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) o;
                int ret = jsonObject.optInt("ret", -1);
                if (ret == 0) {
                    openId = jsonObject.optString("openid");
                    token = jsonObject.optString("access_token");
                    code = 0;
                } else if (ret == 100013) {
                    code = -2;
                } else {
                    code = -1;
                }
            } else {
                code = -1;
            }
            dispatch(code, openId, token);
        }

        /**
         * Every SDK error becomes -1; the UiError details are not forwarded.
         */
        @Override
        public void onError(UiError uiError) {
            dispatch(-1, null, null);
        }

        /**
         * Iterates over a snapshot because each adapter calls removeListener on this hub inside
         * onResult, and removing from the list being iterated would throw
         * ConcurrentModificationException.
         */
        protected void dispatch(int code, String openId, String token) {
            ArrayList<ResultCallback> copy = new ArrayList<>(callbacks);
            for (ResultCallback callback : copy) {
                callback.onResult(code, openId, token);
            }
        }

        void addListener(ResultCallback resultCallback) {
            callbacks.add(resultCallback);
        }

        void removeListener(ResultCallback resultCallback) {
            callbacks.remove(resultCallback);
        }

        @Override
        public void onCancel() {
            dispatch(-2, null, null);
        }

        /**
         * Warnings are not forwarded to any callback.
         */
        @Override
        public void onWarning(int code) {

        }
    }

    /**
     * Separate hubs keep login results away from share callbacks and the reverse; onActivityResult
     * picks the hub by request code.
     */
    private final UiListenerHub loginListener = new UiListenerHub();
    private final UiListenerHub shareListener = new UiListenerHub();

    private static void callResult(int code, String openId, String token, ResultCallback callback) {
        callback.onResult(code, openId, token);
    }

    private static void callError(int code, CodeCallback callback) {
        callback.onCode(code);
    }

    /**
     * Returns 0 when the action can go ahead, -1 when the SDK object is null, -3 when QQ is not
     * installed; callers hand any nonzero value to their callback and stop.
     */
    private static int checkInstalled(Activity activity, QqShare qqShare) {
        Tencent tencentApi = qqShare.tencentApi;
        if (tencentApi == null) {
            Logger.e(TAG, "tencent api创建失败");
            return -1;
        }
        if (!tencentApi.isQQInstalled(activity)) {
            Logger.e(TAG, "app未安装");
            return -3;
        }
        return 0;
    }

    public static void login(Activity activity, String appId, ResultCallback callback) {
        QqShare qqShare = getInstance(activity, appId);
        int code = checkInstalled(activity, qqShare);
        if (code != 0) {
            callback.onResult(code, null, null);
            return;
        }
        // The adapter unregisters itself before forwarding, so the caller's callback receives one
        // result and later logins do not reach it.
        ResultCallback adapter = new ResultCallback() {
            @Override
            public void onResult(int code, String openId, String token) {
                qqShare.loginListener.removeListener(this);
                callResult(code, openId, token, callback);
            }
        };
        qqShare.loginListener.addListener(adapter);
        // onActivityResult routes request code 11101 into loginListener, which dispatches to the
        // adapter.
        qqShare.tencentApi.login(activity, "get_user_info", qqShare.loginListener);
    }

    private static QqShare getInstance(Context context, String appId) {
        if (TextUtils.isEmpty("YOUR_QQ_APP_ID")) {
            throw new IllegalArgumentException("\n" + "qq app id为空, 请在项目pubspec.yaml中添加以下配置(kq_flutter_core_widget与dependencies同级):\n" +
                    "kq_flutter_core_widget:\n" +
                    "  qq_app_id: 申请的appId" + "\n");
        }
        // A mismatch with the configured id is only logged; the call goes on with the given appId.
        if (!"YOUR_QQ_APP_ID".equals(appId)) {
            Logger.w(TAG, "appId: " + appId + "与配置 kq_flutter_core_widget:  qq_app_id: " + "YOUR_QQ_APP_ID" + " 不一致");
        }
        // Rebuilds when there is no instance, its SDK object is null, or the appId differs; for
        // example a call with a new appId drops the old instance along with any adapters still
        // waiting on its hubs.
        if (instance == null || instance.tencentApi == null || !appId.equals(instance.appId)) {
            instance = new QqShare(context, appId);
        }
        return instance;
    }

    /**
     * Returns false before any instance exists or for request codes not listed; 11101 goes to the
     * login hub and 10103 or 10104 to the share hub.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (instance == null) {
            return false;
        }
        switch (requestCode) {
            case 11101:
                return Tencent.onActivityResultData(requestCode, resultCode, data, instance.loginListener);
            case 10103:
            case 10104:
                return Tencent.onActivityResultData(requestCode, resultCode, data, instance.shareListener);
            // This is the request code shareText starts its chooser with; since that share is a
            // plain intent and not an SDK call, resultCode and data are not inspected and 0 is
            // reported.
            case 65281:
                instance.shareListener.dispatch(0, null, null);
                return true;
            default:
                return false;
        }
    }

    public interface CodeCallback {
        void onCode(int code);
    }

    /**
     * Shared path for SDK shares; with a null callback no adapter is added and the share still
     * starts, otherwise the adapter unregisters itself and passes the dispatched code to onCode.
     */
    public static void shareBundle(Activity activity, String appId, Bundle bundle, CodeCallback callback) {
        QqShare qqShare = getInstance(activity, appId);
        int code = checkInstalled(activity, qqShare);
        if (code != 0) {
            if (callback != null) {
                callback.onCode(code);
            }
            return;
        }
        if (callback != null) {
            ResultCallback adapter = new ResultCallback() {
                @Override
                public void onResult(int code, String openId, String token) {
                    qqShare.shareListener.removeListener(this);
                    callError(code, callback);
                }
            };
            qqShare.shareListener.addListener(adapter);
        }
        qqShare.tencentApi.shareToQQ(activity, bundle, qqShare.shareListener);
    }

    /**
     * 分享图片
     *
     * @param activity     分享者
     * @param appId        应用id
     * @param imageUrl     图片地址
     * @param codeCallback qq返回码
     */
    public static void shareImage(final Activity activity, final String appId, String imageUrl, CodeCallback codeCallback) {
        // The keys and values are passed unchanged through shareBundle to shareToQQ; imageUrl is
        // stored under imageLocalUrl.
        final Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", imageUrl);
        params.putInt("cflag", 2);
        shareBundle(activity, appId, params, codeCallback);
    }

    /**
     * 分享文本
     *
     * @param activity     分享者
     * @param appId        应用id
     * @param text         分享内容
     * @param codeCallback qq返回码
     */
    public static void shareText(Activity activity, String appId, String text, CodeCallback codeCallback) {
        // The instance is still needed here for the install check and for shareListener, which
        // onActivityResult feeds for request 65281.
        QqShare qqShare = getInstance(activity, appId);
        int code = checkInstalled(activity, qqShare);
        if (code != 0) {
            if (codeCallback != null) {
                codeCallback.onCode(code);
            }
            return;
        }
        String imType = "text/*";
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType(imType);
        PackageManager pm = activity
                .getPackageManager();
        List<String> pkgList = Arrays.asList("com.tencent.mobileqq",
                "com.tencent.tim", "com.tencent.qqlite");
        // Tries the packages in list order and uses the first that resolves the text intent,
        // pinning the component to its JumpActivity; for example if only com.tencent.tim resolves,
        // the intent targets that package.
        for (String pkg : pkgList) {
            intent.setPackage(pkg);
            ResolveInfo resolveInfo = pm
                    .resolveActivity(intent, 0);
            if (resolveInfo != null) {
                intent.setComponent(new ComponentName(pkg,
                        "com.tencent.mobileqq.activity.JumpActivity"));
                try {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The adapter is added only after the chooser starts; if starting throws, no
                    // adapter is added and -1 is reported, and either way the loop ends after the
                    // first resolving package.
                    activity.startActivityForResult(Intent.createChooser(intent, null), 65281);
                    if (codeCallback != null) {
                        ResultCallback adapter = new ResultCallback() {
                            @Override
                            public void onResult(int code, String openId, String token) {
                                qqShare.shareListener.removeListener(this);
                                callError(code, codeCallback);
                            }
                        };
                        qqShare.shareListener.addListener(adapter);
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "打开QQ失败");
                    if (codeCallback != null) {
                        codeCallback.onCode(-1);
                    }
                }
                return;
            }
        }
        // Reached only when none of the three packages resolves the intent.
        if (codeCallback != null) {
            codeCallback.onCode(-1);
        }
    }

    /**
     * 分享文章
     *
     * @param activity     分享者
     * @param appId        应用id
     * @param url          文章url
     * @param title        标题
     * @param summary      文章描述
     * @param imageUrl     文章缩略图
     * @param codeCallback qq返回码
     */
    public static void shareNews(final Activity activity, final String appId, String url, String title, String summary,
                                 String imageUrl, CodeCallback codeCallback) {
        // Same path as shareImage with a different request type; url is stored under targetUrl and
        // imageUrl under imageUrl.
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", url);
        params.putString("imageUrl", imageUrl);
        params.putInt("cflag", 2);
        shareBundle(activity, appId, params, codeCallback);
    }
}
