/*
 * Stores the app's settings as key-value pairs in one private SharedPreferences file, fetched
 * again on each call through the application context from GlobalParamUtils. Getters return their
 * default when a key is absent. Writers use apply, so the new value is readable from memory at
 * once while the disk write finishes in the background.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belnoria.base.GlobalParamUtils;

/**
 * The app's key-value settings, in one SharedPreferences file.
 */
public final class SharedPrefUtil {

    /**
     * Renaming this file starts from empty settings, and values stored under the old name are no
     * longer read.
     */
    private static final String NAME = "app_settings";

    private SharedPrefUtil() {
    }

    private static SharedPreferences prefs() {
        return GlobalParamUtils.requireApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as null.
     */
    public static String getString(String key) {
        return getString(key, null);
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    /**
     * A key stored with another type makes SharedPreferences throw ClassCastException instead of
     * returning the default.
     */
    public static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /**
     * Removing a key that is not there changes nothing.
     */
    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
