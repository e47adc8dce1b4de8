/*
 * Answers each callback on the calling thread, at once, whereas the SDK answers after reaching its
 * server.
 */
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push, not served): the push service kept on this device. Before init there is no device id and every call
 * fails; after it the channel is "on" until turned off.
 */
final class StandInPushService implements CloudPushService {

    private String deviceId;

    private boolean channelOn = true;

    private final Set<String> aliases = new LinkedHashSet<>();

    void init() {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
    }

    private boolean ready(CommonCallback callback) {
        if (deviceId == null) {
            if (callback != null) {
                callback.onFailed("NOT_INITIALIZED", "push service not initialized");
            }
            return false;
        }
        return true;
    }

    private static void succeed(CommonCallback callback, String response) {
        if (callback != null) {
            callback.onSuccess(response);
        }
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Ignores the level, whereas the SDK sets its logging level from it.
     */
    @Override
    public void setLogLevel(int level) {
    }

    /**
     * Ignores the path, whereas the SDK plays this sound for notifications.
     */
    @Override
    public void setNotificationSoundFilePath(String path) {
    }

    @Override
    public void register(Context context, CommonCallback callback) {
        if (ready(callback)) {
            succeed(callback, deviceId);
        }
    }

    @Override
    public void checkPushChannelStatus(CommonCallback callback) {
        if (ready(callback)) {
            succeed(callback, channelOn ? "on" : "off");
        }
    }

    @Override
    public void turnOnPushChannel(CommonCallback callback) {
        if (ready(callback)) {
            channelOn = true;
            succeed(callback, "on");
        }
    }

    @Override
    public void turnOffPushChannel(CommonCallback callback) {
        if (ready(callback)) {
            channelOn = false;
            succeed(callback, "off");
        }
    }

    @Override
    public void addAlias(String alias, CommonCallback callback) {
        if (ready(callback)) {
            aliases.add(alias);
            succeed(callback, alias);
        }
    }

    @Override
    public void removeAlias(String alias, CommonCallback callback) {
        if (ready(callback)) {
            aliases.remove(alias);
            succeed(callback, alias);
        }
    }
}
