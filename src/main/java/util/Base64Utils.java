package util;

import android.util.Base64;

/**
 * Base64 text to bytes.
 */
public final class Base64Utils {

    private Base64Utils() {
    }

    /**
     * Decodes plain Base64 or a data URL ("data:image/png;base64,..."), whose header is skipped.
     *
     * @throws IllegalArgumentException when the text is not Base64
     */
    public static byte[] decode(String data) {
        int comma = data.startsWith("data:") ? data.indexOf(',') : -1;
        return Base64.decode(data.substring(comma + 1), Base64.DEFAULT);
    }
}
