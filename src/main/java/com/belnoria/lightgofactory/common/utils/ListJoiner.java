package com.belnoria.lightgofactory.common.utils;

import java.util.List;

/**
 * Look-ups in lists of strings.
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
}
