/*
 * Subclasses the TBS SDK log client so its d, e, i, v and w calls go to the app's Logger, while
 * setLogView, showLog, writeLog and writeLogToDisk run the SDK's own behaviour only when
 * GlobalParamUtils.debugMode is true and otherwise return at once.
 */
package com.belnoria.base

import android.content.Context
import android.widget.TextView

/**
 * @desc 重写日志输出
 */
internal class TbsLogClient(context: Context) : com.tencent.smtt.utils.TbsLogClient(context) {
    override fun d(tag: String, msg: String) {
        Logger.d(tag, msg)
    }

    override fun e(tag: String, msg: String) {
        Logger.e(tag, msg)
    }

    override fun i(tag: String, msg: String) {
        Logger.i(tag, msg)
    }

    override fun setLogView(textView: TextView) {
        // With debug mode off, the TextView is never passed to the SDK, so nothing is shown in it.
        if (!GlobalParamUtils.debugMode) {
            return
        }

        super.setLogView(textView)
    }

    override fun showLog(msg: String) {
        if (!GlobalParamUtils.debugMode) {
            return
        }

        super.showLog(msg)
    }

    override fun v(tag: String, msg: String) {
        Logger.v(tag, msg)
    }

    override fun w(tag: String, msg: String) {
        Logger.w(tag, msg)
    }

    override fun writeLog(msg: String) {
        if (!GlobalParamUtils.debugMode) {
            return
        }

        super.writeLog(msg)
    }

    override fun writeLogToDisk() {
        if (!GlobalParamUtils.debugMode) {
            return
        }

        super.writeLogToDisk()
    }
}
