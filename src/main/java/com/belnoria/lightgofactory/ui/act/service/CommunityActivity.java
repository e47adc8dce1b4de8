/*
 * Shows a web page in a WebView whose address comes from the server, with a progress bar and
 * pull-to-refresh tied to the page's load state. initData wires a JavaScript bridge and the two
 * client callbacks, then fetches the address through loadShopUrl unless url is already set; the
 * result is cached in url and loaded. Pull-to-refresh is switched off when a page starts loading
 * and switched back on after it finishes only if the load failed. A refresh either asks a loaded
 * page to reload its data through a JavaScript call or reloads the cached url, fetching it again
 * when none is cached.
 */
package com.belnoria.lightgofactory.ui.act.service;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.js.JSCallUtils;
import com.belnoria.lightgofactory.common.js.ShopInterface;
import com.belnoria.lightgofactory.data.api.entity.ShopAddressEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;
import com.belnoria.lightgofactory.ui.widget.OriginalWebView;

import api.ApiClient;
import observer.ApiObserver;
import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;
import me.zhouzhuo810.magpiex.ui.widget.MarkView;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class CommunityActivity extends GBaseActivity {

    private TitleBar titleBar;
    private OriginalWebView webView;
    private ZzHorizontalProgressBar progressBar;
    private GSmartRefreshLayout smartRefreshLayout;

    /**
     * Null until the first getShopAddress response with a code of at least 1 and a body; once set,
     * refreshes load it directly instead of asking the server again.
     */
    private String url;

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);

            // At 100 the bar hides; any lower value shows it again, so a later reload brings the
            // bar back.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else if (progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            smartRefreshLayout.setEnableRefresh(false);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Ends any spinner started by a pull, whether the load succeeded or failed.
            smartRefreshLayout.finishRefresh();

            // 仅在页面加载失败时允许下拉刷新
            smartRefreshLayout.setEnableRefresh(!webView.isLoadSuccess());
            smartRefreshLayout.setEnabled(!webView.isLoadSuccess());
        }
    };

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.pb_progress);
        smartRefreshLayout = findViewById(R.id.refresh);
        smartRefreshLayout.setEnableLoadMore(false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData() {
        webView.setCommunityActivity(this);
        // Pages loaded later can reach ShopInterface through the global JavaScript name
        // ggc_community.
        webView.addJavascriptInterface(new ShopInterface(this, webView), "ggc_community");
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);

        // On a fresh start url is empty, so the address must be fetched before anything can be
        // shown.
        if (TextUtils.isEmpty(url)) {
            loadShopUrl();
        }
    }

    @Override
    public void initEvent() {
        titleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {
            // 左侧按钮：关闭页面
            @Override
            public void onLeftClick(ImageView imageView, MarkView markView,
                          TextView textView) {
                closeAct();
            }

            @Override
            public void onTitleClick(TextView tv) {

            }

            @Override
            public void onRightClick(ImageView imageView, MarkView markView,
                          TextView textView) {

            }
        });
        smartRefreshLayout.setOnRefreshListener(this::refreshData);
    }


    /**
     * 刷新
     */
    private void refreshData(RefreshLayout refreshLayout) {
        if (webView.isLoadFinish() && webView.isLoadSuccess()) { // 加载完成且加载成功，则通知页面重新加载数据
            // The spinner is closed after 200 ms instead of waiting for a page event, because the
            // page reloads its data in place and no new load will call onPageFinished.
            refreshLayout.finishRefresh(200);
            JSCallUtils.call(webView, "reloadData");
        } else {
            // Page not finished or failed: reload the cached address, or fetch it first if no
            // earlier fetch succeeded.
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            } else {
                loadShopUrl();
            }
        }
    }

    private void loadShopUrl() {
        // The refresh layout is passed as the request's loading view, and the observer is given
        // the response_error string to use on failure.
        ApiClient.getApi()
                .getShopAddress("0")
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<ShopAddressEntity>(CommunityActivity.this,
                        getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, ShopAddressEntity data) {
                        // A code below 1 or a null body leaves url unset and loads nothing, so the
                        // next pull-to-refresh tries the fetch again.
                        if (code < 1 || data == null) return;
                        url = data.getUrl();
                        webView.loadUrl(url);
                    }
                }.setLoadingView(smartRefreshLayout));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_community;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check skips teardown when the view was never found in the layout; onPause and
        // onResume below guard the same way.
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

}
