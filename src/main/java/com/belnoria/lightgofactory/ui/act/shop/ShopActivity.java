/*
 * Hosts a shop web page from the "shop_url" extra in an OriginalWebView, with a ShopInterface
 * object exposed to scripts as "ggc_community" and no title bar. The "is_non_shop" extra decides
 * how Back behaves. Non-shop pages use plain web history; a shop page that has loaded successfully
 * gets a call to its own "goBack" function. Progress drives the progress bar, and the page clients
 * turn pull-to-refresh off while loading and back on only after a failed load. refreshPage either
 * asks the page to reload its data or reloads the URL.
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

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.js.JSCallUtils;
import com.belnoria.lightgofactory.common.js.ShopInterface;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;
import com.belnoria.lightgofactory.ui.widget.OriginalWebView;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class ShopActivity extends GBaseActivity {

    private OriginalWebView webView;
    private ZzHorizontalProgressBar progressBar;
    private GSmartRefreshLayout refreshLayout;

    private String shopUrl;
    /**
     * Read once in initData; false when the extra is absent.
     */
    private boolean isNonShop;


    @Override
    public int getLayoutId() {
        return R.layout.activity_shop;
    }

    @Override
    public void initData() {
        isNonShop = getIntent().getBooleanExtra("is_non_shop", false);
        shopUrl = getIntent().getStringExtra("shop_url");

        // Attached before the delayed load below, so the first page load already has the bridge
        // and both clients.
        webView.addJavascriptInterface(new ShopInterface(this, webView), "ggc_community");
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(viewClient);

        // 延迟加载页面
        new Handler().postDelayed(this::loadShopUrl, 200);
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(this::refreshPage);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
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
        // Non-shop page: step back in web history, and close the activity only when there is none.
        if (isNonShop) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        } else {
            // A shop page that loaded successfully gets Back through its "goBack" script, and the
            // activity does not close in this branch. Otherwise web history is used, and the
            // default close happens only when there is no history.
            if (webView.isLoadFinish() && webView.isLoadSuccess()) {
                JSCallUtils.call(webView, "goBack");
            } else if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        }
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
        // A loaded page reloads its own data via "reloadData" and the spinner closes after 200 ms.
        // A loading or failed page is reloaded from shopUrl. Without a URL the spinner just stops.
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
            progressBar.setProgress(newProgress);

            // The bar hides at 100 and reappears for any lower value, as when a new load starts.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    private final WebViewClient viewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String s) {
            super.onPageFinished(view, s);

            refreshLayout.finishRefresh();

            // Pulling is re-enabled only after a failed load, so the user can retry; after a
            // successful load it stays off.
            refreshLayout.setEnableRefresh(!webView.isLoadSuccess());
        }

        @Override
        public void onPageStarted(WebView view, String s, Bitmap bitmap) {
            super.onPageStarted(view, s, bitmap);

            // Disabled while loading, so no pull can start another load on top of this one.
            refreshLayout.setEnableRefresh(false);
        }
    };

}
