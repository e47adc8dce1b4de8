/*
 * Shows a web page in a WebView under a title bar with a loading progress bar. initData reads url,
 * token and phone from the launching intent. It builds a JsBridge holding the token and phone,
 * sets the clients, and loads the url 200 ms later. The WebView client records each page address
 * on the bridge as that page starts to load. The bridge compares that address with the start
 * address before giving the page the token or phone. Page script can also close the screen, reload
 * it, or save a base64 image. Saving goes through a permission prompt, then a background decode
 * and write with a loading dialog shown.
 */
package com.belnoria.lightgofactory.ui.act;

import util.AsyncUtils;
import util.Base64Utils;
import util.ImageSaver;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import callback.SaveImageCallback;

import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;

import config.AppPaths;

import app.util.FileUris;

import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;
import me.zhouzhuo810.magpiex.ui.act.BaseActivity;
import me.zhouzhuo810.magpiex.ui.dialog.TwoBtnTextDialog;
import me.zhouzhuo810.magpiex.ui.widget.MarkView;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;

import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.PermissionFragment;
import com.hjq.permissions.XXPermissions;

public class BaoJiaQiActivity extends GBaseActivity {
    public TitleBar titleBar;
    public ZzHorizontalProgressBar progressBar;
    public WebView webView;

    /**
     * Any progress below 100 shows the bar again, so loads started by links also display it. The
     * title bar text follows each page's title.
     */
    public final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            titleBar.getTvTitle().setText(title);
        }
    };

    /**
     * Set in initData. Until then it is null, which is why onPageStarted checks it.
     */
    private JsBridge jsBridge;

    public final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            JsBridge bridge = jsBridge;
            if (bridge != null) {
                // Every page start is recorded, including redirects and followed links.
                // isHomeOrigin therefore judges the page now loading, not the first one.
                bridge.pageUrl = url;
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any address starting with "http" is loaded in this same WebView. Every other scheme
            // also returns true, so it is neither loaded nor passed to another app.
            if (url.startsWith("http") || url.startsWith("https")) {
                view.loadUrl(url);
                return true;
            }
            return true;
        }
    };

    public final void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void initData() {
        titleBar.getLlRight().setVisibility(View.GONE);
        String url = getIntent().getStringExtra("url");
        String token = getIntent().getStringExtra("token");
        String phone = getIntent().getStringExtra("phone");

        // The intent's token is the bridge's user and the phone is its account. homeUrl is the
        // start address that every page is compared against.
        jsBridge = new JsBridge(this, webView, token, phone);
        jsBridge.homeUrl = url;
        // The interface is visible to script on every page as "jsBridge"; only the user and
        // account getters check the origin.
        webView.addJavascriptInterface(jsBridge, "jsBridge");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebChromeClient(chromeClient);

        webView.setWebViewClient(webViewClient);

        // The first load runs later on the main thread, after the bridge and both clients are in
        // place.
        new Handler(Looper.getMainLooper()).postDelayed(() -> loadUrl(url), 200);
    }

    @Override
    public void initEvent() {
        titleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {
            @Override
            public void onTitleClick(TextView tvTitle) {

            }

            @Override
            public void onLeftClick(ImageView ivLeft, MarkView markView, TextView tvLeft) {
                // The back arrow steps back through WebView history first and closes the screen
                // only when there is no page to return to, the same rule as onBackPressed.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    closeAct();
                }
            }

            @Override
            public void onRightClick(ImageView ivRight, MarkView markView, TextView tvRight) {
                closeAct();
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // initData and initEvent use these views, so they need this method to have run first.
        titleBar = findViewById(R.id.titleBar);
        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webView);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The bridge's lifecycle observer also drops its own WebView and activity references
            // on destroy.
            webView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_baojiaqi;
    }

    public static class JsBridge {
        private final String user;
        private final String account;
        /**
         * Volatile because initData and onPageStarted write these on the UI thread, while page
         * script reads them on the JavaScript interface thread.
         */
        private volatile String homeUrl;
        private volatile String pageUrl;
        public GBaseActivity activity;
        public WebView webView;

        public JsBridge(GBaseActivity activity, WebView webView, String user, String account) {
            this.webView = webView;
            this.activity = activity;
            this.user = user;
            this.account = account;
            // After ON_DESTROY the references are null, so later script calls find nothing and
            // return without acting.
            activity.getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    JsBridge.this.webView = null;
                    JsBridge.this.activity = null;
                }
            });
        }

        private boolean isHomeOrigin() {
            String home = homeUrl;
            String page = pageUrl;
            if (home == null || page == null) {
                return false;
            }
            Uri homeUri = Uri.parse(home);
            Uri pageUri = Uri.parse(page);
            String homeHost = homeUri.getHost();
            String homeScheme = homeUri.getScheme();
            return homeHost != null && homeHost.equalsIgnoreCase(pageUri.getHost())
                    && homeScheme != null && homeScheme.equalsIgnoreCase(pageUri.getScheme())
                    && homeUri.getPort() == pageUri.getPort();
        }

        @JavascriptInterface
        public String getUser() {
            // A page of another origin gets an empty string rather than null.
            return isHomeOrigin() ? user : "";
        }

        @JavascriptInterface
        public String getAccount() {
            return isHomeOrigin() ? account : "";
        }

        @JavascriptInterface
        public String getDeviceType() {
            return "Android";
        }

        @JavascriptInterface
        public String getSystemType() {
            return "IMM";
        }

        public final GBaseActivity getActivity() {
            GBaseActivity activity = this.activity;
            if (activity != null) {
                return activity;
            }
            return null;
        }

        @JavascriptInterface
        public void closePage() {
            // Null after the activity is destroyed, in which case the call does nothing.
            BaseActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.closeAct();
        }

        @JavascriptInterface
        public String isXzg() {
            return "0";
        }

        @JavascriptInterface
        public void reload() {
            // Copied first because the lifecycle observer can null the field between the check and
            // the use.
            WebView webView = this.webView;
            if (webView != null) {
                // JavaScript interface calls arrive off the UI thread
                webView.post(webView::reload);
            }
        }

        @JavascriptInterface
        public void saveImage(String base64Str) {
            GBaseActivity mActivity = getActivity();
            if (mActivity == null) {
                return;
            }
            // The request is built on the UI thread. The interceptor shows a two-button dialog
            // before any system prompt. Only the right button launches the permission request; the
            // left one launches nothing. The outcome goes to SaveImageCallback.
            mActivity.runOnUiThread(() -> XXPermissions.with(mActivity)
                    .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                    .interceptor(new IPermissionInterceptor() {
                        @Override
                        public void launchPermissionRequest(Activity activity, List<String> permissions, OnPermissionCallback finisher) {
                            IPermissionInterceptor interceptor = this;
                            mActivity.showTwoBtnTextDialog("", activity.getString(R.string.camera_permission_about_qr_code),
                                    new TwoBtnTextDialog.OnTwoBtnClickListener() {
                                        @Override
                                        public void onLeftClick(TextView tvLeft) {

                                        }

                                        @Override
                                        public void onRightClick(TextView tvRight) {
                                            PermissionFragment.launch(activity, new ArrayList<>(permissions), interceptor, finisher);
                                        }
                                    });
                        }
                    })
                    .request(new SaveImageCallback(mActivity, base64Str)));
        }

        public static void startSaveImage(GBaseActivity activity, String base64Str, List<String> permissions, boolean neverAsk) {
            saveImageFile(activity, base64Str, permissions, neverAsk);
        }

        /**
         * Shows the loading dialog, then decodes and writes the image on a worker via AsyncUtils.
         * The result or error comes back to onSaveResult or onSaveError, and both of them hide the
         * dialog.
         */
        public static void saveImageFile(GBaseActivity activity, String base64Str, List<String> permissions, boolean neverAsk) {
            activity.showLoadingDialog(activity.getString(R.string.ssdk_oks_loading));
            AsyncUtils.execute(base64Str,
                    JsBridge::encodeAndSaveImage,
                    path -> onSaveResult(activity, path),
                    throwable -> onSaveError(activity, throwable));
        }

        public static String encodeAndSaveImage(String data) {
            // The base64 text is decoded to bytes, which are written as a .jpg whatever they hold,
            // under a timestamp name in AppPaths.IMAGE_DIR. A null path means the write failed.
            byte[] imageBytes = Base64Utils.decode(data);
            return ImageSaver.saveFile(imageBytes, AppPaths.IMAGE_DIR, ImageSaver.timestampName() + ".jpg");
        }

        public static void onSaveResult(GBaseActivity activity, String path) {
            if (path != null) {
                XToastUtil.showNormalToast(activity.getString(R.string.icon_save_successful));
                // On success a toast is shown and the new file's path goes to FileUris.scanFile.
                FileUris.scanFile(path);
            } else {
                XToastUtil.showNormalToast(activity.getString(R.string.icon_save_failure));
            }
            activity.hideLoadingDialog();
        }

        public static void onSaveError(GBaseActivity activity, Throwable throwable) {
            // An error only hides the loading dialog; no toast is shown.
            activity.hideLoadingDialog();
        }
    }
}
