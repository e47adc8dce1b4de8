package util;

import java.util.List;

/**
 * Collection conversions.
 */
public class CollectionUtils {

    private CollectionUtils() {
    }

    /** The list's strings as an array, in order. */
    public static String[] toStringArray(List<String> list) {
        return list.toArray(new String[0]);
    }
}
