package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics SDK, which is not served: it keeps what the app set and
 * sends nothing anywhere.
 */
public final class UMConfigure {

    private static boolean logEnabled;

    private static String appKey;

    private static String channel;

    private UMConfigure() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
    }
}
