package util;

import java.util.Collection;

/**
 * Collection helpers.
 */
public class CollectionHelper {

    private CollectionHelper() {
    }

    /** true for null or empty. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
