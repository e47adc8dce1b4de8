/*
 * A WebView that tracks load state and routes link clicks itself. Its constructor installs one
 * internal WebViewClient that records page start, finish and error. That client passes only start
 * and finish on to a client the caller registers through setWebViewClient, and it decides each
 * navigation. Store links and community article links open native activities through the
 * ShopFragment given to setShopFragment, and watermarked manual PDFs open in a file viewer. All
 * other links load in this view. mCurUrl, written on each intercepted navigation, also drives
 * canGoBack.
 */
package com.belnoria.lightgofactory.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;

import com.belnoria.base.uri.Uri;
import com.belnoria.lightgofactory.common.utils.filedisplay.FileDisplayActivity;
import com.belnoria.lightgofactory.ui.act.shop.CommunityDetailsActivity;
import com.belnoria.lightgofactory.ui.act.shop.ShopDetailsActivity;
import com.belnoria.lightgofactory.ui.fgm.main.ShopFragment;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class X5WebView extends WebView {
    /**
     * Caller's client, which receives only onPageStarted and onPageFinished; errors and URL
     * overrides are not passed on to it.
     */
    private WebViewClient mWebViewClient;
    /**
     * Set true when a page starts and false when an error is reported, so it means no error has
     * been seen since the last page start.
     */
    private boolean isLoadOk = false;
    private boolean isLoadFinish = false;
    private String mCurUrl;
    ShopFragment mShopFragment;


    @SuppressLint("SetJavaScriptEnabled")
    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Calls super directly because the override below only stores its argument and would leave
        // this routing client uninstalled.
        super.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                isLoadFinish = true;
                if (mWebViewClient != null) {
                    mWebViewClient.onPageFinished(webView, url);
                }
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                isLoadOk = true;
                isLoadFinish = false;
                if (mWebViewClient != null) {
                    mWebViewClient.onPageStarted(webView, url, bitmap);
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                isLoadOk = false;
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Recorded before routing so canGoBack, including the call in the PDF branch
                // below, checks against this URL.
                mCurUrl = url;

                Log.e("xxx", "url=" + url);
                if (url.equals("http://store.vendor.example/")) {
                    Intent intent = new Intent(getContext(), ShopDetailsActivity.class);
                    intent.putExtra("is_non_shop", true);
                    intent.putExtra("shop_url", url);
                    intent.putExtra("url", url);
                    // Without a fragment the click opens nothing, because true is still returned
                    // and no page is loaded.
                    if (mShopFragment != null) {
                        mShopFragment.startActivity(intent);
                    }
                } else if (url.startsWith("http://community.vendor.example:8081/news/") && !url.equals("http://community.vendor.example:8081/news/")) {
                    Intent intent = new Intent(getContext(), CommunityDetailsActivity.class);
                    intent.putExtra("shop_url", url);
                    intent.putExtra("url", url);
                    intent.putExtra("is_non_shop", true);
                    if (mShopFragment != null) {
                        mShopFragment.startActWithIntentForResult(intent, 34);
                    }
                } else if (url.contains("manual.partner.example") && url.contains("/PdfFile/WatermarkTemp/")) {
                    FileDisplayActivity.openFile(getContext(), "", Uri.parse(url));
                    // After handing the PDF to the viewer, the view steps back one history entry
                    // when the canGoBack override allows it.
                    if (canGoBack()) {
                        goBack();
                    }
                } else {
                    view.loadUrl(url);
                }

                // Always true, so every navigation is consumed here and ordinary pages load only
                // through the explicit loadUrl above.
                return true;
            }
        });
        initWebViewSettings();
    }

    private void initWebViewSettings() {
        WebSettings webSetting = this.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSetting.setCacheMode(0);
    }


    /**
     * 在手册平台的特定页面时不允许返回上一页
     */
    @Override
    public boolean canGoBack() {
        // Refuses back navigation while the last intercepted URL is the manual platform's message
        // page; otherwise it defers to the normal history check.
        if (mCurUrl != null && mCurUrl.contains("manual.partner.example") && mCurUrl.contains("HighnetModule/Mobilesms/Moblie")) {
            return false;
        }
        return super.canGoBack();
    }


    public boolean isLoadFinish() {
        return isLoadFinish;
    }

    public boolean isLoadSuccess() {
        return isLoadOk;
    }

    @Override
    public void setWebViewClient(WebViewClient webViewClient) {
        mWebViewClient = webViewClient;
    }

    public void setShopFragment(ShopFragment shopFragment) {
        mShopFragment = shopFragment;
    }
}
