package upload;

import android.text.TextUtils;

import java.util.List;

/**
 * Joins the OSS keys of uploaded images the way the server takes them: one text, comma separated.
 */
public final class ImageUrlJoiner {

    private ImageUrlJoiner() {
    }

    /** The keys joined by commas, e.g. "a/1.jpg,a/2.jpg"; "" for none. */
    public static String join(List<?> keys) {
        return keys == null ? "" : TextUtils.join(",", keys);
    }
}
