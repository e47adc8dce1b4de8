/*
 * Hosts Flutter pages in a native activity. The static helpers turn a route and an optional Bundle
 * into an initial route with a query string. They then start this activity on a new engine, with
 * the open animations, by a path that depends on the caller's context type. Each instance answers
 * the callbacks of the navigation, push and notice host interfaces it implements: orientation,
 * push aliases and channels, toasts, dialogs, sign-out and opening two native screens.
 * configureFlutterEngine adds the native API plugin to each engine this activity builds.
 */
package com.belnoria.lightgofactory.flutter;

import host.NavigationHost;
import host.NoticeHost;
import host.PushHost;

import aa.bb.dd.UnityPlayerActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.util.PushHelper;

import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.ui.act.BaoJiaQiActivity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.act.login.LoginActivity;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import plugin.TomeTheNativeApiPlugin;

import util.AnimUtils;
import util.AppPackageUtils;
import util.ClipboardHelper;
import util.DingTalkUtils;

public class FlutterCommonActivity extends FlutterActivity implements NavigationHost, PushHost, NoticeHost {
    /**
     * Opens the route with no arguments and no request code.
     */
    public static void startPage(Context context, String route) {
        startPageWithArgs(context, route, null);
    }

    /**
     * No request code, so launchIntent starts the page without waiting for a result.
     */
    public static void startPageWithArgs(Context context, String route, Bundle args) {
        startPageForResult(context, route, args, null);
    }

    /**
     * Bundle entries become a query string on the Flutter route. For example, route "/home" with
     * args {id: "5", n: "2"} gives "/home?id=5&n=2". Values are read with getString, so a value that is not a
     * String is appended as "null". Each launch builds a new Flutter engine.
     */
    public static void startPageForResult(Context context, String route, Bundle args, Integer requestCode) {
        // Keys and values are appended as they are, with no URL encoding.
        StringBuilder builder = new StringBuilder();
        if (args != null) {
            for (String key : args.keySet()) {
                if (builder.length() > 0) {
                    builder.append("&");
                }
                builder.append(key).append("=").append(args.getString(key));
            }
        }
        String newRoute = route;
        String params = builder.toString();
        // Null or empty args leave the route unchanged, with no trailing "?".
        if (!params.isEmpty()) {
            newRoute = route + "?" + params;
        }
        launchIntent(context, new FlutterActivity.NewEngineIntentBuilder(FlutterCommonActivity.class).initialRoute(newRoute).build(context), requestCode);
    }

    public static void launchIntent(Context context, Intent intent, Integer requestCode) {
        // A GBaseActivity starts the intent through its own start methods, so no animation bundle
        // is built on this path.
        if (context instanceof GBaseActivity) {
            if (requestCode != null) {
                ((GBaseActivity) context).startActWithIntentForResult(intent, requestCode);
            } else {
                ((GBaseActivity) context).startActWithIntent(intent);
            }
        } else if (context instanceof Activity) {
            // A plain Activity gets an options bundle with the open animations.
            try {
                if (requestCode != null) {
                    ((Activity) context).startActivityForResult(intent, requestCode, AnimUtils.makeCustomAnimBundle(context, openEnterAnim(), openExitAnim()));
                } else {
                    context.startActivity(intent, AnimUtils.makeCustomAnimBundle(context, openEnterAnim(), openExitAnim()));
                }
            } catch (Exception e) {
                // If building the bundle or starting throws, the intent is started again without
                // options, and overridePendingTransition applies the same animation pair instead.
                if (requestCode != null) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
                ((Activity) context).overridePendingTransition(openEnterAnim(), openExitAnim());
            }
        } else {
            // A context that is not an activity, such as the application context, has no task of
            // its own, so Android needs FLAG_ACTIVITY_NEW_TASK here. setFlags replaces any flags
            // the intent already carries rather than adding to them.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * The open pair is used each time a screen is started from here; the close pair is used only
     * by close().
     */
    private static int openEnterAnim() {
        return R.anim.x_base_anim_default_act_open_enter;
    }

    private static int openExitAnim() {
        return R.anim.x_base_anim_default_act_open_exit;
    }

    private static int closeEnterAnim() {
        return R.anim.x_base_anim_default_act_close_enter;
    }

    private static int closeExitAnim() {
        return R.anim.x_base_anim_default_act_close_exit;
    }

    @Override
    public void close() {
        finish();
        // Called right after finish() so the close animations replace the default exit transition.
        overridePendingTransition(closeEnterAnim(), closeExitAnim());
    }

    @Override
    public void setOrientationMode(int mode) {
        switch (mode) {
            case 0:
                // 竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case 1:
                // 横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case 2:
                // 横竖屏切换
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                break;
            // Any other mode, for example -1 or 3, hands the orientation back to the system.
            default:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                break;
        }
    }

    @Override
    public void setAlias(String message) {
        // The null callback means the result of adding the alias is not reported back.
        PushHelper.addAlias2(message, null);
    }

    @Override
    public void turnOnPushChannel() {
        PushHelper.turnOnPush(null);
    }

    @Override
    public void turnOffPushChannel() {
        PushHelper.turnOffPush(null);
    }

    @Override
    public void showDefaultToast() {
        XToastUtil.showNormalToast(getString(R.string.is_developing));
    }

    @Override
    public void openDingTalk(String webUrl, String appUrl, String dingTalkApiKey) {
        DingTalkUtils.openApp(AppPackageUtils.getCurrentActivity(), webUrl, appUrl, dingTalkApiKey, true, false, 2131623936, false, "1", "com.alibaba.android.rimet");
    }

    @Override
    public void openPage(MethodChannel.Result result, String method, Map arguments) {
        // Flutter receives success immediately, before any activity is started and whatever the
        // method name is; an unknown name opens nothing.
        result.success(true);
        // Each handled case replaces this empty intent; the default case returns before it is
        // used.
        Intent openActivityIntent = new Intent();
        switch (method) {
            case "XzgPrice":
                String token = "";
                String phone = "";
                String url = "";
                // With null arguments every extra stays an empty string. A missing key gives null,
                // and a value that is not a String fails the cast.
                if (arguments != null) {
                    token = (String) arguments.get("token");
                    phone = (String) arguments.get("phone");
                    url = (String) arguments.get("url");
                }
                openActivityIntent = new Intent(getContext(), BaoJiaQiActivity.class)
                        .putExtra("token", token)
                        .putExtra("phone", phone)
                        .putExtra("url", url);
                break;
            // The Flutter keys are renamed for the Unity activity: token becomes key, factoryName
            // becomes comName, factoryId becomes companyId and serverIp becomes ip.
            case "3D_layout":
                String token3D = "";
                String factoryId = "";
                String factoryName = "";
                String serverIp = "";
                if (arguments != null) {
                    token3D = (String) arguments.get("token");
                    factoryId = (String) arguments.get("factoryId");
                    factoryName = (String) arguments.get("factoryName");
                    serverIp = (String) arguments.get("serverIp");
                }
                openActivityIntent = new Intent(getContext(), UnityPlayerActivity.class)
                        .putExtra("key", token3D)
                        .putExtra("comName", factoryName)
                        .putExtra("companyId", factoryId)
                        .putExtra("ip", serverIp);
                break;
            default:
                return;
        }
        // Started directly from this activity rather than through launchIntent, with the same open
        // animations.
        startActivity(openActivityIntent);
        overridePendingTransition(openEnterAnim(), openExitAnim());
    }

    @Override
    public void removeAlias(String warn) {
        PushHelper.removeAlias2(warn, null);
    }

    /** Flutter signed out: the saved account is dropped and the login screen opens alone. */
    @Override
    public void exitLogin() {
        // UserPrefs is cleared first. The two task flags then remove every activity in the task,
        // this one included, and finish() ends it at once.
        UserPrefs.clear();
        startActivity(new Intent(this, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    /** A notice with a button that copies copyContent. */
    @Override
    public void showNotice(String title, String showContent, String copyContent) {
        // The dialog has only a positive button. It copies copyContent with title as the clip
        // label, and then the dialog closes.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(showContent)
                .setPositiveButton(android.R.string.copy, (dialog, which) -> ClipboardHelper.copy(title, copyContent))
                .show();
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        // The plugin is added on each new engine before the default engine configuration runs.
        flutterEngine
                .getPlugins()
                .add(
                        new TomeTheNativeApiPlugin());
        super.configureFlutterEngine(flutterEngine);
    }
}
