package com.alibaba.sdk.android.push.huawei;

import android.app.Application;

/**
 * Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push, not served): the Huawei channel, which this device does not have.
 */
public class HuaWeiRegister {

    public static boolean register(Application application) {
        return false;
    }
}
