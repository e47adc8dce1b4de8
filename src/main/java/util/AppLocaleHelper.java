package util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;
import java.util.Map;

import me.zhouzhuo810.magpiex.app.BaseApplication;

/**
 * The app's language: stored as a key of the application's locale map (see
 * {@link LanguageUtils}; -1 follows the system) and applied to the resources.
 */
public final class AppLocaleHelper {

    /** Language codes of the server, in the order of their locale map keys below. */
    private static final String[] CODES = {"ch", "en", "pt-PT", "ru", "tr", "ja", "th", "ko", "vi"};
    private static final int[] KEYS = {0, 2, 4, 5, 6, 7, 8, 9, 10};

    private AppLocaleHelper() {
    }

    /** Stores the language (a key of the locale map) and applies it to the application. */
    public static void setLanguage(int language) {
        LanguageUtils.setLanguage(language);
        applyLanguage(BaseApplication.getApp());
    }

    /** Stores the language given by its server code ("ch", "en", "pt-PT" ...); unknown codes are ignored. */
    public static void setLanguage(String code) {
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i].equals(code)) {
                LanguageUtils.setLanguage(KEYS[i]);
                return;
            }
        }
    }

    /** Puts the stored language's locale into the resources of the context and of the application. */
    public static void applyLanguage(Context context) {
        Locale locale = getLocale();
        update(context.getResources(), locale);
        if (BaseApplication.getApp() != null) {
            update(BaseApplication.getApp().getResources(), locale);
        }
    }

    /** The locale of the stored language, or the system's. */
    public static Locale getLocale() {
        int language = LanguageUtils.getLanguage(-1);
        Map<?, ?> map = BaseApplication.getApp() == null ? null : BaseApplication.getApp().getLocaleMap();
        Object locale = map == null ? null : map.get(language);
        return locale instanceof Locale ? (Locale) locale : Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    private static void update(Resources resources, Locale locale) {
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
