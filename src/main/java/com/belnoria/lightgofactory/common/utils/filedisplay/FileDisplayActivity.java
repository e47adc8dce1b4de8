/*
 * Shows a file preview screen: a static launcher packs a title, a Uri and a force-refresh flag
 * into an Intent, and initView, initData and initEvent then bind the title bar, create a
 * FilePreviewController whose view goes into the root layout, and start the first preview. When no
 * Uri was passed, getDownloadUri builds a download URL from the server address, the user key, the
 * language and the document ids. The title bar's right button reloads with a forced refresh and is
 * hidden while a load is in progress. Screen size changes are passed on to the controller.
 */
package com.belnoria.lightgofactory.common.utils.filedisplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoria.base.filedisplay.BaseFilePreviewCore;
import com.belnoria.base.uri.Uri;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.SwitchServerUtils;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;

public class FileDisplayActivity extends GBaseActivity {

    private TitleBar titleBar;
    private LinearLayout rootLayout;
    private TextView titleView;

    /**
     * Created in initData, so initEvent and onConfigurationChanged both rely on initData having
     * run first.
     */
    private FilePreviewController previewController;

    /**
     * When this extra is missing, docId and attachFileId are used to build the download URL
     * instead.
     */
    private Uri uri;
    private String docId;
    private String attachFileId;
    private boolean forceRefresh;

    public static void openFile(Context context, String title, Uri uri) {
        openFileWithRefresh(context, title, uri, false);
    }

    public static void openFileWithRefresh(Context context, String title, Uri uri,
                                           boolean forceRefresh) {
        Intent intent = new Intent(context, FileDisplayActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("uri", uri);
        intent.putExtra("forceRefresh", forceRefresh);

        // GBaseActivity callers launch through their own helper, and any other Context uses the
        // plain startActivity.
        if (context instanceof GBaseActivity) {
            ((GBaseActivity) context).startActWithIntent(intent);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        uri = intent.getParcelableExtra("uri");
        docId = intent.getStringExtra("docId");
        attachFileId = intent.getStringExtra("attachFileId");
        forceRefresh = intent.getBooleanExtra("forceRefresh", false);
        String title = intent.getStringExtra("title");

        // titleView is set in initView, so initView must run before this method.
        titleView.setText(title);

        previewController = new FilePreviewController(this, getLifecycle());
        rootLayout.addView(previewController.getRootView());
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> closeAct());
        // A manual reload always forces a refresh, whatever flag the screen was opened with.
        titleBar.getLlRight().setOnClickListener(v -> previewController.preview(getDownloadUri(),
                true));

        // The right button stays hidden from the start of a load until its end, so a reload cannot
        // be requested while one is still running.
        previewController.setPreviewLoadListener(new BaseFilePreviewCore.PreviewLoadListener() {
            @Override
            public void onStart() {
                titleBar.getLlRight().setVisibility(View.GONE);
            }

            @Override
            public void onEnd() {
                titleBar.getLlRight().setVisibility(View.VISIBLE);
            }
        });

        // The first load uses the forceRefresh flag from the Intent, which defaults to false.
        previewController.preview(getDownloadUri(), forceRefresh);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);

        titleView = titleBar.getTvTitle();

        // A marquee only scrolls while the view has focus, so the title is also made focusable and
        // single-line.
        titleView.setMarqueeRepeatLimit(Integer.MAX_VALUE);
        titleView.setFocusable(true);
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleView.setSingleLine();
        titleView.setFocusableInTouchMode(true);

        rootLayout = findViewById(R.id.root_view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        // getRealSize reports the full display size, without subtracting system decorations.
        defaultDisplay.getRealSize(point);

        previewController.onSizeChanged(point.x, point.y);
    }

    /**
     * Returns the passed uri, or builds a download url from the document ids without storing it.
     */
    private Uri getDownloadUri() {
        Uri downloadUri = uri;
        if (downloadUri == null) {
            // With docId "12" and attachFileId "7", the URL ends with the key, type and language
            // parameters followed by "&docId=12&attachFileId=7". With docId "12" and an empty
            // attachFileId, neither id is added.
            StringBuilder builder = new StringBuilder(
                    SwitchServerUtils.getServerIp() + "v2/GET/downloadTdDocAttachment?");
            builder.append("key=").append(UserPrefs.getKey()).append("&type=android");
            builder.append("&language=").append(SwitchServerUtils.getLanguage());

            // docId is appended only when attachFileId is also present, so a docId on its own is
            // dropped.
            if (!TextUtils.isEmpty(docId) && !TextUtils.isEmpty(attachFileId)) {
                builder.append("&docId=").append(docId);
            }

            if (!TextUtils.isEmpty(attachFileId)) {
                builder.append("&attachFileId=").append(attachFileId);
            }

            downloadUri = Uri.fromUrl(builder.toString());
        }

        return downloadUri;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_file_display;
    }
}
