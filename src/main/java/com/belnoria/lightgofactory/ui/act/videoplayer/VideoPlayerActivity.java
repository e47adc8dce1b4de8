/*
 * Shows a web page in a WebView and lets its HTML5 video go fullscreen, switching the screen
 * between portrait and landscape. Intent extras supply the title bar text and the URL. The
 * WebChromeClient puts the page's fullscreen view into a container and requests landscape, then
 * requests portrait when the view is hidden. An orientation sensor listener also requests
 * landscape or portrait as the device turns, but only between onResume and onPause and only from 2
 * seconds after loading starts; type records an orientation the page asked for until the device
 * reaches it. isLandscape is set from the display and from configuration changes, and it decides
 * the status bar spacer and whether the title bar auto-hides.
 */
package com.belnoria.lightgofactory.ui.act.videoplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Display;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.gyf.immersionbar.BarHide;
import com.belnoria.base.Logger;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;

import immersion.BarConfig;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import screen.ScreenUtil;

/**
 * 使用WebView播放视频Activity
 */
@SuppressLint("SourceLockedOrientationActivity")
public class VideoPlayerActivity extends GBaseActivity {

    public WebView webView;
    public TitleBar titleBar;
    public View statusBarSpacer;
    public FrameLayout customViewContainer;
    public View touchView;
    /**
     * Set while the page shows a fullscreen custom view and cleared when it is hidden;
     * onBackPressed uses it to leave fullscreen instead of closing.
     */
    public WebChromeClient.CustomViewCallback callback;
    public OrientationEventListener orientationListener;
    public boolean isLandscape = false;
    /**
     * Stays false for 2 seconds after loading starts (see initData), so the orientation listener
     * does nothing during that time.
     */
    public boolean isReady = false;
    // 主动请求的屏幕方向，-1 表示不干预
    public int type = -1;
    /**
     * Main-thread handler used only for the title bar's delayed hides, so clearing all its
     * messages cancels just those.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_player;
    }

    private void onLeftClick(View v) {
        closeAct();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        webView = findViewById(R.id.wv_video_player);
        titleBar = findViewById(R.id.video_player_titleBar);
        statusBarSpacer = findViewById(R.id.view_status_bar_spacer);
        customViewContainer = findViewById(R.id.fl_custom_view_container);
        touchView = findViewById(R.id.video_player_touch_view);

        webView.setBackgroundColor(Color.BLACK);
        // Starts isLandscape from the current display rotation, so ROTATION_90 or ROTATION_270
        // counts as landscape before any configuration change arrives.
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int rotation = display.getRotation();
        isLandscape = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
        applyOrientationLayout(isLandscape);
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(this::onLeftClick);
        touchView.setOnTouchListener(this::onVideoTouch);
    }

    @Override
    public void initData() {
        String title = getIntent().getStringExtra("community_url_title");
        String url = getIntent().getStringExtra("community_url");
        titleBar.getTvTitle().setText(title);
        initWebSettings();
        webView.loadUrl(url);
        // Posted on the WebView rather than on handler, so toggleTitleBar clearing handler's
        // messages cannot cancel it.
        webView.postDelayed(this::markReady, 2000);
    }

    public final void initWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setDomStorageEnabled(false);
        settings.setGeolocationEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setCacheMode(WebSettings.LOAD_NORMAL);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Adds the page's fullscreen video view to the container and keeps the callback
                // for back handling; landscape is requested only from portrait, and type records
                // the request so the listener waits for the device to turn.
                customViewContainer.addView(view);
                VideoPlayerActivity.this.callback = callback;
                if (!isLandscape) {
                    type = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                    setRequestedOrientation(type);
                }
            }

            @Override
            public void onHideCustomView() {
                // Clearing the callback first lets the next back press close the activity;
                // portrait is requested only if the screen is still in landscape.
                VideoPlayerActivity.this.callback = null;
                customViewContainer.removeAllViews();
                if (isLandscape) {
                    type = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    setRequestedOrientation(type);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarConfig.with(this)
                .statusBarColor(R.color.black)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .fitsSystemWindows(true)
                .init();
        // Creates the listener only; onResume enables it and onPause disables it.
        initOrientationListener();
    }

    public final void initOrientationListener() {
        orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Degrees come from OrientationEventListener; -1 means the device lies flat and
                // falls to the portrait branch below, where it can clear a portrait request but
                // never matches the narrow portrait ranges.
                if (!isReady || isAutoRotateDisabled()) {
                    return;
                }
                // The wide bands 46–134 and 226–314 degrees count as held sideways.
                if ((orientation > 45 && orientation < 135)
                        || (orientation > 225 && orientation < 315)) {
                    // 设备已横置：主动请求的横屏到位后恢复为不干预
                    if (type == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                        // The landscape asked for by the fullscreen view has been reached, so the
                        // listener goes back to following the device.
                        type = -1;
                    } else if (type == -1 && !isLandscape) {
                        // A narrower band, 71–109 or 251–289, is needed before switching from
                        // portrait. For example, 90 gives REVERSE_LANDSCAPE and 270 gives
                        // LANDSCAPE; the follow-up SENSOR_LANDSCAPE request then lets the sensor
                        // flip between the two landscapes.
                        if ((orientation > 70 && orientation < 110)
                                || (orientation > 250 && orientation < 290)) {
                            int t = orientation < 180
                                    ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                                    : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                            setRequestedOrientation(t);
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        }
                    }
                } else {
                    // 设备已竖置：主动请求的竖屏到位后恢复为不干预
                    if (type == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        // The requested portrait has been reached, so the listener goes back to
                        // following the device.
                        type = -1;
                    } else if (type == -1 && isLandscape) {
                        // Portrait is requested only near upright (0–19 or 341–359) or upside down
                        // (161–199); type stays -1 so a later turn sideways can request landscape
                        // again.
                        if ((orientation >= 0 && orientation < 20) || orientation > 340
                                || (orientation > 160 && orientation < 200)) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    }
                }
            }
        };
    }

    @Override
    public void onBackPressed() {
        // While a fullscreen video is showing, back leaves fullscreen through the page's callback
        // instead of closing the activity.
        if (callback != null) {
            callback.onCustomViewHidden();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the WebView after the base activity's teardown.
        webView.destroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Recomputed from the new configuration so the listener, touch handling and layout all see
        // the orientation actually applied.
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        applyOrientationLayout(isLandscape);
        super.onConfigurationChanged(newConfig);
    }

    public final boolean isAutoRotateDisabled() {
        try {
            // ACCELEROMETER_ROTATION is 0 when the user has locked rotation, which makes the
            // listener ignore the sensor.
            int v = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
            return v == 0;
        } catch (Exception e) {
            Logger.printStackTrace(e);
            return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        // Stops sensor updates while the activity is not in the foreground.
        orientationListener.disable();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        orientationListener.enable();
    }

    public final void markReady() {
        isReady = true;
    }

    public final boolean onVideoTouch(View v, MotionEvent event) {
        // Only touches in landscape toggle the title bar: if it is hidden it is shown and hides
        // again after 3 seconds, otherwise it is hidden at once and any pending hide is cancelled.
        if (event.getAction() == MotionEvent.ACTION_DOWN && isLandscape) {
            boolean visible = titleBar.getVisibility() == View.GONE;
            toggleTitleBar(visible, true, true);
        }
        // Returning false leaves the touch unconsumed by this listener.
        return false;
    }

    /**
     * Runs 3 seconds after a touch shows the bar; it does nothing if the screen has returned to
     * portrait by then.
     */
    public final void hideTitleBar() {
        if (isLandscape) {
            titleBar.setVisibility(View.GONE);
        }
    }

    public final void hideTitleBarIfLandscape() {
        if (isLandscape) {
            titleBar.setVisibility(View.GONE);
        }
    }

    public final void toggleTitleBar(boolean visible, boolean autoHide, boolean cancelCurrent) {
        if (visible) {
            // Clears every pending hide before showing, so an earlier timer cannot hide the bar
            // early.
            handler.removeCallbacksAndMessages(null);
            titleBar.setVisibility(View.VISIBLE);
            if (autoHide) {
                handler.postDelayed(this::hideTitleBar, 3000);
            }
        } else {
            if (cancelCurrent) {
                handler.removeCallbacksAndMessages(null);
                if (isLandscape) {
                    titleBar.setVisibility(View.GONE);
                }
            } else {
                // Without cancelCurrent the hide waits 3 seconds and is still skipped if the
                // screen is in portrait by then.
                handler.postDelayed(this::hideTitleBarIfLandscape, 3000);
            }
        }
    }

    /**
     * Trace: turning to landscape hides the spacer and posts a hide 3 seconds later; turning back
     * within that time calls toggleTitleBar(true, ...), which removes the pending hide and keeps
     * the bar visible with no timer.
     */
    public final void applyOrientationLayout(boolean landscape) {
        if (landscape) {
            statusBarSpacer.setVisibility(View.GONE);
            toggleTitleBar(false, false, false);
        } else {
            ViewGroup.LayoutParams layoutParams = statusBarSpacer.getLayoutParams();
            // In portrait the spacer reserves the status bar's height above the title bar.
            layoutParams.height = ScreenUtil.getStatusBarHeight(this);
            statusBarSpacer.setLayoutParams(layoutParams);
            statusBarSpacer.setVisibility(View.VISIBLE);
            toggleTitleBar(true, false, false);
        }
    }
}
