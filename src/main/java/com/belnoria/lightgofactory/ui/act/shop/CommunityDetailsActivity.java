/*
 * Shows a community web page from the "shop_url" extra in an X5WebViewDetails view, with a
 * ShopInterface object exposed to its scripts as "ggc_community". Load progress drives a progress
 * bar, and the page title fills the title bar. Pull-to-refresh follows the load state:
 * onPageStarted disables it, and onPageFinished ends any running refresh and re-enables pulling
 * only when the load did not succeed. Back and the title bar's left button both finish with
 * RESULT_OK and no data, without stepping back through web history.
 */
package com.belnoria.lightgofactory.ui.act.shop;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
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
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;
import com.belnoria.lightgofactory.ui.widget.X5WebViewDetails;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;
import me.zhouzhuo810.magpiex.ui.widget.MarkView;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class CommunityDetailsActivity extends GBaseActivity {

    private TitleBar titleBar;
    private X5WebViewDetails webView;
    private ZzHorizontalProgressBar progressBar;
    private GSmartRefreshLayout refreshLayout;

    /**
     * Null when the extra is missing; refreshPage then skips reloading and just stops the spinner.
     */
    private String shopUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_community_details;
    }

    @Override
    public void initData() {
        getIntent().getBooleanExtra("is_non_shop", false);
        shopUrl = getIntent().getStringExtra("shop_url");

        // The interface and both clients are attached before the delayed load below, so the first
        // page already sees them.
        webView.addJavascriptInterface(new ShopInterface(this, webView), "ggc_community");
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(viewClient);

        // 延迟加载页面
        new Handler().postDelayed(this::loadShopUrl, 200);
    }

    @Override
    public void initEvent() {
        titleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {
            @Override
            public void onTitleClick(TextView tvLeft) {
                // donothing
            }

            @Override
            public void onLeftClick(ImageView ivLeftIcon, MarkView mvLeftIcon, TextView tvLeft) {
                // RESULT_OK with null data is returned on both exit paths, so the caller cannot
                // tell the left button from Back.
                setResult(RESULT_OK, null);
                closeAct();
            }

            @Override
            public void onRightClick(ImageView ivRightIcon, MarkView mvRightIcon, TextView tvRight) {
                // donothing
            }
        });
        refreshLayout.setOnRefreshListener(this::refreshPage);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.pb_progress);
        refreshLayout = findViewById(R.id.refresh);

        // 不允许加载更多
        refreshLayout.setEnableLoadMore(false);
        // 不允许往返拉动
        refreshLayout.setEnableOverScrollDrag(false);
    }


    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, null);
        closeAct();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    /**
     * 加载店铺页面 URL
     */
    private void loadShopUrl() {
        webView.loadUrl(shopUrl);
    }

    /**
     * 刷新页面
     *
     * @param refreshLayout 刷新布局
     */
    private void refreshPage(RefreshLayout refreshLayout) {
        // A successfully loaded page refreshes itself through its "reloadData" script function,
        // and the spinner closes after 200 ms. A page still loading or failed is reloaded from
        // shopUrl, and its spinner ends in onPageFinished. With no URL the spinner simply stops.
        if (webView.isLoadFinish() && webView.isLoadSuccess()) {
            // 桥接 自定义刷新
            refreshLayout.finishRefresh(200);
            JSCallUtils.call(webView, "reloadData");
        } else if (!TextUtils.isEmpty(shopUrl)) {
            // 正在加载 或 加载失败后，则重新加载 Url
            webView.loadUrl(shopUrl);
        } else {
            refreshLayout.finishRefresh();
        }
    }

    private final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Example: 40 shows the bar at 40%; 100 hides it until a later value below 100 shows
            // it again.
            progressBar.setProgress(newProgress);

            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            titleBar.getTvTitle().setText(title);
        }
    };

    private final WebViewClient viewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String s) {
            super.onPageFinished(view, s);

            refreshLayout.finishRefresh();

            // Pulling stays enabled only after a failed load, which lets the user retry; after a
            // successful load it is turned off.
            refreshLayout.setEnableRefresh(!webView.isLoadSuccess());
        }

        @Override
        public void onPageStarted(WebView view, String s, Bitmap bitmap) {
            super.onPageStarted(view, s, bitmap);

            // Turned off for the whole load, so no pull can start while the page is loading.
            refreshLayout.setEnableRefresh(false);
        }
    };

}
