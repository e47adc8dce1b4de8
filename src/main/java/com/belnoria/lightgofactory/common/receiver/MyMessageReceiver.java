/*
 * Receives callbacks from the push SDK's MessageReceiver and logs each one. When a user is logged
 * in, an arriving notification is turned into a NewNotificationEvent for in-app listeners. A
 * clicked no-action notification has its JSON extras parsed into a PushMsgEntity and routed by
 * typeId to a system-message, device or repair detail screen. Other callbacks, including
 * onNotificationOpened, only log.
 */
package com.belnoria.lightgofactory.common.receiver;

import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.google.gson.Gson;
import com.belnoria.base.Logger;
import com.belnoria.lightgofactory.common.utils.EventBusUtils2;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.data.api.entity.PushMsgEntity;
import com.belnoria.lightgofactory.data.event.NewNotificationEvent;
import com.belnoria.lightgofactory.ui.act.device.DeviceDetailsCncActivity;
import com.belnoria.lightgofactory.ui.act.device.DeviceDetailsImmActivity;
import com.belnoria.lightgofactory.ui.act.device.DeviceDetailsJxsActivity;
import com.belnoria.lightgofactory.ui.act.message.MessageDetailsActivity;
import com.belnoria.repair.RepairDetailsActivity;

import java.util.Map;

/**
 * 自定义接收器
 * <p>
 * onNotification：收到一条推送通知
 * onNotificationOpened：推送通知被用户点击
 * onNotificationClickedWithNoAction: 收到一条推送通知通知, 此回调为无动作推送通知.
 * onNotificationReceivedInApp:收到应用内消息推送
 */
public class MyMessageReceiver extends MessageReceiver {

    /**
     * 跳转路由
     *
     * @param context  Context
     * @param extraMap message.getExtraMap
     */
    private void routeMessageExtras(Context context, String extraMap) {
        try {
            // Gson returns null for a null or empty string, which the next check handles;
            // malformed JSON throws and is caught below, so a bad payload is only logged.
            PushMsgEntity msgEntity = new Gson().fromJson(extraMap, PushMsgEntity.class);
            if (msgEntity == null) {
                return;
            }

            // typeId 0 opens a system message, 1 to 4 a device screen, 5 to 7 a repair record; any
            // other value, such as 8 or -1, opens nothing.
            switch (msgEntity.getTypeId()) {
                case 0:
                    //跳转系统消息详情
                    Intent intent0 = new Intent(context, MessageDetailsActivity.class);
                    intent0.putExtra("msgId", msgEntity.getMsgId());
                    // The receiver's context is not an Activity, and starting an activity from
                    // such a context requires FLAG_ACTIVITY_NEW_TASK, so every branch sets it.
                    intent0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent0);
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                    //跳转到设备界面
                    String deviceType = msgEntity.getDeviceType();
                    // deviceType "1" selects DeviceDetailsCncActivity and "2"
                    // DeviceDetailsJxsActivity; anything else, null included, falls to
                    // DeviceDetailsImmActivity. For example, typeId 3 with deviceType "2" opens
                    // DeviceDetailsJxsActivity carrying msgId, device id and device name.
                    Intent intent1 = new Intent(context, "1".equals(deviceType) ? DeviceDetailsCncActivity.class
                            : "2".equals(deviceType) ? DeviceDetailsJxsActivity.class : DeviceDetailsImmActivity.class);
                    intent1.putExtra("msgId", msgEntity.getMsgId());
                    intent1.putExtra("selected_device", msgEntity.getDeviceId());
                    intent1.putExtra("selected_device_name", msgEntity.getDeviceName());
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);
                    break;
                case 5:
                case 6:
                case 7:
                    //跳转到维修详情
                    Intent intent2 = new Intent(context, RepairDetailsActivity.class);
                    // Repair types forward only serviceOrderID, under "record_id"; msgId is not
                    // passed on.
                    intent2.putExtra("record_id", msgEntity.getServiceOrderID());
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent2);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * 推送通知的回调方法
     */
    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        Logger.e("MyMessageReceiver", "Receive notification, title: " + title
                + ", summary: " + summary + ", extraMap: " + extraMap);
        // While logged out the notification is only logged; otherwise title and summary are posted
        // through EventBusUtils2, and extraMap is not forwarded.
        if (!UserPrefs.isLoggedIn()) {
            return;
        }

        EventBusUtils2.post(new NewNotificationEvent(title, summary));
    }

    /**
     * 应用处于前台时通知到达回调
     */
    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        Logger.e("MyMessageReceiver", "onNotificationReceivedInApp, title: " + title
                + ", summary: " + summary + ", extraMap:" + extraMap + ", openType:"
                + openType + ", openActivity:" + openActivity + ", openUrl:" + openUrl);
    }

    /**
     * 推送通知被点击后回调方法
     */
    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        // Only logs; this path opens no screen even though extraMap is available.
        Logger.e("MyMessageReceiver", "onNotificationOpened, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
    }


    /**
     * 推送消息被点击后回调，跟onNotificationOpened为二选一的回调
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Logger.e("MyMessageReceiver", "onNotificationClickedWithNoAction, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
        //路由
        routeMessageExtras(context, extraMap);
    }

    /**
     * 推送通知删除后回调
     */
    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        Logger.e("MyMessageReceiver", "onNotificationRemoved");
    }

    /**
     * 应用内消息接收后回调
     */
    @Override
    public void onMessage(Context context, CPushMessage message) {
        // Message content is logged and not dispatched anywhere else.
        Logger.e("MyMessageReceiver", "onMessage, messageId: " + message.getMessageId() + ", title: "
                + message.getTitle() + ", content:" + message.getContent());
    }
}
