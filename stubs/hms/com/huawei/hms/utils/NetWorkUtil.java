package com.huawei.hms.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/**
 * Stand-in for the Huawei HMS base's NetWorkUtil (not served): the kind of network the device is
 * on, read from the platform's ConnectivityManager.
 */
public class NetWorkUtil {

    public static final int NONE = -1;
    public static final int WIFI = 1;
    public static final int MOBILE = 2;

    private NetWorkUtil() {
    }

    /** {@link #WIFI}, {@link #MOBILE}, or {@link #NONE} without a connection. */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager == null ? null
                : manager.getNetworkCapabilities(manager.getActiveNetwork());
        if (capabilities == null) {
            return NONE;
        }
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ? WIFI : MOBILE;
    }
}
