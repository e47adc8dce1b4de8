package com.belnoria.lightgofactory.common.utils;

import util.LanguageUtils;
import util.SharedPrefUtil;

import android.text.TextUtils;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public class SwitchServerUtils {

    /**
     * The system property that names the address of a server on this machine, for example
     * "http://127.0.0.1:8090/". When it is set, the server list gets the entry {@link #LOCAL_SERVER}
     * and that entry is the default.
     */
    public static final String LOCAL_SERVER_PROPERTY = "lightgofactory.server";

    /**
     * Name of the server given by {@link #LOCAL_SERVER_PROPERTY} in the server list.
     */
    public static final String LOCAL_SERVER = "local";

    /**
     * Name of the cloud server the app names.
     */
    public static final String CLOUD_SERVER = "cloud";

    private static final String SP_KEY_SERVER = "sp_key_of_server";

    private static final String HT_SERVER_IP = "https://files.example:8080/ht-service/";

    /**
     * The names of the servers the login screen offers: the cloud server, and the server of this
     * machine when {@link #LOCAL_SERVER_PROPERTY} is set.
     */
    public static String[] getServerArray() {
        if (TextUtils.isEmpty(getLocalServerIp())) {
            return new String[]{CLOUD_SERVER};
        }
        return new String[]{CLOUD_SERVER, LOCAL_SERVER};
    }

    /**
     * The chosen server's name: the stored choice if it is still in the list, else the server of
     * this machine when it is set, else the cloud server.
     */
    public static String getServer() {
        String server = SharedPrefUtil.getString(SP_KEY_SERVER);
        for (String name : getServerArray()) {
            if (name.equals(server)) {
                return server;
            }
        }
        return TextUtils.isEmpty(getLocalServerIp()) ? CLOUD_SERVER : LOCAL_SERVER;
    }

    public static void setServer(String serverName) {
        SharedPrefUtil.putString(SP_KEY_SERVER, serverName);
    }

    /**
     * Base address of the app's API on the chosen server; it ends with "/".
     */
    public static String getServerIp() {
        if (LOCAL_SERVER.equals(getServer())) {
            return getLocalServerIp();
        }
        return getCommunityIp();
    }

    /**
     * Base address of the service ("HT") API used by the repair and paperless modules; it ends
     * with "/".
     */
    public static String getHTServerIp() {
        if (LOCAL_SERVER.equals(getServer())) {
            return getLocalServerIp() + "ht-service/";
        }
        return HT_SERVER_IP;
    }

    /**
     * A picture path given by the server becomes an address on the chosen server; a full address
     * or an empty path is returned as it is.
     */
    public static String formatCommunityPicUrl(String picUrl) {
        if (TextUtils.isEmpty(picUrl) || picUrl.startsWith("http://") || picUrl.startsWith("https://")) {
            return picUrl;
        }
        return getServerIp() + (picUrl.startsWith("/") ? picUrl.substring(1) : picUrl);
    }

    private static String getLocalServerIp() {
        String ip = System.getProperty(LOCAL_SERVER_PROPERTY);
        if (TextUtils.isEmpty(ip)) {
            return null;
        }
        return ip.endsWith("/") ? ip : ip + "/";
    }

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
        int languageType = LanguageUtils.getLanguage(-1);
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
        return getCommunityIp() + "static_web_client/serviceAgreement.html?lang=" + getLanguage();
    }

    public static String getPrivacyServerUrl() {
        return getCommunityIp() + "static_web_client/privacyAgreement.html?lang=" + getLanguage();
    }
}
