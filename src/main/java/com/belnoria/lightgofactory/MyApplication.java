/*
 * Application subclass that installs multidex in attachBaseContext, before onCreate runs. onCreate
 * then publishes itself as the static instance, sets the default night mode, starts the global
 * parameter helper and the analytics pre-init, and logs the stored language code. getLocaleMap
 * builds a table from integer language codes to Locale objects the first time it is called and
 * hands it to the base class through an override. The remaining overrides turn multi-language
 * support and auto-init on and debug mode and logging off.
 */
package com.belnoria.lightgofactory;

import android.content.Context;

import androidx.multidex.MultiDex;

import androidx.appcompat.app.AppCompatDelegate;

import me.zhouzhuo810.magpiex.app.BaseApplication;

import com.belnoria.base.GlobalParamUtils;
import com.belnoria.base.Logger;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import util.LanguageUtils;

public class MyApplication extends BaseApplication {
    public static MyApplication instance;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs here so secondary dex files can be loaded before onCreate or any other class is
        // used.
        MultiDex.install(this);
    }

    public final void initGlobalParams() {
        // Passes this application, the provider authority string and the absolute path of the
        // external cache directory.
        GlobalParamUtils.initApplication(this, false, "com.belnoria.lightgofactory.provider", getExternalCacheDir().getAbsolutePath());
    }

    public final void initUmeng() {
        UMConfigure.setLogEnabled(false);
        // Only the pre-init runs here, with SDK logging turned off first.
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "kq");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getInstance and getContext work for code called later in onCreate.
        instance = this;
        try {
            // Any exception is printed and startup carries on.
            AppCompatDelegate.setDefaultNightMode(1);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        initGlobalParams();
        initUmeng();
        // The resulting code is only written to the log here.
        int language = LanguageUtils.getLanguage(-1).intValue();
        Logger.e("language:" + language);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * Stays null until the first getLocaleMap call fills it.
     */
    public Map localeMap = null;

    @Override
    public Map getLocaleMap() {
        // Built once; later calls return the same map.
        if (this.localeMap == null) {
            localeMap = new HashMap();
            // Keys are Integer codes; 1 and 3 have no entry, so looking them up returns null.
            localeMap.put(
                    0,
                    Locale.SIMPLIFIED_CHINESE
            );
            localeMap.put(
                    2,
                    Locale.ENGLISH
            );
            localeMap.put(
                    4,
                    new Locale("pt")
            );
            localeMap.put(
                    5,
                    new Locale("ru")
            );
            localeMap.put(
                    6,
                    new Locale("tr")
            );
            localeMap.put(
                    7,
                    new Locale("ja")
            );
            localeMap.put(
                    8,
                    new Locale("th")
            );
            localeMap.put(
                    9,
                    new Locale("ko")
            );
            localeMap.put(
                    10,
                    new Locale("vi")
            );
            localeMap.put(
                    11,
                    new Locale("es")
            );
            localeMap.put(
                    12,
                    new Locale("de")
            );
            localeMap.put(
                    13,
                    new Locale("it")
            );
            localeMap.put(
                    14,
                    new Locale("sr")
            );
            localeMap.put(
                    15,
                    new Locale("cs")
            );
            localeMap.put(
                    16,
                    new Locale("pl")
            );
            localeMap.put(
                    17,
                    new Locale("hu")
            );
            localeMap.put(
                    18,
                    new Locale("fr")
            );
            localeMap.put(
                    19,
                    new Locale("sv")
            );
            localeMap.put(
                    20,
                    new Locale("el")
            );
            localeMap.put(
                    21,
                    new Locale("ro")
            );
            localeMap.put(
                    22,
                    new Locale("sl")
            );
            localeMap.put(
                    23,
                    new Locale("hr")
            );
            localeMap.put(
                    24,
                    new Locale("nl")
            );
            localeMap.put(
                    25,
                    new Locale("fi")
            );
        }
        return localeMap;
    }

    @Override
    public boolean shouldSupportMultiLanguage() {
        return true;
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public boolean isLogEnabled() {
        return false;
    }

    @Override
    public boolean isAutoInitEnabled() {
        return true;
    }
}
