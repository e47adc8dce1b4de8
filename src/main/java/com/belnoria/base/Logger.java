/*
 * Sends tagged log calls to the orhanobut Logger library, which a static block sets up once for
 * pretty output without thread info or method lines. Every public call ends in the boolean-first
 * overloads, which do nothing unless their flag is true. The other overloads pass the static
 * isLogEnable, which stays false until debug is called. Calling debug also replaces the default
 * tag used by the overloads that take no tag.
 */
package com.belnoria.base;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.PrettyFormatStrategy;

import android.util.Log;

public class Logger {

    /**
     * Default tag used by the overloads that take no tag; debug overwrites it.
     */
    private static String tag = "Logger";

    /**
     * Starts false, so nothing is logged before debug(true) or debug(tag, true) runs.
     */
    private static boolean isLogEnable ;

    static {

        // Runs once when the class loads, registering the single adapter that every later message
        // goes through.
        PrettyFormatStrategy ff = PrettyFormatStrategy.newBuilder().showThreadInfo(false).methodCount(0).build();
        com.orhanobut.logger.Logger.addLogAdapter(new AndroidLogAdapter(ff));

    }

    /**
     * Passes the current default tag back in, so only the switch changes.
     */
    public static void debug(boolean isEnable) {
        debug(tag, isEnable);
    }

    public static void d(String message, Object... args) {
        d(tag, message, args);
    }

    public static void e(String message, Object... args) {
        e(tag, message, args);
    }

    public static void i(String message, Object... args) {
        i(tag, message, args);
    }

    public static void json(String json) {
        json(tag, json);
    }

    public static void printStackTrace(Throwable throwable) {
        printStackTrace(tag, throwable);
    }

    private static void setTag(String tag) {
        // Applied just before each message so the library prints it under this tag.
        com.orhanobut.logger.Logger.t(tag);
    }

    public static void v(String message, Object... args) {
        v(tag, message, args);
    }

    public static void w(String message, Object... args) {
        w(tag, message, args);
    }

    //以下功能区分 tag

    public static void d(String tag, String message, Object... args) {
        d(isLogEnable, tag, message, args);
    }

    /**
     * Sets the tag and the switch together, and both stay in effect for every later call on every
     * thread.
     */
    public static void debug(String tag, boolean isEnable) {
        Logger.tag = tag;

        isLogEnable = isEnable;
    }

    public static void e(String tag, String message, Object... args) {

        e(isLogEnable, tag, message, args);
    }

    public static void i(String tag, String message, Object... args) {

        i(isLogEnable, tag, message, args);
    }

    public static void json(String tag, String json) {

        json(isLogEnable, tag, json);
    }

    public static void printStackTrace(String tag, Throwable throwable) {

        printStackTrace(isLogEnable, tag, throwable);
    }

    public static void v(String tag, String message, Object... args) {

        v(isLogEnable, tag, message, args);
    }

    public static void w(String tag, String message, Object... args) {
        w(isLogEnable, tag, message, args);
    }

    /**
     * Log.d(String message, Object... args)
     */

    public static void d(boolean isEnable, String tag, String message, Object... args) {
        // Because the flag is explicit here, a caller can log whatever the global switch says.
        if (isEnable) {
            setTag(tag);
            com.orhanobut.logger.Logger.d(message, args);
        }
    }

    /**
     * Log.e(String message, Object... args)
     */

    public static void e(boolean isEnable, String tag, String message, Object... args) {
        if (isEnable) {
            setTag(tag);
            com.orhanobut.logger.Logger.e(message, args);
        }
    }

    /**
     * Log.i(String message, Object... args)
     */
    public static void i(boolean isEnable, String tag, String message, Object... args) {
        if (isEnable) {
            setTag(tag);
            com.orhanobut.logger.Logger.i(message, args);
        }
    }

    public static void json(boolean isEnable, String tag, String json) {
        if (isEnable) {
            setTag(tag);
            com.orhanobut.logger.Logger.json(json);
        }
    }

    public static void printStackTrace(boolean isEnable, String tag,
                                       Throwable throwable) {

        // The throwable is turned into text by Log.getStackTraceString and logged at error level
        // with no format arguments.
        e(isEnable, tag, Log.getStackTraceString(throwable));
    }

    /**
     * Log.v(String message, Object... args)
     */

    public static void v(boolean isEnable, String tag, String message, Object... args) {

        if (isEnable) {
            setTag(tag);
            com.orhanobut.logger.Logger.v(message, args);
        }
    }

    /**
     * Log.w(String message, Object... args)
     */
    public static void w(boolean isEnable, String tag, String message, Object... args) {

        if (isEnable) {
            setTag(tag);
            com.orhanobut.logger.Logger.w(message, args);
        }
    }

}
