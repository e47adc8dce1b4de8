/*
 * A WebView that installs its own WebViewClient to track load state and to send certain links to
 * native screens. A client passed to setWebViewClient only receives forwarded page-started,
 * page-finished and SSL-error callbacks. Clicked links are intercepted: the store URL opens
 * ShopDetailsActivity, a community news detail URL opens CommunityDetailsActivity for a result, a
 * manual PDF link goes to FileDisplayActivity, and anything else loads in place. The last clicked
 * URL is kept so canGoBack can refuse back navigation on one manual page. setCommunityActivity
 * must be called before the native screens can open.
 */
package com.belnoria.lightgofactory.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belnoria.base.uri.Uri;
import com.belnoria.lightgofactory.common.utils.filedisplay.FileDisplayActivity;
import com.belnoria.lightgofactory.ui.act.service.CommunityActivity;
import com.belnoria.lightgofactory.ui.act.shop.CommunityDetailsActivity;
import com.belnoria.lightgofactory.ui.act.shop.ShopDetailsActivity;

import me.zhouzhuo810.magpiex.ui.act.BaseActivity;

public class OriginalWebView extends WebView {

    /**
     * Holds the outside client for forwarding only; it is never installed on the WebView itself.
     */
    private WebViewClient mWebViewClient;

    /**
     * Updated only by intercepted link clicks, not by direct loadUrl calls, so it is null until
     * the first click.
     */
    private String mCurUrl;

    CommunityActivity mActivity;

    /**
     * 加载是否成功
     */
    private boolean isLoadOk = false;

    /**
     * 加载完成
     */
    private boolean isLoadFinish = false;


    @SuppressLint("SetJavaScriptEnabled")
    public OriginalWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls super directly, because this class's setWebViewClient only stores the client.
        super.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                isLoadFinish = true;
                if (mWebViewClient != null) {
                    mWebViewClient.onPageFinished(view, url);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Set true at page start and cleared by onReceivedError, so isLoadSuccess reports
                // false after an error until the next page starts.
                isLoadOk = true;
                isLoadFinish = false;
                if (mWebViewClient != null) {
                    mWebViewClient.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                isLoadOk = false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (mWebViewClient != null) {
                    mWebViewClient.onReceivedSslError(view, handler, error);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Recorded before branching so canGoBack sees the latest requested URL, even when
                // the link opens another screen. A PDF link leaves the current page in place.
                String prevUrl = mCurUrl;
                mCurUrl = url;

                // Native screens start only if setCommunityActivity has supplied an activity;
                // without one the click is consumed and nothing opens, but mCurUrl still holds the
                // new URL.
                if (url.equals("http://store.example/")) {
                    //去商店
                    Intent intent = new Intent(getContext(), ShopDetailsActivity.class);
                    intent.putExtra("is_non_shop", true);
                    intent.putExtra("shop_url", url);
                    intent.putExtra("url", url);
                    Activity activity = mActivity;
                    if (activity != null) {
                        activity.startActivity(intent);
                    }
                } else if (url.startsWith("http://community.example:8081/news/")
                        && !url.equals("http://community.example:8081/news/")) {
                    //去社区详情
                    Intent intent = new Intent(getContext(), CommunityDetailsActivity.class);
                    intent.putExtra("shop_url", url);
                    intent.putExtra("url", url);
                    intent.putExtra("is_non_shop", true);
                    BaseActivity activity = mActivity;
                    if (activity != null) {
                        // Started for a result with request code 34, unlike the store screen,
                        // which is started without a result.
                        activity.startActWithIntentForResult(intent, 34);
                    }
                } else if (url.contains("manual.machinery.example") && url.contains("/PdfFile/")) {
                    //用手机打开pdf
                    FileDisplayActivity.openFile(getContext(), "", Uri.parse(url));
                    // Restores the URL from before the click so canGoBack judges the page that is
                    // still shown.
                    mCurUrl = prevUrl;
                    // goBack runs only when canGoBack allows it, including the manual-page check
                    // below.
                    if (canGoBack()) {
                        //进行了跳转
                        goBack();
                    }
                } else {
                    // Reached by any other URL, including the bare news list URL that the previous
                    // branch excludes; because true is returned, the WebView never follows a
                    // clicked link on its own.
                    view.loadUrl(url);
                }
                return true;
            }
        });

        initWebViewSettings();
    }

    /**
     * Enables JavaScript and DOM storage for loaded pages, turns zoom off and uses the wide
     * viewport.
     */
    private void initWebViewSettings() {
        WebSettings mSettings = getSettings();
        mSettings.setJavaScriptEnabled(true);
        mSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mSettings.setAllowFileAccess(true);
        mSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mSettings.setSupportZoom(false);
        mSettings.setBuiltInZoomControls(false);
        mSettings.setUseWideViewPort(true);
        mSettings.setSupportMultipleWindows(false);
        mSettings.setDomStorageEnabled(true);
        mSettings.setGeolocationEnabled(true);
        mSettings.setCacheMode(WebSettings.LOAD_NORMAL);
    }

    /**
     * 是否可以往后退
     * @return true为可以，false为不可以
     */
    @Override
    public boolean canGoBack() {
        // Example: after a click to a manual.machinery.example URL containing
        // HighnetModule/Mobilesms/Moblie, this returns false even if history exists; a null
        // mCurUrl falls through to the normal history check.
        if (mCurUrl != null && mCurUrl.contains("manual.machinery.example") && mCurUrl.contains("HighnetModule/Mobilesms/Moblie")) {
            return false;
        }

        return super.canGoBack();
    }

    /**
     * True between onPageFinished and the next onPageStarted; false before any page has finished.
     */
    public boolean isLoadFinish() {
        return isLoadFinish;
    }

    public boolean isLoadSuccess() {
        return isLoadOk;
    }

    public void setCommunityActivity(CommunityActivity act) {
        mActivity = act;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // Does not call super, so the internal client stays installed and this one only gets the
        // forwarded callbacks.
        this.mWebViewClient = client;
    }
}
