package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

/**
 * Stand-in for Tencent X5's WebViewClient (not served): page events of the stand-in WebView.
 */
public class WebViewClient {

    /** False lets the web view load the url itself. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
