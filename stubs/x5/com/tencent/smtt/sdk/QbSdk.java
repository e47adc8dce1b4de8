package com.tencent.smtt.sdk;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for Tencent X5's QbSdk (not served). No X5 core and no file reader are there: no file
 * can be opened by the reader, and the web views are the system's (so X5 is not "disabled" for
 * them).
 */
public final class QbSdk {

    private QbSdk() {
    }

    /** False: the stand-in WebView works on the system web view. */
    public static boolean isX5DisabledSync(Context context) {
        return false;
    }

    /** Answers false at once: without the X5 core no file can be opened by the reader. */
    public static void canOpenFile(Context context, String filePath, ValueCallback<Boolean> callback) {
        if (callback != null) {
            callback.onReceiveValue(false);
        }
    }

    /** False: the reader supports no file type without the X5 core. */
    public static boolean isSuportOpenFile(String fileExtension, int type) {
        return false;
    }

    public static void reset(Context context) {
    }

    /** Opens nothing and answers -1: there is no file reader. */
    public static int openFileReader(Context context, String filePath, HashMap<String, String> params,
                                     ValueCallback<String> callback) {
        return -1;
    }

    public static void closeFileReader(Context context) {
    }
}
