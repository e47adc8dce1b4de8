package com.belnoria.lightgofactory.common.utils;

import java.util.List;
import java.util.function.Function;

/**
 * Look-ups in lists of strings, and lists of items joined into strings.
 */
public class ListJoiner {

    private ListJoiner() {
    }

    /** Whether the list holds the value; ignoreCase compares without case. A null list holds nothing. */
    public static boolean contains(List<String> list, String value, boolean ignoreCase) {
        if (list == null) {
            return false;
        }
        for (String item : list) {
            if (item == null ? value == null : ignoreCase ? item.equalsIgnoreCase(value) : item.equals(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Two texts from the items: the first of each item's first value joined with firstSeparator,
     * the second of each item's second value joined with secondSeparator; for example ids "3;7"
     * and names "A,B". A null list gives two empty texts.
     */
    public static <T> String[] join(List<T> list, String firstSeparator, String secondSeparator,
                                    Function<T, String> first, Function<T, String> second) {
        StringBuilder firsts = new StringBuilder();
        StringBuilder seconds = new StringBuilder();
        if (list != null) {
            for (T item : list) {
                if (firsts.length() > 0) {
                    firsts.append(firstSeparator);
                    seconds.append(secondSeparator);
                }
                firsts.append(first.apply(item));
                seconds.append(second.apply(item));
            }
        }
        return new String[]{firsts.toString(), seconds.toString()};
    }
}
