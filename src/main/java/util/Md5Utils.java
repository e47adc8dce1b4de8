package util;

import com.belnoria.base.MD5Utils;

/**
 * MD5 of passwords before they are sent.
 */
public class Md5Utils {

    private Md5Utils() {
    }

    /** The MD5 of the text's UTF-8 bytes as 32 lower-case hex digits; null for null text. */
    public static String md5(String text) {
        return MD5Utils.encode(text);
    }
}
