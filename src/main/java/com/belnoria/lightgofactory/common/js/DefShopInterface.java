/*
 * Bridges a shop web page to native code: each instance is bound to a WebView and to either a
 * GBaseActivity or a GBaseFragment, and its @JavascriptInterface methods let page script read the
 * stored phone and key, reload the page, open another shop page or close the host activity. Each
 * constructor registers a lifecycle observer on its host that clears all three references on
 * ON_DESTROY. Because of that, each bridge method copies a field into a local, checks it for null
 * and then acts or returns quietly. Methods that need an activity go through getActivity, which
 * prefers the activity and falls back to the fragment's base activity.
 */
package com.belnoria.lightgofactory.common.js;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.act.shop.ShopActivity;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;
import com.belnoria.lightgofactory.ui.fgm.main.ShopFragment;

/**
 * description: web与原生交互
 */
public class DefShopInterface {
    /**
     * A constructor sets only one of mActivity and mFragment; all three fields become null once
     * the host is destroyed.
     */
    private WebView mWebView;
    private GBaseActivity mActivity;
    private GBaseFragment mFragment;

    public DefShopInterface(GBaseActivity activity, WebView webView) {
        this.mWebView = webView;
        this.mActivity = activity;
        // 监听页面销毁，防止内存泄漏
        activity.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void onDestroy() {
                mWebView = null;
                mActivity = null;
                mFragment = null;
            }
        });
    }

    public DefShopInterface(GBaseFragment fragment, WebView webView) {
        this.mWebView = webView;
        this.mFragment = fragment;

        // 监听页面销毁，防止内存泄漏
        fragment.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void onDestroy() {
                mWebView = null;
                mActivity = null;
                mFragment = null;
            }
        });
    }

    private GBaseActivity getActivity() {
        // Reading the field once into a local keeps the null check and the return on the same
        // reference even if onDestroy clears the field meanwhile.
        GBaseActivity activity = mActivity;
        if (activity != null) {
            return activity;
        }

        GBaseFragment fragment = mFragment;
        if (fragment != null) {
            return fragment.getBaseAct();
        }
        return null;
    }

    /**
     * 是否是首页
     *
     * @return true是首页Fragment，false不是
     */
    @JavascriptInterface
    public boolean isHomePage() {
        // True only for a bridge built with a fragment that is a ShopFragment; bridges built with
        // an activity, and destroyed ones, answer false.
        return mFragment instanceof ShopFragment;
    }


    /**
     * 获取用户名
     */
    @JavascriptInterface
    public String getAccount() {
        return UserPrefs.getPhone();
    }

    /**
     * 获取接口token
     */
    @JavascriptInterface
    public String getToken() {
        return UserPrefs.getKey();
    }

    /**
     * 关闭当前页面
     */
    @JavascriptInterface
    public void closePage() {
        // Reads mActivity directly rather than calling getActivity, so a bridge built with a
        // fragment never closes anything here.
        GBaseActivity activity = mActivity;
        if (activity == null) {
            return;
        }
        activity.closeAct();
    }

    /**
     * 重新加载WebView
     */
    @JavascriptInterface
    public void reload() {
        WebView webView = mWebView;
        if (webView != null) {
            // JavaScript interface calls arrive off the UI thread
            webView.post(webView::reload);
        }
    }

    /**
     * 跳转到下个页面
     *
     * @param url URL
     */
    @JavascriptInterface
    public void newPage(String url) {
        // A null activity, after destruction or from a null getBaseAct result, drops the request;
        // otherwise the URL travels unchanged in the "shop_url" extra to a new ShopActivity.
        GBaseActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, ShopActivity.class);
        intent.putExtra("shop_url", url);
        activity.startActWithIntent(intent);
    }

    /**
     * 获取原生Android设备类型
     */
    @JavascriptInterface
    public String getDeviceType() {
        return "Android";
    }
}
