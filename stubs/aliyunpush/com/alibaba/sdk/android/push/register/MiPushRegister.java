package com.alibaba.sdk.android.push.register;

import android.content.Context;

/**
 * Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push, not served): the Xiaomi channel, which this device does not have.
 */
public class MiPushRegister {

    public static void register(Context context, String appId, String appKey) {
    }
}
