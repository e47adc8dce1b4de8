/*
 * Reads three stored strings, the phone, factory id and factory name, through SharedPrefUtil, each
 * under its own fixed key.
 */
package app.util;

import util.SharedPrefUtil;

public abstract class PrefKeys {

    public static String getPhoneKey() {
        return SharedPrefUtil.getString("sp_key_of_phone");
    }

    public static String getFactoryIdKey() {
        return SharedPrefUtil.getString("sp_key_of_factory_id");
    }

    public static String getFactoryNameKey() {
        return SharedPrefUtil.getString("sp_key_of_factory_name");
    }

}
