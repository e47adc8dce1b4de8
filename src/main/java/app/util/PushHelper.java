/*
 * Wraps the cloud push service. initPush initialises it and registers it together with the vendor
 * channels, while the other methods check the push channel, switch it on or off, and add or remove
 * aliases. Each service call gets a PushCallback that forwards the result to the caller's callback
 * and then logs it with a message chosen by its code. turnOnPush and turnOffPush check the channel
 * status first and change it only when it differs.
 */
package app.util;

import android.app.Application;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.belnoria.base.Logger;
import com.belnoria.lightgofactory.R;

public abstract class PushHelper {

    /**
     * 获取设备DeviceId
     *
     * @return 设备Id
     */
    public static String getDeviceId2() {
        return PushServiceFactory.getCloudPushService().getDeviceId();
    }

    /**
     * 初始化推送服务
     *
     * @param application 应用上下文
     * @param callback    注册回调
     */
    public static void initPush(Application application, CommonCallback callback) {
        // 初始化设备信息
        PushServiceFactory.init(application);
        // 注册推送服务
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // 关闭日志
        pushService.setLogLevel(-1);
        // Android O 之前设置通知提示音
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Before Android O the sound is given as an android.resource Uri built from the
            // package name and the raw resource id; from O onward, notification sound belongs to
            // notification channels.
            String sound = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + application
                    .getPackageName() + "/" + R.raw.notice_tip_01;
            pushService.setNotificationSoundFilePath(Uri.parse(sound).toString());
        }

        // Registration runs after init and after the log and sound settings. Its result reaches
        // callback and is logged under code 6, and the vendor channels are registered after it.
        pushService.register(application, new PushCallback(callback, 6));
        // 初始化华为推送通道
        HuaWeiRegister.register(application);
        // 初始化小米推送通道
        MiPushRegister.register(application, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");
    }

    /**
     * The status string passed to onSuccess is what turnOnPush and turnOffPush compare with "on"
     * and "off"; the check itself is logged under code 1.
     */
    public static void checkChannelStatus(CommonCallback listener) {
        CloudPushService cloudPushService = PushServiceFactory.getCloudPushService();
        cloudPushService.checkPushChannelStatus(new PushCallback(listener, 1));
    }

    public static void turnOnPush(CommonCallback listener) {
        checkChannelStatus(new CommonCallback() {
            @Override
            public void onSuccess(String status) {
                // Any status other than "on", null included, leads to turnOnPushChannel, whose
                // result reaches listener through a PushCallback with code 2; a channel that is
                // already on is reported without a second call.
                if (!"on".equals(status)) {
                    PushServiceFactory.getCloudPushService().turnOnPushChannel(new PushCallback(listener, 2));
                    return;
                }
                if (listener != null) {
                    listener.onSuccess(status);
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onFailed(errorCode, errorMessage);
                }
            }
        });
    }

    public static void turnOffPush(final CommonCallback listener) {
        checkChannelStatus(new CommonCallback() {
            @Override
            public void onSuccess(String status) {
                // Mirrors turnOnPush: any status other than "off" leads to turnOffPushChannel
                // under code 3; otherwise the status is reported directly.
                if (!"off".equals(status)) {
                    PushServiceFactory.getCloudPushService().turnOffPushChannel(new PushCallback(listener, 3));
                    return;
                }
                if (listener != null) {
                    listener.onSuccess(status);
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onFailed(errorCode, errorMessage);
                }
            }
        });
    }

    public static void addAlias2(String alias, CommonCallback callback) {
        PushServiceFactory.getCloudPushService().addAlias(alias, new PushCallback(callback, 4));
    }

    public static void removeAlias2(String alias, CommonCallback callback) {
        PushServiceFactory.getCloudPushService().removeAlias(alias, new PushCallback(callback, 5));
    }

    /**
     * Adapts a CommonCallback that may be null and adds a log line. The code picks the message: 1
     * status check, 2 turn on, 3 turn off, 4 alias added, 5 alias removed, 6 registration; any
     * other code only forwards the result.
     */
    public static class PushCallback implements CommonCallback {
        public final CommonCallback callback;
        public final int code;

        public PushCallback(CommonCallback callback, int code) {
            this.callback = callback;
            this.code = code;
        }

        @Override
        public void onSuccess(String response) {
            // The caller is told first, and the log line is written after that.
            if (callback != null) {
                callback.onSuccess(response);
            }
            switch (code) {
                case 1:
                    Logger.d("ALI_PUSH", "推送通道状态:" + response, new Object[0]);
                    break;
                case 2:
                    Logger.d("ALI_PUSH", "推送通道打开成功，当前状态:" + response, new Object[0]);
                    break;
                case 3:
                    Logger.d("ALI_PUSH", "推送通道关闭成功，当前状态:" + response, new Object[0]);
                    break;
                case 4:
                    Logger.d("ALI_PUSH", "推送通道别名添加成功:" + response, new Object[0]);
                    break;
                case 5:
                    Logger.d("ALI_PUSH", "推送通道别名移除成功:" + response, new Object[0]);
                    break;
                case 6:
                    Logger.d("ALI_PUSH", "注册推送通道成功：" + response, new Object[0]);
                    break;
            }
        }

        @Override
        public void onFailed(String errorCode, String errorMessage) {
            if (callback != null) {
                callback.onFailed(errorCode, errorMessage);
            }
            switch (code) {
                case 1:
                    Logger.d("ALI_PUSH", "检查推送通道状态失败，失败日志：" + errorCode + "；" + errorMessage, new Object[0]);
                    break;
                case 2:
                    Logger.d("ALI_PUSH", "推送通道打开失败，失败日志：" + errorCode + "；" + errorMessage, new Object[0]);
                    break;
                case 3:
                    Logger.d("ALI_PUSH", "推送通道关闭失败，失败日志：" + errorCode + "；" + errorMessage, new Object[0]);
                    break;
                case 4:
                    Logger.d("ALI_PUSH", "推送通道别名添加失败，失败日志：" + errorCode + "；" + errorMessage, new Object[0]);
                    break;
                case 5:
                    Logger.d("ALI_PUSH", "推送通道别名移除失败，失败日志：" + errorCode + "；" + errorMessage, new Object[0]);
                    break;
                case 6:
                    Logger.d("ALI_PUSH", "注册推送通道失败，失败日志：" + errorCode + "；" + errorMessage, new Object[0]);
                    break;
            }
        }

    }
}
