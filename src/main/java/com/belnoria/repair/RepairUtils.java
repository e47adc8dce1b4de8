package com.belnoria.repair;

import com.belnoria.base.net.response.ResponseChecker;
import com.bumptech.glide.Glide;
import com.belnoria.repair.api.ApiManager;

import java.util.List;

import me.zhouzhuo.zzimagebox.ZzImageBox;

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

    /**
     * Loads the images of the repair screens' image boxes: local files and the server's URLs.
     */
    private static final ZzImageBox.ImageLoader GLOBAL_IMAGE_BOX_IMAGE_LOADER = (context, imageView, url, size, placeholderId) ->
            Glide.with(context).load(url).override(size, size).placeholder(placeholderId).into(imageView);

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

    public static ZzImageBox.ImageLoader getGlobalImageBoxImageLoader() {
        return GLOBAL_IMAGE_BOX_IMAGE_LOADER;
    }
}
