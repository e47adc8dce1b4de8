package com.belnoria.lightgofactory.common.utils;

import util.SharedPrefUtil;

/**
 * The signed-in user's data, kept in the app's shared preferences.
 * <p>
 * One name for each value (callers are pointed at these names): the session key is
 * {@link #getKey()} (also what the permission look-ups read, and the token the web pages ask for);
 * the account is {@link #getPhone()} (also the user name shown and used in file names);
 * {@link #setPhone}, {@link #setPassword}, {@link #setUserRole} save; {@link #setLoggedIn} and
 * {@link #isLoggedIn()} for the auto-login flag; {@link #isManager()} for every edit or manage
 * permission; {@link #getCompanyId()} / {@link #getCompanyName()} read what
 * {@link #setFactoryId} / {@link #setFactoryName} store; {@link #setWxBound}; {@link #clear()}.
 */
public final class UserPrefs {

    private static final String KEY_PHONE = "sp_key_of_phone";
    private static final String KEY_PASSWORD = "sp_key_of_password";
    private static final String KEY_USER_ID = "sp_key_of_user_id";
    private static final String KEY_KEY = "sp_key_of_key";
    private static final String KEY_FACTORY_ID = "sp_key_of_factory_id";
    private static final String KEY_FACTORY_NAME = "sp_key_of_factory_name";
    private static final String KEY_USER_ROLE = "sp_key_of_user_role";
    private static final String KEY_LOGGED_IN = "sp_key_of_logged_in";
    private static final String KEY_THIRD_PARTY_LOGIN = "sp_key_of_third_party_login";
    private static final String KEY_WX_BOUND = "sp_key_of_wx_bound";
    private static final String KEY_QQ_BOUND = "sp_key_of_qq_bound";

    private static final String[] USER_KEYS = {KEY_PHONE, KEY_PASSWORD, KEY_USER_ID, KEY_KEY, KEY_FACTORY_ID,
            KEY_FACTORY_NAME, KEY_USER_ROLE, KEY_LOGGED_IN, KEY_THIRD_PARTY_LOGIN, KEY_WX_BOUND, KEY_QQ_BOUND};

    private UserPrefs() {
    }

    public static String getPhone() {
        return SharedPrefUtil.getString(KEY_PHONE);
    }

    /**
     * The account the user signs in with, which is the phone number.
     */
    public static String getUserName() {
        return getPhone();
    }

    public static void setPhone(String phone) {
        SharedPrefUtil.putString(KEY_PHONE, phone);
    }

    public static String getPassword() {
        return SharedPrefUtil.getString(KEY_PASSWORD);
    }

    public static void setPassword(String password) {
        SharedPrefUtil.putString(KEY_PASSWORD, password);
    }

    public static String getUserId() {
        return SharedPrefUtil.getString(KEY_USER_ID);
    }

    public static void setUserId(String userId) {
        SharedPrefUtil.putString(KEY_USER_ID, userId);
    }

    /**
     * The key the server gave at sign-in; every request carries it.
     */
    public static String getKey() {
        return SharedPrefUtil.getString(KEY_KEY);
    }

    public static void setKey(String key) {
        SharedPrefUtil.putString(KEY_KEY, key);
    }

    public static String getCompanyId() {
        return SharedPrefUtil.getString(KEY_FACTORY_ID);
    }

    public static void setFactoryId(String factoryId) {
        SharedPrefUtil.putString(KEY_FACTORY_ID, factoryId);
    }

    public static String getCompanyName() {
        return SharedPrefUtil.getString(KEY_FACTORY_NAME);
    }

    public static void setFactoryName(String factoryName) {
        SharedPrefUtil.putString(KEY_FACTORY_NAME, factoryName);
    }

    /**
     * @return "0" staff, "1" workshop head, "2" owner, or null
     */
    public static String getUserRole() {
        return SharedPrefUtil.getString(KEY_USER_ROLE);
    }

    public static void setUserRole(String userRole) {
        SharedPrefUtil.putString(KEY_USER_ROLE, userRole);
    }

    /**
     * Role "1" or "2" may manage and edit, as {@code UserPermissionEntity.isManager()} says.
     */
    public static boolean isManager() {
        String role = getUserRole();
        return "1".equals(role) || "2".equals(role);
    }

    /**
     * Whether the app signs in by itself at its next start.
     */
    public static boolean isLoggedIn() {
        return SharedPrefUtil.getBoolean(KEY_LOGGED_IN);
    }

    public static void setLoggedIn(boolean loggedIn) {
        SharedPrefUtil.putBoolean(KEY_LOGGED_IN, loggedIn);
    }

    public static boolean isThirdPartyLogin() {
        return SharedPrefUtil.getBoolean(KEY_THIRD_PARTY_LOGIN);
    }

    public static void setThirdPartyLogin(boolean thirdPartyLogin) {
        SharedPrefUtil.putBoolean(KEY_THIRD_PARTY_LOGIN, thirdPartyLogin);
    }

    public static boolean isWxBound() {
        return SharedPrefUtil.getBoolean(KEY_WX_BOUND);
    }

    public static void setWxBound(boolean wxBound) {
        SharedPrefUtil.putBoolean(KEY_WX_BOUND, wxBound);
    }

    public static void setBindQQ(boolean qqBound) {
        SharedPrefUtil.putBoolean(KEY_QQ_BOUND, qqBound);
    }

    /**
     * Whether the app shows Chinese.
     */
    public static boolean isChinese() {
        return "ch".equals(SwitchServerUtils.getLanguage());
    }

    /**
     * Forgets the signed-in user.
     */
    public static void clear() {
        for (String key : USER_KEYS) {
            SharedPrefUtil.remove(key);
        }
    }
}
