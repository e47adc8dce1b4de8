/*
 * Shows a shop page in a WebView whose address comes from the API, with pull-to-refresh, a load
 * progress bar and a message icon in the title bar. When the fragment becomes visible it fetches
 * the shop URL if none is stored and refreshes the icon. The stored shopUrl lets later refreshes
 * reload the page without refetching it. The WebView clients drive the progress bar and the
 * refresh switch. Tapping the right icon opens the message list, and returning from it refreshes
 * the icon again.
 */
package com.belnoria.lightgofactory.ui.fgm.main;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.belnoria.lightgofactory.data.api.entity.NewMessageCountEntity;
import com.belnoria.lightgofactory.data.api.entity.ShopAddressEntity;
import com.belnoria.lightgofactory.ui.act.message.MessageListActivity;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;
import com.belnoria.lightgofactory.ui.widget.OriginalWebView;

import api.ApiClient;

import observer.ApiObserver;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;
import me.zhouzhuo810.magpiex.ui.widget.MarkView;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class ShopFragment extends GBaseFragment {
    private TitleBar titleBar;
    private OriginalWebView webView;
    private ZzHorizontalProgressBar progressBar;
    private GSmartRefreshLayout refreshLayout;
    private String shopUrl;
    /**
     * Shows the bar while loading and hides it at 100, so it reappears when a later load starts
     * reporting progress.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() != View.VISIBLE) {

                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        }


    };

    /**
     * Sets the right title-bar icon. A code below 1 leaves it unchanged, a null entity or a count
     * of zero or less selects R.mipmap.xiaoxi, and a positive count selects R.mipmap.youxiaoxi.
     */
    private void refreshMessageCount() {
        ApiClient.getApi()
                .getNewMessageCount()
                .compose(me.zhouzhuo810.magpiex.utils.RxHelper.io_main())
                .subscribe(new ApiObserver<NewMessageCountEntity>(this) {
                    @Override
                    public void dispose(int code, NewMessageCountEntity entity) {
                        if (code < 1) {
                            return;
                        }
                        int iconRes;
                        if (entity == null || entity.getMsgCount() <= 0) {
                            iconRes = R.mipmap.xiaoxi;
                        } else {
                            iconRes = R.mipmap.youxiaoxi;
                        }
                        titleBar.getIvRight().setImageResource(iconRes);
                    }
                }.setRequestTag("getHasNewMessage:" + ShopFragment.class.getSimpleName()).setRequestCancelStrategy(1));
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // A successful load leaves pull-to-refresh off, while a failed one turns it back on so
            // the user can pull to retry through refreshPage.
            refreshLayout.finishRefresh();
            refreshLayout.setEnableRefresh(!webView.isLoadSuccess());
            refreshLayout.setEnabled(!webView.isLoadSuccess());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Pulling stays off while a page loads, and onPageFinished decides whether to turn it
            // back on.
            refreshLayout.setEnableRefresh(false);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_community;
    }

    /**
     * A finished, successful page is asked to reload its data through the script function
     * reloadData, with the spinner closed after 200 ms. Otherwise the stored shopUrl is loaded
     * again, or loadShopUrl fetches it if there is none yet.
     */
    private void refreshPage(RefreshLayout refreshLayout) {
        if (webView.isLoadFinish() && webView.isLoadSuccess()) {
            refreshLayout.finishRefresh(200);
            JSCallUtils.call(webView, "reloadData");
        } else if (!TextUtils.isEmpty(shopUrl)) {
            webView.loadUrl(shopUrl);
        } else {
            loadShopUrl();
        }

    }

    /**
     * Fetches the shop address and loads it, but only for a code of at least 1 and a non-null
     * entity. Storing it in shopUrl stops onVisible from refetching and lets refreshPage reload it
     * directly.
     */
    private void loadShopUrl() {
        ApiClient.getApi()
                .getShopAddress("0")
                .compose(me.zhouzhuo810.magpiex.utils.RxHelper.io_main())
                .subscribe(new ApiObserver<ShopAddressEntity>(this,getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, ShopAddressEntity entity) {
                        if (code < 1) {
                            return;
                        }
                        if (entity == null) {
                            return;
                        }
                        shopUrl = entity.getUrl();
                        webView.loadUrl(shopUrl);
                    }
                }.setLoadingView(refreshLayout));
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = (TitleBar) findViewById(R.id.title_bar);

        webView = (OriginalWebView) findViewById(R.id.webview);
        progressBar = (ZzHorizontalProgressBar) findViewById(R.id.pb_progress);
        refreshLayout = (GSmartRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setEnableLoadMore(false);

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData() {
        // Exposes a ShopInterface bound to this fragment and the WebView to page script as the
        // object ggc_community.
        webView.addJavascriptInterface(new ShopInterface(this, webView), "ggc_community");
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
    }

    @Override
    public void initEvent() {
        titleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {

            @Override
            public void onTitleClick(TextView tvTitle) {
                // ignore
            }

            @Override
            public void onLeftClick(ImageView ivLeft, MarkView mvLeft, TextView btnLeft) {
                // ignore
            }

            @Override
            public void onRightClick(ImageView ivRight, MarkView mvRight, TextView btnRight) {
                // Request code 0x11 matches the check in onActivityResult, which refreshes the
                // message icon when the list returns.
                Intent intent = new Intent(context, MessageListActivity.class);
                startActWithIntentForResult(intent, 0x11);
            }
        });
        refreshLayout.setOnRefreshListener(this::refreshPage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x11) {
            refreshMessageCount();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // webView is null only if initView has not run.
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            // Forwards the fragment's pause and resume so the WebView pauses and resumes with it.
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

    @Override
    protected void onVisible() {
        super.onVisible();
        // The URL is fetched only until one is stored, while the message count is refreshed each
        // time the fragment becomes visible.
        if (TextUtils.isEmpty(shopUrl)) {
            loadShopUrl();
        }
        refreshMessageCount();

    }
}
