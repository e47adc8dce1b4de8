package com.belnoria.lightgofactory.common.utils;

import util.AppSettings;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public class SwitchServerUtils {

    /**
     * The returned base ends with "/", so any path appended to it must not start with one.
     */
    public static String getCommunityIp() {
        return "https://cloud.factory-portal.example/";
    }

    /**
     * A setting of -1 follows the device language, 0 forces "ch", and any other value gives "en".
     * On Android N and later, only the user's first preferred locale is checked. For example, a
     * device set to zh-TW gives "ch".
     */
    public static String getLanguage() {
        // -1 follows the system language, 0 is Chinese
        int languageType = AppSettings.getLanguageSetting(-1);
        String languageCode;
        if (languageType == -1) {
            Locale locale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = LocaleList.getDefault().get(0);
            } else {
                locale = Locale.getDefault();
            }
            //获取系统语言
            if ("zh".equals(locale.getLanguage())) {
                languageCode = "ch";
            } else {
                languageCode = "en";
            }
        } else {
            if (languageType == 0) {
                languageCode = "ch";
            } else {
                languageCode = "en";
            }
        }
        return languageCode;
    }

    public static String getServerProtocolUrl() {
        String privacyPath = getCommunityIp() + "static_web_client/serviceAgreement.html?lang=" + getLanguage();
        return privacyPath;
    }

    public static String getPrivacyServerUrl() {
        String privacyPath = getCommunityIp() + "static_web_client/privacyAgreement.html?lang=" + getLanguage();
        return privacyPath;
    }
}
