package util;

/**
 * The language the user chose, as an id of MyApplication's locale map; -1 follows the system.
 */
public final class LanguageUtils {

    private static final String KEY = "sp_key_of_choosed_language";

    private LanguageUtils() {
    }

    public static Integer getLanguage(int defaultValue) {
        return SharedPrefUtil.getInt(KEY, defaultValue);
    }

    public static void setLanguage(int language) {
        SharedPrefUtil.putInt(KEY, language);
    }
}
