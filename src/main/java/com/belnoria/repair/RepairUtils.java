package com.belnoria.repair;

import com.belnoria.base.net.response.ResponseChecker;
import com.belnoria.repair.api.ApiManager;

import java.util.List;

import okhttp3.Interceptor;

/**
 * The repair module's settings, given by the app at its start: the signed-in key, the address of
 * the service ("HT") server, how results are checked and the interceptors of its client.
 */
public final class RepairUtils {

    private static String key;
    private static String htServerIp;
    private static ResponseChecker responseChecker;
    private static List<Interceptor> interceptors;

    private RepairUtils() {
    }

    public static void init(String key, String htServerIp, ResponseChecker responseChecker, List<Interceptor> interceptors) {
        RepairUtils.key = key;
        RepairUtils.htServerIp = htServerIp;
        RepairUtils.responseChecker = responseChecker;
        RepairUtils.interceptors = interceptors;
        ApiManager.clear();
    }

    public static String getKey() {
        return key;
    }

    public static String getHtServerIp() {
        return htServerIp;
    }

    public static ResponseChecker getResponseChecker() {
        return responseChecker;
    }

    public static List<Interceptor> getInterceptors() {
        return interceptors;
    }
}
