package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

/**
 * Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push, not served): holds the one push service. No push server is reached: the service keeps the device id,
 * the channel's state and the aliases on this device and answers every call at once.
 */
public class PushServiceFactory {

    private static final StandInPushService SERVICE = new StandInPushService();

    public static void init(Context context) {
        SERVICE.init();
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
