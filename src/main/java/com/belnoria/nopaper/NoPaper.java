/*
 * Holds process-wide static settings for the no-paper module: service host, access key, request
 * interceptors, response checker, image loader and file-preview callback. Each value is a static
 * field with a getter and setter that other code of the module reads. Only the image loader has a
 * default; the others stay null until set. Changing the host also calls Api.clear before the new
 * value is stored.
 */
package com.belnoria.nopaper;

import com.belnoria.base.net.response.ResponseChecker;
import com.belnoria.base.oss.OSSGlide;
import com.belnoria.nopaper.api.Api;
import com.belnoria.nopaper.common.listener.FilePreviewCallBack;

import java.util.List;

import me.zhouzhuo.zzimagebox.ZzImageBox;

import okhttp3.Interceptor;

/**
 * 无纸化协同Manager
 */
public class NoPaper {
    /**
     * 发送的请求可能改变请求参数的拦截器
     */
    private static List<Interceptor> interceptors;
    /**
     * 请求服务主机IP地址
     */
    private static String mHtServiceIp;

    /**
     * The default loader uses OSSGlide to load the URL into the view with a size by size override
     * and the given placeholder.
     */
    private static ZzImageBox.ImageLoader imageLoader = (context, imageView, url, size, placeholderId) ->
            OSSGlide.with(context).override(size, size).placeholder(placeholderId).load(url).into(imageView);


    /**
     * 请求的AccessKey
     */
    private static String key;
    /**
     * 用于解析响应结果
     */
    private static ResponseChecker responseChecker;

    /**
     * 文件预览监听器
     */
    private static FilePreviewCallBack mFilePreviewCallBack;


    /**
     * 获取请求服务主机IP地址
     */
    public static String getHtServiceIp() {
        return mHtServiceIp;
    }

    /**
     * 设置请求服务主机IP地址
     */
    public static void setHtServiceIp(String htServiceIp) {
        // Called before the host is stored and on every call, even when the new value equals the
        // old one.
        Api.clear();
        NoPaper.mHtServiceIp = htServiceIp;
    }


    /**
     * 获取Image加载器
     */
    public static ZzImageBox.ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * 设置Image加载器
     */
    public static void setImageLoader(ZzImageBox.ImageLoader imageLoader) {
        // Replaces the OSSGlide default; passing null leaves the getter returning null.
        NoPaper.imageLoader = imageLoader;
    }

    /**
     * 获取发送的请求可能改变请求参数的拦截器
     */
    public static List<Interceptor> getInterceptors() {
        return interceptors;
    }

    /**
     * 设置发送的请求可能改变请求参数的拦截器
     */
    public static void setInterceptors(List<Interceptor> interceptors) {
        // The list reference is stored without copying, so later changes the caller makes to it
        // are seen by readers.
        NoPaper.interceptors = interceptors;
    }

    /**
     * 获取key
     */
    public static String getKey() {
        return key;
    }

    /**
     * 设置key
     */
    public static void setKey(String key) {
        NoPaper.key = key;
    }

    /**
     * 获取用于解析响应结果
     */
    public static ResponseChecker getResponseChecker() {
        return responseChecker;
    }

    /**
     * 设置用于解析响应结果
     */
    public static void setResponseChecker(ResponseChecker responseChecker) {
        NoPaper.responseChecker = responseChecker;
    }

    /**
     * 获取文件预览监听器
     */
    public static FilePreviewCallBack getOnFilePreviewCallBack() {
        return mFilePreviewCallBack;
    }

    /**
     * 设置文件预览监听器
     */
    public static void setOnFilePreviewCallBack(FilePreviewCallBack filePreviewCallBack) {
        mFilePreviewCallBack = filePreviewCallBack;
    }
}
