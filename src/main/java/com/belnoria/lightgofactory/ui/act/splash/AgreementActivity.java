/*
 * initView attaches the WebViewClient before initData sets the title from the "title" extra and
 * loads the "url" extra. The back button closes the page.
 */
package com.belnoria.lightgofactory.ui.act.splash;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;

/**
 * Shows an agreement page: the extra "title" in the title bar and the page at the extra "url".
 */
public class AgreementActivity extends GBaseActivity {

    private TitleBar titleBar;

    private WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        webView = findViewById(R.id.web_view);
        // With a plain WebViewClient set, links clicked in the page load inside this WebView
        // instead of being handed to another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        titleBar.getTvTitle().setText(getIntent().getStringExtra("title"));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> closeAct());
    }
}
