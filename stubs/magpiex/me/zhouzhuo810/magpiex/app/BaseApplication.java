package me.zhouzhuo810.magpiex.app;

import android.app.Application;

import java.util.Map;

/**
 * Replacement for magpiex's BaseApplication (the library is not served), with the members the
 * app overrides: the languages it offers and its switches.
 */
public abstract class BaseApplication extends Application {

    private static BaseApplication app;

    /** The running application, for the library's helpers that need a context. */
    public static BaseApplication getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    /** Language id to Locale, for the languages the app offers. */
    public abstract Map getLocaleMap();

    public abstract boolean shouldSupportMultiLanguage();

    public abstract boolean isDebugMode();

    public abstract boolean isLogEnabled();

    public abstract boolean isAutoInitEnabled();
}
