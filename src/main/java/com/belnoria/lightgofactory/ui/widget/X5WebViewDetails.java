/*
 * Attaches its own WebViewClient once, in the constructor, and overrides setWebViewClient to store
 * the caller's client instead of attaching it, so the internal client always stays in place. The
 * internal client updates two load flags, then forwards page start, page finish and both
 * shouldOverrideUrlLoading variants to the stored client. Errors only clear the success flag and
 * are not forwarded. The settings enable JavaScript, DOM storage and file access, use a wide
 * viewport and turn zoom off.
 */
package com.belnoria.lightgofactory.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView of the shop and community detail pages. Unlike {@link OriginalWebView} it routes no
 * links itself: the client given through setWebViewClient gets every callback, including
 * shouldOverrideUrlLoading, while the view keeps track of whether the last load finished and
 * succeeded.
 */
public class X5WebViewDetails extends WebView {

    private WebViewClient mWebViewClient;

    /**
     * Set true at each page start and false on an error, so it reads true until an error of the
     * current load arrives.
     */
    private boolean isLoadOk = false;

    /**
     * False from each page start until onPageFinished.
     */
    private boolean isLoadFinish = false;

    @SuppressLint("SetJavaScriptEnabled")
    public X5WebViewDetails(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This must call super, because this class's own setWebViewClient only stores the client
        // and would attach nothing.
        super.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Reset on every load, so a load that follows a failed one starts out as
                // successful again.
                isLoadOk = true;
                isLoadFinish = false;
                if (mWebViewClient != null) {
                    mWebViewClient.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                isLoadFinish = true;
                if (mWebViewClient != null) {
                    mWebViewClient.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only the success flag changes; this error is not passed on to the stored client.
                isLoadOk = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Without a stored client this returns false, so the WebView loads the URL itself.
                return mWebViewClient != null && mWebViewClient.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return mWebViewClient != null && mWebViewClient.shouldOverrideUrlLoading(view, request);
            }
        });

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
    }

    public boolean isLoadFinish() {
        return isLoadFinish;
    }

    public boolean isLoadSuccess() {
        return isLoadOk;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // Only stored; the internal client stays attached and forwards to it. Passing null stops
        // the forwarding, but the load flags are still tracked.
        this.mWebViewClient = client;
    }
}
