package com.belnoria.base

import android.content.Context
import android.widget.TextView

/**
 * @desc 重写日志输出
 */
internal class TbsLogClient(context: Context) : com.tencent.smtt.utils.TbsLogClient(context) {
    /**
     * d, e, i, v and w go to Logger instead of the base class, whatever debugMode is.
     */
    override fun d(s: String, s1: String) {
        Logger.d(s, s1)
    }

    override fun e(s: String, s1: String) {
        Logger.e(s, s1)
    }

    override fun i(s: String, s1: String) {
        Logger.i(s, s1)
    }

    override fun setLogView(textView: TextView) {
        // With debugMode off, this and showLog, writeLog and writeLogToDisk return before reaching
        // the base class.
        if (!GlobalParamUtils.debugMode) {
            return
        }

        super.setLogView(textView)
    }

    override fun showLog(s: String) {
        if (!GlobalParamUtils.debugMode) {
            return
        }

        super.showLog(s)
    }

    override fun v(s: String, s1: String) {
        Logger.v(s, s1)
    }

    override fun w(s: String, s1: String) {
        Logger.w(s, s1)
    }

    override fun writeLog(s: String) {
        if (!GlobalParamUtils.debugMode) {
            return
        }

        super.writeLog(s)
    }

    override fun writeLogToDisk() {
        if (!GlobalParamUtils.debugMode) {
            return
        }

        super.writeLogToDisk()
    }
}
