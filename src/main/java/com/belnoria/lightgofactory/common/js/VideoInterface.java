/*
 * Exposes a video title and URL, given once at construction, to page script through two
 * @JavascriptInterface getters; no shown code changes them afterwards.
 */
package com.belnoria.lightgofactory.common.js;

import android.webkit.JavascriptInterface;

public class VideoInterface {
    private String mTitle;
    private String mUrl;

    public VideoInterface(String title, String url) {
        this.mTitle = title;
        this.mUrl = url;
    }

    /**
     * 获取视频播放标题
     */
    @JavascriptInterface
    public String getTitle() {
        return mTitle;
    }

    /**
     * 获取视频播放地址
     */
    @JavascriptInterface
    public String getUrl() {
        return mUrl;
    }
}
