package me.zhouzhuo810.magpiex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import me.zhouzhuo810.magpiex.app.BaseApplication;

/**
 * Replacement for magpiex's NetworkUtil (the library is not served).
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    /** Whether the device has a connected network. */
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
