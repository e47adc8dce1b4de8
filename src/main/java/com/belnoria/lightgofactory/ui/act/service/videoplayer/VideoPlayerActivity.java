/*
 * Plays a web video page in a WebView and rotates the screen itself from sensor readings rather
 * than leaving rotation to the system. initData shows the intent's title, loads its URL and, two
 * seconds later, lets the orientation listener act. The listener reads isLandscape, which
 * setAutoRotateAnchor and onConfigurationChanged keep current, and requestedOrientationState,
 * which the full-screen callbacks set. When the page enters HTML5 full screen its view goes into
 * fullscreenContainer and landscape is requested. Back or leaving full screen reverses this. In
 * landscape the title bar hides itself after three seconds, and a tap on the overlay view toggles
 * it.
 */
package com.belnoria.lightgofactory.ui.act.service.videoplayer;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.belnoria.base.Logger;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;

/**
 * 视频播放界面
 */
@SuppressLint("SourceLockedOrientationActivity")
public class VideoPlayerActivity extends GBaseActivity {
    private WebView webView;
    private TitleBar titleBar;
    private View anchorView;

    private FrameLayout fullscreenContainer;
    private View disposeTouchView;

    /**
     * Non-null exactly while the page's full-screen view is shown; onBackPressed uses it to leave
     * full screen instead of closing the activity.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;

    private boolean isLandscape;// 默认为 false
    /**
     * -1 means no pending request; 6 is set when full screen forces landscape and 1 when leaving
     * it forces portrait. While it is 6 the listener's portrait branch does nothing, and while it
     * is 1 its landscape branch does nothing. This lasts until the device is physically turned
     * into the matching band, which resets it to -1.
     */
    private int requestedOrientationState = -1;// 默认为 not set
    /**
     * Stays false until two seconds after the URL starts loading, so sensor readings are ignored
     * while the page opens.
     */
    private boolean autoRotateEnabled; // 默认为 false

    /**
     * Main-looper handler used only for the delayed title-bar hides, so
     * removeCallbacksAndMessages(null) cancels every pending hide at once.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private OrientationEventListener orientationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .fitsSystemWindows(true)
                .init();

        initOrientationListener();
    }


    /**
     * 动效接管传感器上下左右感知角度
     */
    private void initOrientationListener() {
        // Created here but only enabled in onResume and disabled in onPause, so no readings arrive
        // while the activity is paused.
        orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {

            @Override
            public void onOrientationChanged(int orientation) {
                // Does nothing before enableAutoRotate has run or while the system auto-rotate
                // switch is off, so the user's rotation lock is respected.
                if (!autoRotateEnabled || checkAutoRotateOff(VideoPlayerActivity.this)) {
                    return;
                }

                // Readings within 45° of 90 or 270 count as sideways; everything else, including
                // -1 when the device lies flat, takes the portrait branch.
                if ((orientation > 45 && orientation < 135) || (orientation > 225 && orientation < 315)) {
                    // 设备转向横屏角度
                    if (requestedOrientationState == 6) {// 6：传感器横屏
                        requestedOrientationState = -1;// not set
                    } else if (requestedOrientationState == -1 && !isLandscape && ((orientation > 70 && orientation < 110) || (orientation > 250 && orientation < 290))) {
                        // Only a reading within 20° of 90 or 270 starts a rotation, a narrower
                        // band than the outer test. For example, 90 requests 8 (reverse landscape)
                        // and 270 requests 0 (landscape), matching the tilt. Requesting 6 right
                        // after lets the sensor follow later flips between the two landscape
                        // sides.
                        final int screenOrientation = orientation < 180 ? 8 : 0;// 横屏幕
                        setRequestedOrientation(screenOrientation);

                        setRequestedOrientation(6);// 传感器横屏
                    }
                } else {
                    // 设备转向竖屏角度
                    if (requestedOrientationState == 1) {// 1：竖屏
                        requestedOrientationState = -1;// not set
                    } else if (requestedOrientationState == -1 && isLandscape && ((orientation >= 0 && orientation < 20) || orientation > 340 || (orientation > 160 && orientation < 200))) {
                        // Returns to portrait only from landscape and only within 20° of upright
                        // or upside down: 350 or 175 qualifies, 30 does not, and -1 (flat) never
                        // matches.
                        setRequestedOrientation(1);// 竖屏
                    }
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        // Enabled only while resumed, paired with disable in onPause.
        orientationListener.enable();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        orientationListener.disable();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_player;
    }

    @Override
    public void initData() {
        // getStringExtra returns null for either extra when the intent does not carry it.
        String title = getIntent().getStringExtra("community_url_title");
        String url = getIntent().getStringExtra("community_url");

        titleBar.getTvTitle().setText(title);

        initWebSettings();

        webView.loadUrl(url);

        // 延迟启动自动旋转
        webView.postDelayed(this::enableAutoRotate, 2000);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> closeAct());
        // The overlay's touch listener drives the landscape title-bar toggle in onDisposeTouch.
        disposeTouchView.setOnTouchListener(this::onDisposeTouch);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // setAutoRotateAnchor below reads anchorView and titleBar, so these lookups must come
        // first.
        webView = findViewById(R.id.webview);
        titleBar = findViewById(R.id.title_bar);
        anchorView = findViewById(R.id.view_anchor);
        fullscreenContainer = findViewById(R.id.fl_land_play);
        disposeTouchView = findViewById(R.id.v_dispose_touch);

        webView.setBackgroundColor(Color.BLACK);

        // 根据当前屏幕方向设置锚点
        setAutoRotateAnchor();

    }


    @Override
    public void onBackPressed() {
        // While a full-screen view is shown, Back tells the WebView to leave full screen instead
        // of closing; only without one does it fall through to the default close.
        if (customViewCallback != null) {// 如果处于点击全屏播放放时，重置为竖屏幕
            customViewCallback.onCustomViewHidden();
        } else {
            super.onBackPressed();
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSettings() {
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setDomStorageEnabled(false);// 关闭本地DOM存储
        webSettings.setGeolocationEnabled(true);// 启用或禁用地理定位
        webSettings.setCacheMode(WebSettings.LOAD_NORMAL);// 设置 缓存模式

        // The two overrides pair up: show stores the callback and forces landscape, hide clears it
        // and forces portrait.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // The page-supplied view is placed in fullscreenContainer, and the callback is
                // kept for onBackPressed.
                fullscreenContainer.addView(view);
                customViewCallback = callback;

                // 动画全屏时变成横屏幕
                if (!isLandscape) {
                    // Marking 6 before the request stops the listener from sending the screen back
                    // to portrait while the device is still held upright.
                    requestedOrientationState = 6;// 传感器横屏
                    setRequestedOrientation(6);// 传感器横屏
                }
            }

            @Override
            public void onHideCustomView() {
                // Clearing the callback first makes Back close the activity again.
                customViewCallback = null;
                fullscreenContainer.removeAllViews();

                // 退出全屏时变成竖屏幕
                if (isLandscape) {
                    // Marking 1 stops the listener from turning the screen back to landscape while
                    // the device is still held sideways.
                    requestedOrientationState = 1;// 竖屏
                    setRequestedOrientation(1);// 竖屏
                }
            }
        });
    }

    private void setAutoRotateAnchor() {
        // Below API 21 nothing is read, so isLandscape stays false and the anchor keeps its layout
        // size until a configuration change arrives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            final int rotation = windowManager.getDefaultDisplay().getRotation();
            // Display rotations 1 and 3 are the 90° and 270° values, meaning the screen is
            // sideways.
            isLandscape = rotation == 1 || rotation == 3;
            updateLayoutForOrientation(isLandscape);
        }
    }


    /**
     * 是否关闭自动旋转
     *
     * @param mActivity mActivity
     * @return 是否关闭自动旋转
     */
    static boolean checkAutoRotateOff(VideoPlayerActivity mActivity) {
        return mActivity.isAutoRotateOff();
    }

    private boolean isAutoRotateOff() {
        // Reads the system auto-rotate switch, where 0 means off. If the read throws, the error is
        // logged and auto-rotate is treated as on.
        try {
            // 判断自动旋转是否打开
            return Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 0;
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }

        return false;
    }

    /**
     * 启动自动旋转
     */
    private void enableAutoRotate() {
        autoRotateEnabled = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // isLandscape is updated before the layout change so the touch toggle and the delayed
        // hides see the new orientation.
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        updateLayoutForOrientation(isLandscape);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 触摸控件时，处理标题栏显示/隐藏
     *
     * @param v     触摸控件
     * @param event 事件
     * @return 返回false时执行会点击事件
     */
    private boolean onDisposeTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN in landscape toggles: a hidden bar is shown and set to hide after 3 s,
        // while a visible bar is hidden at once with pending hides cancelled. Returning false
        // leaves the event unconsumed, so the view underneath still gets it.
        if (event.getAction() == MotionEvent.ACTION_DOWN && isLandscape) {
            final boolean visible = titleBar.getVisibility() == View.GONE;
            setControlsVisible(visible, true, true);
        }
        return false;
    }

    private void hideTitleBar() {
        // Runs 3 s after being posted, and rechecks isLandscape because the screen may have turned
        // to portrait in the meantime.
        if (isLandscape) {
            titleBar.setVisibility(View.GONE);
        }
    }

    private void hideTitleBarIfLandscape() {
        if (isLandscape) {
            titleBar.setVisibility(View.GONE);
        }
    }

    /**
     * Showing cancels every pending hide, shows the bar and, when removeCallbacks is true, posts
     * one hide 3000 ms later. Hiding with fromDownAction cancels pending hides and hides
     * immediately in landscape. Otherwise it only posts a hide 3000 ms later and leaves earlier
     * ones in place.
     */
    private void setControlsVisible(boolean controlsVisible, boolean removeCallbacks, boolean fromDownAction) {
        if (controlsVisible) {
            handler.removeCallbacksAndMessages(null);

            titleBar.setVisibility(View.VISIBLE);

            if (removeCallbacks) {
                handler.postDelayed(this::hideTitleBar, 3000);
            }
        } else {
            if (fromDownAction) {
                handler.removeCallbacksAndMessages(null);
                if (isLandscape) {
                    titleBar.setVisibility(View.GONE);
                }
            } else {
                // Example: entering landscape calls this with all flags false, so the bar stays
                // visible for 3 s and then hides.
                handler.postDelayed(this::hideTitleBarIfLandscape, 3000);
            }
        }
    }

    /**
     * The parameter shadows the field; both callers pass the field's current value.
     */
    private void updateLayoutForOrientation(boolean isLandscape) {
        if (isLandscape) {
            anchorView.setVisibility(View.GONE);
            setControlsVisible(false, false, false);
        } else {
            // In portrait the anchor takes the status bar's height. The title bar is shown without
            // an auto-hide, because this call passes removeCallbacks as false.
            ViewGroup.LayoutParams layoutParams = anchorView.getLayoutParams();
            layoutParams.height = ImmersionBar.getStatusBarHeight(this);
            anchorView.setLayoutParams(layoutParams);
            anchorView.setVisibility(View.VISIBLE);
            setControlsVisible(true, false, false);
        }
    }
}
