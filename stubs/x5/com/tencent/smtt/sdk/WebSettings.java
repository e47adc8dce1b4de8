/*
 * Hands most settings straight to the wrapped system WebSettings, but the app cache and plugin
 * settings are only stored in fields and reach no web view, whereas X5 passes them on to the web
 * view it runs on.
 */
package com.tencent.smtt.sdk;

/**
 * Stand-in for Tencent X5's WebSettings (not served): the settings of the system web view behind
 * the stand-in WebView. The app cache and plugins are gone from the system web view, so those
 * settings are kept here only.
 */
public class WebSettings {

    public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;
    public static final int LOAD_NORMAL = 0;
    public static final int LOAD_CACHE_ELSE_NETWORK = android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK;
    public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;
    public static final int LOAD_CACHE_ONLY = android.webkit.WebSettings.LOAD_CACHE_ONLY;

    public enum LayoutAlgorithm {
        NORMAL, SINGLE_COLUMN, NARROW_COLUMNS
    }

    public enum PluginState {
        ON, ON_DEMAND, OFF
    }

    private final android.webkit.WebSettings mSettings;
    private LayoutAlgorithm mLayoutAlgorithm = LayoutAlgorithm.NARROW_COLUMNS;
    private boolean mAppCacheEnabled;
    private long mAppCacheMaxSize;
    private PluginState mPluginState = PluginState.OFF;
    private boolean mGeolocationEnabled = true;

    WebSettings(android.webkit.WebSettings settings) {
        mSettings = settings;
    }

    public void setJavaScriptEnabled(boolean enabled) {
        mSettings.setJavaScriptEnabled(enabled);
    }

    public boolean getJavaScriptEnabled() {
        return mSettings.getJavaScriptEnabled();
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean enabled) {
        mSettings.setJavaScriptCanOpenWindowsAutomatically(enabled);
    }

    public boolean getJavaScriptCanOpenWindowsAutomatically() {
        return mSettings.getJavaScriptCanOpenWindowsAutomatically();
    }

    public void setAllowFileAccess(boolean allow) {
        mSettings.setAllowFileAccess(allow);
    }

    public boolean getAllowFileAccess() {
        return mSettings.getAllowFileAccess();
    }

    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        mLayoutAlgorithm = algorithm;
        mSettings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
    }

    public LayoutAlgorithm getLayoutAlgorithm() {
        return mLayoutAlgorithm;
    }

    public void setSupportZoom(boolean support) {
        mSettings.setSupportZoom(support);
    }

    public boolean getSupportZoom() {
        return mSettings.supportZoom();
    }

    public void setBuiltInZoomControls(boolean enabled) {
        mSettings.setBuiltInZoomControls(enabled);
    }

    public boolean getBuiltInZoomControls() {
        return mSettings.getBuiltInZoomControls();
    }

    public void setUseWideViewPort(boolean use) {
        mSettings.setUseWideViewPort(use);
    }

    public boolean getUseWideViewPort() {
        return mSettings.getUseWideViewPort();
    }

    public void setSupportMultipleWindows(boolean support) {
        mSettings.setSupportMultipleWindows(support);
    }

    public boolean getSupportMultipleWindows() {
        return mSettings.supportMultipleWindows();
    }

    public void setAppCacheEnabled(boolean enabled) {
        mAppCacheEnabled = enabled;
    }

    public void setAppCacheMaxSize(long size) {
        mAppCacheMaxSize = size;
    }

    public void setDomStorageEnabled(boolean enabled) {
        mSettings.setDomStorageEnabled(enabled);
    }

    public boolean getDomStorageEnabled() {
        return mSettings.getDomStorageEnabled();
    }

    public void setGeolocationEnabled(boolean enabled) {
        mGeolocationEnabled = enabled;
        mSettings.setGeolocationEnabled(enabled);
    }

    public void setCacheMode(int mode) {
        // LOAD_NORMAL (0) is sent on as LOAD_DEFAULT (-1), so after setCacheMode(LOAD_NORMAL)
        // getCacheMode answers -1, not 0.
        mSettings.setCacheMode(mode == LOAD_NORMAL ? LOAD_DEFAULT : mode);
    }

    public int getCacheMode() {
        return mSettings.getCacheMode();
    }

    public void setLoadWithOverviewMode(boolean overview) {
        mSettings.setLoadWithOverviewMode(overview);
    }

    public boolean getLoadWithOverviewMode() {
        return mSettings.getLoadWithOverviewMode();
    }

    public void setPluginState(PluginState state) {
        mPluginState = state;
    }
}
