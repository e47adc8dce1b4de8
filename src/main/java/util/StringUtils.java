package util;

/**
 * Checks on texts.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** True for null or an empty text. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
