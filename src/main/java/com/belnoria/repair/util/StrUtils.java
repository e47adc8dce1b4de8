package com.belnoria.repair.util;

/**
 * Text helpers of the repair screens.
 */
public final class StrUtils {

    private StrUtils() {
    }

    /**
     * a followed by b, a missing part left out: ("X", null) gives "X".
     */
    public static String concat(String a, String b) {
        return (a == null ? "" : a) + (b == null ? "" : b);
    }
}
