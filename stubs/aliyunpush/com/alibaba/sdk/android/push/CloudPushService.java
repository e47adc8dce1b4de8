/*
 * Declares fewer calls than the SDK's interface, which also has bindAccount.
 */
package com.alibaba.sdk.android.push;

import android.content.Context;

/**
 * Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push, not served): the push service.
 */
public interface CloudPushService {

    String getDeviceId();

    void setLogLevel(int level);

    void setNotificationSoundFilePath(String path);

    void register(Context context, CommonCallback callback);

    void checkPushChannelStatus(CommonCallback callback);

    void turnOnPushChannel(CommonCallback callback);

    void turnOffPushChannel(CommonCallback callback);

    void addAlias(String alias, CommonCallback callback);

    void removeAlias(String alias, CommonCallback callback);
}
