/*
 * Shows a web page whose title and URL come from the 'use_note_title' and 'use_note_url' extras,
 * with a progress bar and a pull-to-refresh that retries a failed load. The chrome client drives
 * the progress bar. The view client disables pull-to-refresh when a page starts; when it finishes,
 * the client ends any refresh and lets updateHeaderViewState decide whether pulling is allowed.
 * Back presses and the title bar's left button step back through web history before leaving, and
 * pause, resume and destroy are forwarded to the web view.
 */
package com.belnoria.lightgofactory.ui.act.device;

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

public class UseNoteWebActivity extends GBaseActivity {
    private GSmartRefreshLayout refreshLayout;
    private X5WebView webView;
    private TitleBar titleBar;
    private ZzHorizontalProgressBar progressBar;
    private String pageUrl;


    private void loadPageUrl() {
        webView.loadUrl(pageUrl);
    }

    /**
     * A finished, successful page just ends the refresh, passing 200. Otherwise a non-empty URL is
     * reloaded and onPageFinished ends the refresh. With no URL the refresh ends at once.
     */
    private void refreshPage(RefreshLayout refreshLayout) {
        if (webView.isLoadFinish() && webView.isLoadSuccess()) {
            refreshLayout.finishRefresh(200);
        } else if (!TextUtils.isEmpty(pageUrl)) {
            webView.loadUrl(pageUrl);
        } else {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void initData() {
        String basic = getIntent().getStringExtra("use_note_title");
        titleBar.getTvTitle().setText(basic);

        pageUrl = getIntent().getStringExtra("use_note_url");
        // Both clients are field initializers, so they already exist here even though they are
        // declared further down.
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(viewClient);
        // The first load is posted 200 ms later through a Handler on the current thread's looper
        // rather than run immediately.
        new Handler().postDelayed(this::loadPageUrl, 200);
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        });

        refreshLayout.setOnRefreshListener(this::refreshPage);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        webView = (X5WebView) findViewById(R.id.webview);
        progressBar = (ZzHorizontalProgressBar) findViewById(R.id.pb_progress);
        refreshLayout = (GSmartRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setEnableLoadMore(false);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        refreshLayout.setEnableOverScrollDrag(false);
    }

    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            // At 100 the bar is hidden; any lower value shows it again, so a reload brings it
            // back.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    private WebViewClient viewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            refreshLayout.finishRefresh();
            updateHeaderViewState();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Blocks pulling while a page loads; updateHeaderViewState decides again once it
            // finishes.
            refreshLayout.setEnableRefresh(false);
        }
    };

    // Pull-to-refresh stays available only while the page failed to load
    private void updateHeaderViewState() {
        refreshLayout.setEnableRefresh(!webView.isLoadSuccess());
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
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the web view is released last.
        webView.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }
}
