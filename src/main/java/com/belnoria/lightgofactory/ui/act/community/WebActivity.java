/*
 * Shows a web page in an X5WebView, taking the title and URL from the "community_url_title" and
 * "community_url" intent extras. The page client turns pull-to-refresh off while a page loads and
 * back on only when the finished load did not succeed. The chrome client drives a progress bar
 * that hides at 100. Back presses and the title bar's back button step through web history before
 * leaving, and pause, resume and destroy are forwarded to the web view.
 */
package com.belnoria.lightgofactory.ui.act.community;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;
import com.belnoria.lightgofactory.ui.widget.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class WebActivity extends GBaseActivity {
    private X5WebView webView;
    private ZzHorizontalProgressBar progressBar;
    private GSmartRefreshLayout refreshLayout;
    private TitleBar titleBar;
    private String url;
    /**
     * The page client turns refresh off on start and, on finish, ends any running refresh and
     * enables pulling only when isLoadSuccess returns false.
     */
    private final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            refreshLayout.finishRefresh();
            refreshLayout.setEnableRefresh(!WebActivity.this.webView.isLoadSuccess());
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            refreshLayout.setEnableRefresh(false);
        }
    };

    /**
     * A progress of 35 shows the bar at 35 and makes it visible if it was hidden; 100 hides it
     * until the next change below 100.
     */
    private final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            if(newProgress == 100){
                progressBar.setVisibility(View.GONE);
            }else{
                if(progressBar.getVisibility() != View.VISIBLE){
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.pb_progress);
        refreshLayout = findViewById(R.id.refresh);
        // Load-more and over-scroll drag are turned off, so the layout serves only
        // pull-to-refresh.
        refreshLayout.setEnableLoadMore(false);
        titleBar = findViewById(R.id.title_bar);
        refreshLayout.setEnableOverScrollDrag(false);
    }

    @Override
    public void initData() {
        String title = getIntent().getStringExtra("community_url_title");
        titleBar.getTvTitle().setText(title);
        url = getIntent().getStringExtra("community_url");
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        // The first load is delayed by 200 ms after the clients are set.
        new Handler().postDelayed(this::loadPage, 200);
    }

    private void loadPage() {
        webView.loadUrl(url);
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(this::onBackClick);

        refreshLayout.setOnRefreshListener(this::onRefreshRequested);
    }

    /**
     * Same rule as onBackPressed: go back in web history if possible, otherwise leave the
     * activity.
     */
    private void onBackClick(View v) {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A finished, successful page just ends the refresh after 200 ms; otherwise the stored URL is
     * reloaded when it is non-empty, and with no URL the refresh ends at once.
     */
    private void onRefreshRequested(RefreshLayout refreshLayout) {
        if (webView.isLoadFinish() && webView.isLoadSuccess()) {
            refreshLayout.finishRefresh(200);
        } else if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is destroyed after the activity's own onDestroy has run.
        webView.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to the web view so it stops along with the activity.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the resume to the web view so it starts again along with the activity.
        webView.onResume();
    }
}
