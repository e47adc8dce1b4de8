package com.tencent.smtt.export.external.extension.interfaces;

/**
 * Stand-in for Tencent X5's settings extension (not served). It comes with the X5 core, which is
 * not there, so the stand-in WebView hands out none.
 */
public interface IX5WebSettingsExtension {

    void setDisplayCutoutEnable(boolean enable);

    void setReadModeWebView(boolean enable);
}
