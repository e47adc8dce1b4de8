/*
 * A WebView that keeps its own client installed to track page loading and forwards only page start
 * and finish to the client that callers set. loadCore opens a fixed debug page, and addView
 * captures a child whose toString names a debug-plugin view. Once the page has finished, startLoad
 * sends a synthetic tap to that child and hides it. The flags mPageLoadStart, mPageLoadFinish and
 * mNeedLoadCore let a request made before or during loading wait for onPageFinished.
 */
package com.belnoria.base.filedisplay

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class X5CoreLoadWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    private var mWebViewClient: WebViewClient? = null

    private var mPageLoadStart: Boolean = false
    private var mPageLoadFinish: Boolean = false
    private var mNeedLoadCore: Boolean = false

    private var mView: View? = null

    init {
        initWebViewSettings()

        super.setWebViewClient(object : WebViewClient() {

            // Every navigation loads inside this same view and never reaches the caller's client.
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                view.loadUrl(url)
                return true
            }

            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                mPageLoadStart = false
                mPageLoadFinish = true

                // A loadCore call made while the page was loading is served here, and the request
                // is then cleared.
                if (mNeedLoadCore) {
                    startLoad()
                    mNeedLoadCore = false
                }

                mWebViewClient?.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                mPageLoadStart = true
                mPageLoadFinish = false
                mWebViewClient?.onPageStarted(view, url, favicon)
            }

        })
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebViewSettings() {
        val webSetting: WebSettings = settings
        webSetting.javaScriptEnabled = true
        webSetting.javaScriptCanOpenWindowsAutomatically = true
        webSetting.allowFileAccess = true
        webSetting.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSetting.supportZoom = false
        webSetting.builtInZoomControls = false
        webSetting.useWideViewPort = true
        webSetting.supportMultipleWindows = false
        webSetting.setAppCacheEnabled(false)
        webSetting.domStorageEnabled = true
        webSetting.setGeolocationEnabled(true)
        webSetting.cacheMode = WebSettings.LOAD_NORMAL
        webSetting.loadWithOverviewMode = true

        // 支持刘海屏显示
        settingsExtension?.setDisplayCutoutEnable(true)

        //支持阅读模式
        settingsExtension?.setReadModeWebView(true)
    }

    private fun simulateTouchEvent(view: View, x: Float, y: Float) {
        var downTime = SystemClock.uptimeMillis()
        // The down event has downTime t and eventTime t+50, and the up event has t+100 and t+150
        // at the same point, so the two read as one short tap.
        var eventTime = downTime + 50
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, x, y, 0))

        downTime += 100
        eventTime += 100

        view.dispatchTouchEvent(MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_UP, x, y, 0))
    }

    private fun startLoad() {
        // Does nothing until addView has captured the debug child.
        if (mView == null) {
            return
        }

        // Example: a width of 1080 px gives x = 900, while y stays fixed at 100 px.
        val x = width * 2.5f / 3

        val y = 100f

        simulateTouchEvent(mView!!, x, y)

        mView!!.visibility = View.INVISIBLE
    }

    override fun addView(child: View, params: ViewGroup.LayoutParams?) {
        if (child is ViewGroup) {
            if (child.toString()
                    .contains("com.tencent.tbs.debug.plugin.DebugView")
            ) {
                // Hides this whole WebView once the debug child arrives, undoing the VISIBLE that
                // loadCore set.
                visibility = View.INVISIBLE
                mView = child
            }
        }

        super.addView(child, params)
    }

    /**
     * A request made mid-load is deferred to onPageFinished and a finished page gets the tap at
     * once. Otherwise the debug page is loaded with the tap deferred.
     */
    fun loadCore() {
        if (mPageLoadStart) {
            mNeedLoadCore = true
        } else if (mPageLoadFinish) {
            startLoad()
        } else {
            mNeedLoadCore = true
            visibility = View.VISIBLE
            loadUrl("https://debugtbs.qq.com/")
        }
    }

    /**
     * Does not call super, so the client installed in init stays in place and the given client
     * only receives the forwarded callbacks.
     */
    override fun setWebViewClient(webViewClient: WebViewClient) {
        mWebViewClient = webViewClient
    }
}
