package com.belnoria.base

import android.app.Application
import android.content.Context

/**
 * The parameters that the base module reads from the app: its Application, debug mode, the
 * FileProvider authority and the folder where taken photos are written.
 */
object GlobalParamUtils {

    private var application: Application? = null

    private var fileProviderAuthorities: String = ""

    private var takePhotoCachePath: String = ""

    @JvmStatic
    var debugMode: Boolean = false

    /** Seconds a request may take before its loading dialog may be cancelled. */
    @JvmStatic
    var requestTimeOut: Int = 10

    @JvmStatic
    fun initApplication(app: Application, debug: Boolean, authorities: String, photoCachePath: String) {
        application = app
        debugMode = debug
        fileProviderAuthorities = authorities
        takePhotoCachePath = photoCachePath
    }

    @JvmStatic
    fun getApplicationContext(): Context? = application?.applicationContext

    @JvmStatic
    fun requireApplicationContext(): Context = requireApplication().applicationContext

    @JvmStatic
    fun requireApplication(): Application =
        application ?: throw IllegalStateException("GlobalParamUtils.initApplication was not called")

    @JvmStatic
    fun getFileProviderAuthorities(): String = fileProviderAuthorities

    @JvmStatic
    fun getTakePhotoCachePath(): String = takePhotoCachePath
}
