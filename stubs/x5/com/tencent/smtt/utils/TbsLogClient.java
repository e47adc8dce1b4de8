package com.tencent.smtt.utils;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

/**
 * Stand-in for Tencent X5's log client (not served): writes to android.util.Log; the log view and
 * the log file of the X5 core are not there.
 */
public class TbsLogClient {

    private TextView mLogView;

    public TbsLogClient(Context context) {
    }

    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public void setLogView(TextView textView) {
        mLogView = textView;
    }

    public void showLog(String msg) {
        if (mLogView != null) {
            mLogView.append(msg + "\n");
        }
    }

    public void writeLog(String msg) {
        Log.i("TbsLogClient", msg);
    }

    public void writeLogToDisk() {
    }
}
