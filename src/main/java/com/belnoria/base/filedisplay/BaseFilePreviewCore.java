/*
 * Shows one file inside an embedded layout, fetching it first when its Uri is not a plain local
 * path: Uri type 0 is read in place, type 2 is fetched through the OSS client, and any other type
 * is fetched with an OkGo GET into a cache folder named by the subclass. Downloaded files are
 * found again through a SharedPreferences entry that pairs a timestamp with the file path and
 * lapses after 24 hours. displayFile routes images to PhotoView, documents to TbsReaderView, text
 * to a RecyclerView and other files to a URL from the subclass, falling back to the QbSdk file
 * reader or another app. Reader callbacks fill a per-plugin status map that later displays read to
 * skip a reader known to fail. Lifecycle events forward pause and resume to the web view, and on
 * stop they cancel downloads, pending checks and reads, and delete a cached file that never proved
 * valid.
 */
package com.belnoria.base.filedisplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import util.DensityUtil;
import util.ScreenUtil;
import util.SharedPrefUtil;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.chrisbanes.photoview.PhotoView;
import com.belnoria.base.DecimalFormatUtil;
import com.belnoria.base.GlobalParamUtils;
import com.belnoria.base.IOUtils;
import com.belnoria.base.Logger;
import com.belnoria.base.MD5Utils;
import com.belnoria.base.R;
import com.belnoria.base.mime.MimeUtils;
import com.belnoria.base.oss.OSS;
import com.belnoria.base.oss.OSSGlide;
import com.belnoria.base.uri.Uri;
import com.belnoria.base.widget.toast.XToastUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.convert.FileConverter;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsReaderView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import thread.ThreadPool;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

import me.zhouzhuo810.magpiex.utils.RxHelper;

import okhttp3.MediaType;
import okhttp3.Response;

/**
 * 文件预览的核心类
 */
@SuppressWarnings("all")
public abstract class BaseFilePreviewCore implements TbsReaderView.ReaderCallback {

    /**
     * Also used as the OkGo request tag, so cancelTag(TAG) cancels every request started with this
     * class's simple name, including ones from other instances.
     */
    private static final String TAG = BaseFilePreviewCore.class.getSimpleName();

    /**
     * Joins the creation time and the absolute path in a link value, as in
     * "T_&_/cache/dir/report.pdf"; getSymbolicLink splits on it and accepts only exactly two
     * parts.
     */
    private static final String SYMBOLIC_LINK_SEPARATOR = "_&_";
    /**
     * The plugin ids are keys of mPluginLoadStatus and also folder names under the private "tbs"
     * directory that clearPlugin and isPluginInvalid inspect.
     */
    private static final String DOCX_PLUGIN = "com.tencent.qb.plugin.docx";
    private static final String PDF_PLUGIN = "com.tencent.qb.plugin.pdf";
    private static final String XLSX_PLUGIN = "com.tencent.qb.plugin.xlsx";
    private static final String PPTX_PLUGIN = "com.tencent.qb.plugin.pptx";
    private static final String TXT_PLUGIN = "com.tencent.qb.plugin.txt";
    private static final String EPUB_PLUGIN = "com.tencent.qb.plugin.epub";
    private static final String MENU_PLUGIN = "com.tencent.qb.plugin.menu";
    private static final String AD_PLUGIN = "com.tencent.tbs.ad.plugin";

    private final Context mContext;
    /**
     * Bound to the main looper so that OSS callbacks, the 10-second reader check and the delayed
     * 5045 check all touch views on the UI thread; onStop clears every pending post.
     */
    private final Handler mHandler;
    private ConstraintLayout mClTbsView;
    private TextView mTvDownload;
    private ProgressBar mProgressBarDownload;
    private TextView mTvUseThirdAppOpen;
    private PhotoView mPhotoView;
    private TbsReaderView mTbsReaderView;
    private Uri mUri;
    /**
     * The cache subfolder from getCacheDir(); both download paths write into it, and link keys
     * start with its absolute path.
     */
    private File mSaveRoot;
    /**
     * Read only by preview(): when true the cached copy is deleted and fetched again even if its
     * link is still fresh.
     */
    private boolean mForceRefresh;
    /**
     * Kept only so that onStop can cancel an OSS download still in flight.
     */
    private OSSAsyncTask mOssAsyncTask;
    private PreviewLoadListener mPreviewLoadListener;
    private X5CoreLoadWebView mX5CoreLoadWebView;
    private ZzHorizontalProgressBar mWebLoadProgressBar;
    private LinearLayout mLlTextReader;
    private RecyclerView mRvTextReader;
    private TextAdapter mTextAdapter;
    /**
     * The running text-reading subscription; it is disposed before a new read starts and on stop,
     * so lines of an older file cannot be appended.
     */
    private Disposable mDisposable;

    /**
     * Set once the reader reports failure, so the fallback in onCallBackAction and the 10-second
     * check each fire at most once per reader; removeTbsReaderView resets it.
     */
    private boolean mDetectedTbsReaderViewError = false;
    /**
     * Pending 10-second check after openFile; initStartDownloadPreViewStatus cancels it before
     * each new preview.
     */
    private Runnable mCheckTbPreviewStatusRunnable;
    /**
     * Whether the current file is taken as displayable; onStop deletes the cached copy while this
     * is false, so a file that failed to show is fetched again next time.
     */
    private boolean mPreviewFileValid = false;
    /**
     * True while the last reader callback was 5045 and no other code has arrived yet; the delayed
     * runnable in onCallBackAction acts only if it is still true.
     */
    private boolean just5045Error = false;

    //插件加载状态
    private final Map<String, LoadStatus> mPluginLoadStatus = new HashMap<>();

    /**
     * The order matters: initView must run first because initData (through initWeb) and initEvent
     * use the views it looks up. getCacheDir() is called from here, before a subclass constructor
     * body runs, so it must not depend on subclass fields.
     */
    public BaseFilePreviewCore(Context context, Lifecycle lifecycle) {
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
        initView();
        initData();
        initEvent();

        // ON_STOP performs the full cleanup, and ON_DESTROY only unregisters this observer so the
        // lifecycle no longer holds a reference to this instance.
        lifecycle.addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    BaseFilePreviewCore.this.onResume();
                } else if (event == Lifecycle.Event.ON_PAUSE) {
                    BaseFilePreviewCore.this.onPause();
                } else if (event == Lifecycle.Event.ON_STOP) {
                    BaseFilePreviewCore.this.onStop();
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    lifecycle.removeObserver(this);
                }
            }
        });

    }

    /**
     * The reader is created lazily and may already be attached; the parent check avoids adding the
     * same child twice, which ViewGroup rejects with an exception.
     */
    private void addTbsReaderViewToParent() {
        if (mTbsReaderView != null && mTbsReaderView.getParent() == null) {
            mClTbsView.addView(mTbsReaderView, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Shows the text panel and streams the file's lines into TextAdapter in batches of up to 50,
     * read off the main thread through the Rx pipeline below.
     */
    private void asyncReadText(File localFile) {
        // Disposing the previous read first keeps its remaining lines out of the list that is
        // about to be reused.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        mLlTextReader.setVisibility(View.VISIBLE);
        // The adapter is created once and then only emptied, so every text preview reuses the same
        // RecyclerView adapter.
        if (mTextAdapter == null) {
            mTextAdapter = new TextAdapter(null);
            mRvTextReader.setAdapter(mTextAdapter);
        } else {
            mTextAdapter.setList(null);
        }
        // Each emitted String is one file line; buffer(50) groups them, so a 120-line file reaches
        // addData as batches of 50, 50 and 20.
        mDisposable = Observable.create((ObservableEmitter<String> emitter) -> {
            BufferedReader reader = new BufferedReader(new FileReader(localFile));
            try {
                String line;
                //限制读取量，每 40 个字符按一行计，超过 9999 行后停止读取
                int charCount = 0;

                while ((line = reader.readLine()) != null) {
                    emitter.onNext(line);
                    // A line costs length / 40 + 1 units: an empty line costs 1 and a
                    // 100-character line costs 100 / 40 + 1 = 3. The line that pushes the total
                    // past 9999 is still emitted before the loop stops.
                    charCount = charCount + (line.length() / 40 + 1);

                    if (charCount > 9999) {
                        break;
                    }
                }
                emitter.onComplete();
            } catch (IOException e) {
                Logger.printStackTrace(e);
                emitter.onError(e);
            } finally {
                // Runs on success, error and early stop alike, so the reader is released even when
                // the limit ends reading.
                IOUtils.closeQuietly(reader);
            }
        }).buffer(50)
                .compose(RxHelper.io_main())
                .subscribe(list -> {
                    // Each list is one batch from buffer(50) and is appended after what is already
                    // shown.
                    mTextAdapter.addData(list);
                }, throwable -> {
                    Logger.e(TAG, "read text error:" + throwable.getMessage());
                });
    }

    /**
     * Deletes each named plugin's folder from both the core_private and share plugin trees under
     * the app's private "tbs" directory, on a ThreadPool worker; null or empty input does nothing.
     */
    private void clearPlugin(String... plugins) {
        if (plugins != null && plugins.length != 0) {
            ThreadPool.getInstance().execute(() -> {
                File tbsDownloadDir = mContext.getDir("tbs", Context.MODE_PRIVATE);
                if (!tbsDownloadDir.exists()) {
                    return;
                }

                for (String plugin : plugins) {
                    File tbsDownloadCoreDir = new File(tbsDownloadDir, "core_private" + File.separator + "plugins" + File.separator + plugin);
                    if (tbsDownloadCoreDir.exists()) {
                        IOUtils.delFileOrFolder(tbsDownloadCoreDir);
                    }

                    File tbsDownloadShareDir = new File(tbsDownloadDir, "share" + File.separator + "plugins" + File.separator + plugin);
                    if (tbsDownloadShareDir.exists()) {
                        IOUtils.delFileOrFolder(tbsDownloadShareDir);
                    }

                }

            });
        }
    }

    /**
     * Forgets the recorded result for the current file's plugin, so the next displayFile tries the
     * reader again instead of going straight to compatible mode.
     */
    private void clearPluginLoadStatus() {
        File localFile = getLocalFile();
        if (localFile != null && localFile.exists()) {
            String plugin = getPluginByFile(localFile);
            if (plugin != null) {
                mPluginLoadStatus.remove(plugin);
            }
        }
    }

    /**
     * Stores "now_&_path" under the key for the current Uri; with no valid Uri there is no key and
     * nothing is stored.
     */
    private void createSymbolicLink(File localFile) {
        if (localFile != null && localFile.exists()) {
            String key = createSymbolicLinkKey();
            if (TextUtils.isEmpty(key)) {
                return;
            }
            SharedPrefUtil.putString(key, System.currentTimeMillis() + SYMBOLIC_LINK_SEPARATOR + localFile.getAbsolutePath());
        }
    }

    /**
     * The key is the save root path plus the MD5 of the Uri string, so the same Uri always finds
     * the same entry; null when the Uri is missing or invalid.
     */
    private String createSymbolicLinkKey() {
        if (mUri == null || !mUri.isValid()) {
            return null;
        }
        return mSaveRoot.getAbsolutePath() + File.separator + MD5Utils.encode(mUri.toString());
    }

    /**
     * Removes the link entry and then the file it points to. A link older than 24 hours comes back
     * null from getSymbolicLink, so neither it nor its file is touched here.
     */
    private void deleteLocalFile() {
        //真实路径的文件不需删除
        if (mUri != null && mUri.isValid() && mUri.getUriType() == 0) {
            return;
        }
        SymbolicLink symbolicLink = getSymbolicLink(createSymbolicLinkKey());
        if (symbolicLink == null) {
            return;
        }
        // The entry is removed even when the stored path is empty, so an unusable link never
        // lingers.
        SharedPrefUtil.remove(symbolicLink.link);
        if (TextUtils.isEmpty(symbolicLink.fileRealPath)) {
            return;
        }
        File file = new File(symbolicLink.fileRealPath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Hides the download views, rejects missing or empty files, shows images directly, and
     * otherwise opens the file in TbsReaderView when the reader accepts the extension or hands it
     * to QbSdk, the web preview or the text reader.
     */
    private void displayFile(File localFile) {
        mTvDownload.setVisibility(View.GONE);
        mProgressBarDownload.setVisibility(View.GONE);

        if (!openPreCheckFile(localFile)) {
            return;
        }

        // This holds a MIME type and is used only for the image check; further down the same
        // variable is reused for the bare extension the reader expects.
        String fileExtensionFromUri = MimeUtils.getFileMimeFromUrl(localFile.getName());

        // 支持的图片格式则直接加载图片
        if (MimeUtils.isImage(fileExtensionFromUri)) {
            previewImage(fileExtensionFromUri, localFile);
            return;
        }

        //x5内核未加载完成，则提示
        if (QbSdk.isX5DisabledSync(mContext)) {
            // Nothing is shown while the QbSdk core reports itself disabled; loadCore is asked to
            // load it and the method returns.
            XToastUtil.showNormalToast(DensityUtil.getString(R.string.base_x5_core_loading_hint));
            mX5CoreLoadWebView.loadCore();
            return;
        }

        fileExtensionFromUri = MimeUtils.getFileExtensionFromUri(localFile.getName());

        // A name without an extension, such as "report", leaves this false, so onStop will delete
        // the cached copy.
        mPreviewFileValid = !TextUtils.isEmpty(fileExtensionFromUri);

        // A failure already recorded for this plugin skips the reader and goes straight to the
        // fallback chain with automatic third-party opening.
        if (isPluginLoadError()) {
            startCompatibleModeOpen(true);
            return;
        }

        // filePath and tempPath are the values handed to TbsReaderView.openFile; tempPath points
        // at the app cache directory.
        Bundle bundle = new Bundle();
        bundle.putString("filePath", localFile.getPath());
        bundle.putString("tempPath", mContext.getCacheDir().getPath());
        initTbsReaderView();
        // preOpen reports whether the reader can take this extension; only then is the view
        // attached and the file opened.
        if (mTbsReaderView.preOpen(fileExtensionFromUri, false)) {
            addTbsReaderViewToParent();
            mTbsReaderView.openFile(bundle);
            // After 10 seconds this falls back when a callback has created a status but no code 12
            // has marked it successful, and no error branch has already run. With no callback at
            // all there is no status, so nothing happens.
            mCheckTbPreviewStatusRunnable = () -> {
                if (!mDetectedTbsReaderViewError && isPluginLoadError()) {
                    mTbsReaderView.setVisibility(View.INVISIBLE);
                    startCompatibleModeOpen(true);
                }
            };
            mHandler.postDelayed(mCheckTbPreviewStatusRunnable, 10000L);
        } else {
            // Answered asynchronously: an openable file goes to the QbSdk reader with the
            // third-party button shown, otherwise to the web or text preview without automatic
            // third-party opening.
            QbSdk.canOpenFile(mContext, localFile.getAbsolutePath(), isOpenable -> {
                if (isOpenable) {
                    mTvUseThirdAppOpen.setVisibility(View.VISIBLE);
                    openWithQbs(localFile);
                } else {
                    //QbSdk 支持该格式时重置 QbSdk
                    if (QbSdk.isSuportOpenFile(MimeUtils.getFileExtensionFromUri(localFile.getName()), 1)) {
                        QbSdk.reset(mContext);
                    }
                    // false means an empty URL only shows a toast instead of launching another
                    // app.
                    getAttachFilePreviewInfo(localFile, false);
                }
            });
        }
    }

    /**
     * Any earlier download with the same tag is cancelled first, so only the latest preview's file
     * arrives in the callbacks.
     */
    private void downloadNetFile(GetRequest<File> getRequest) {
        OkGo.getInstance().cancelTag(TAG);
        getRequest.tag(TAG)
                .execute(new FileCallback() {
                    // Returns null for a missing, empty or unparsable Content-Type header so that
                    // later steps treat the type as unknown.
                    private MediaType getMediaType(String contentType) {
                        if (contentType == null || contentType.isEmpty()) {
                            return null;
                        }
                        try {
                            return MediaType.parse(contentType);
                        } catch (IllegalArgumentException e) {
                            Logger.printStackTrace(e);
                            return null;
                        }
                    }

                    // Keeps only type and subtype, so "text/plain; charset=utf-8" becomes
                    // "text/plain".
                    private String getMimeType(MediaType type) {
                        if (type != null) {
                            return type.type() + "/" + type.subtype();
                        }
                        return null;
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        long currentSize = progress.currentSize;
                        double progressDouble = currentSize;

                        long totalSize = progress.totalSize;
                        double totalSizeDouble = totalSize;
                        String format = DensityUtil.getString(R.string.base_loading_with_progress_label);
                        mTvDownload.setText(String.format(format, formatKMGByBytes(currentSize), formatKMGByBytes(totalSize)));
                        mProgressBarDownload.setProgress((int) (progressDouble * 100 / totalSizeDouble + 0.5));

                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<File> downloadResponse) {
                        super.onError(downloadResponse);
                        if (mPreviewLoadListener != null) {
                            mPreviewLoadListener.onEnd();
                        }
                        String loadErrorHint = DensityUtil.getString(R.string.base_file_load_failed_hint);
                        mTvDownload.setText(loadErrorHint);
                        Throwable exception = downloadResponse.getException();
                        String exceptionMsg = exception == null ? null : exception.getMessage();
                        XToastUtil.showErrorToast(TextUtils.isEmpty(exceptionMsg) ? loadErrorHint : exceptionMsg);

                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<File> downloadResponse) {
                        if (mPreviewLoadListener != null) {
                            mPreviewLoadListener.onEnd();
                        }
                        File localFile = downloadResponse == null ? null : downloadResponse.getBody();
                        if (isLocalExist(localFile)) {
                            createSymbolicLink(localFile);
                            displayFile(localFile);
                        } else {
                            String loadErrorHint = DensityUtil.getString(R.string.base_file_load_failed_hint);
                            mTvDownload.setText(loadErrorHint);
                            XToastUtil.showNormalToast(loadErrorHint);
                        }
                    }

                    @Override
                    public File convertResponse(Response response) throws Throwable {

                        MediaType type = getMediaType(response.header("Content-Type"));
                        String mimeType = getMimeType(type);
                        // Responses with no usable type or a JSON type go to the subclass first;
                        // an exception from checkDownloadResult propagates out of this method
                        // before any file is written.
                        if (TextUtils.isEmpty(mimeType) || "application/json".equals(mimeType)) {
                            checkDownloadResult(response, type);
                        }
                        String disposition = response.header("Content-Disposition");

                        String filename = null;
                        if (disposition != null && !disposition.isEmpty()) {
                            String[] split = disposition.split(";");
                            for (String s : split) {
                                if (s.contains("filename")) {
                                    // The value after the "=", without quotes; the extended form
                                    // is percent-decoded. For example, " filename=\"report.pdf\""
                                    // and " filename*=UTF-8''report.pdf" give "report.pdf".
                                    filename = s.substring(s.indexOf('=') + 1).trim();
                                    // For "filename*=UTF-8''a%20b.pdf" the text before the two
                                    // quotes, "UTF-8", is the charset used to decode "a%20b.pdf"
                                    // into "a b.pdf".
                                    int charsetEnd = filename.indexOf("''");
                                    if (s.contains("filename*") && charsetEnd > 0) {
                                        filename = URLDecoder.decode(filename.substring(charsetEnd + 2), filename.substring(0, charsetEnd));
                                    }
                                    // Quotes are removed only when both ends carry one; the length
                                    // check keeps a lone '"' from being cut to an empty string.
                                    if (filename.length() > 1 && filename.startsWith("\"") && filename.endsWith("\"")) {
                                        filename = filename.substring(1, filename.length() - 1);
                                    }
                                    break;
                                }
                            }
                        }
                        // Drops any directory part, so "../x.pdf" becomes "x.pdf"; a bare "." or
                        // ".." becomes null.
                        filename = toBaseFileName(filename);
                        // The Uri's own name is used only for Uri type 1, and only then is a
                        // missing MIME type guessed from that name.
                        if (TextUtils.isEmpty(filename) && mUri != null && mUri.isValid() && mUri.getUriType() == 1) {
                            filename = toBaseFileName(mUri.getName());
                            if (TextUtils.isEmpty(mimeType)) {
                                mimeType = MimeUtils.getFileMimeFromUrl(filename);
                            }
                        }
                        if (filename == null || filename.isEmpty()) {
                            // A random UUID is the last resort so the converter always gets a
                            // non-empty name.
                            filename = UUID.randomUUID().toString();
                        }

                        //文件没有后缀，则获取
                        if (filename.lastIndexOf(".") == -1) {
                            // An extension known for the MIME type is appended, so "report" with a
                            // PDF type becomes "report.pdf"; without one the name stays as it is.
                            String ext = MimeUtils.getExtensionFromMimeType(mimeType);
                            if (!TextUtils.isEmpty(ext)) {
                                filename = filename + "." + ext;
                            }
                        }

                        //后缀为 json 的文件改为 txt
                        int lastDotIndex = filename.lastIndexOf(".");
                        // Only the final suffix is compared, case-sensitively: "data.json" becomes
                        // "data.txt" while "DATA.JSON" is kept.
                        if (lastDotIndex != -1) {
                            if ("json".equals(filename.substring(lastDotIndex + 1))) {
                                filename = filename.substring(0, lastDotIndex + 1) + "txt";
                            }
                        }

                        // The converter writes into the save root, and passing this callback to it
                        // lets it report progress through this callback.
                        FileConverter fileConverter = new FileConverter(mSaveRoot.getAbsolutePath(), filename);
                        fileConverter.setCallback(this);
                        File file = fileConverter.convertResponse(response);
                        // The response is closed once its body has been written to the file.
                        response.close();
                        return file;
                    }
                });
    }

    /**
     * Same flow as the HTTP path, but every progress, failure and success step is posted through
     * mHandler so that views are changed on the main looper.
     */
    private void downloadOSSFile() {
        mOssAsyncTask = OSS.asyncDownLoad(mUri.getPath(), (request, currentSize, totalSize) -> {
            mHandler.post(() -> {
                // The same rounding as the HTTP progress: 512 of 2048 bytes gives 25.0 + 0.5,
                // shown as 25.
                double progressDouble = currentSize;
                double totalSizeDouble = totalSize;
                String format = DensityUtil.getString(R.string.base_loading_with_progress_label);
                mTvDownload.setText(String.format(format, formatKMGByBytes(currentSize), formatKMGByBytes(totalSize)));
                mProgressBarDownload.setProgress((int) (progressDouble * 100 / totalSizeDouble + 0.5));
            });
        }, new OSS.DownLoadCompletedCallback() {
            @Override
            public void onFailure(Exception e) {
                mHandler.post(() -> {
                    if (mPreviewLoadListener != null) {
                        mPreviewLoadListener.onEnd();
                    }
                    String loadErrorHint = DensityUtil.getString(R.string.base_file_load_failed_hint);
                    mTvDownload.setText(loadErrorHint);
                    XToastUtil.showErrorToast(loadErrorHint);
                });
            }

            @Override
            public void onSuccess(GetObjectResult getObjectResult) {
                // Without a body stream the download counts as failed and no file is created.
                InputStream inputStream = getObjectResult.getObjectContent();
                if (inputStream == null) {
                    mHandler.post(() -> {
                        if (mPreviewLoadListener != null) {
                            mPreviewLoadListener.onEnd();
                        }
                        String loadErrorHint = DensityUtil.getString(R.string.base_file_load_failed_hint);
                        mTvDownload.setText(loadErrorHint);
                        XToastUtil.showErrorToast(loadErrorHint);
                    });
                    return;
                }

                ObjectMetadata metadata = getObjectResult.getMetadata();
                String contentType = metadata != null ? metadata.getContentType() : null;
                // An extension from the object's content type is appended only when the name has
                // none.
                String ext = MimeUtils.getExtensionFromMimeType(contentType);

                // The object's name comes from the Uri, stripped of directories, with a UUID when
                // nothing usable is left.
                String filename = toBaseFileName(mUri.getName());
                if (filename == null || filename.isEmpty()) {
                    filename = UUID.randomUUID().toString();
                }

                if (MimeUtils.getFileExtensionFromUri(filename) == null && !TextUtils.isEmpty(ext)) {
                    filename = filename + "." + ext;
                }

                //后缀为 json 的文件改为 txt
                int lastDotIndex = filename.lastIndexOf(".");
                if (lastDotIndex != -1) {
                    if ("json".equals(filename.substring(lastDotIndex + 1))) {
                        filename = filename.substring(0, lastDotIndex + 1) + "txt";
                    }
                }

                File file = new File(mSaveRoot.getAbsolutePath(), filename);
                FileOutputStream fos = null;
                // Copies the body in 2 KB chunks; the success post is made only after every chunk
                // is written and flushed.
                byte[] bytes = new byte[2 * 1024];
                try {
                    try {
                        fos = new FileOutputStream(file);
                        int count;
                        while ((count = inputStream.read(bytes)) != -1) {
                            fos.write(bytes, 0, count);
                        }
                        fos.flush();
                        mHandler.post(() -> {
                            if (mPreviewLoadListener != null) {
                                mPreviewLoadListener.onEnd();
                            }
                            // The existence check is repeated on the main thread before the link
                            // is recorded and the file displayed.
                            if (isLocalExist(file)) {
                                createSymbolicLink(file);
                                displayFile(file);
                            } else {
                                String loadErrorHint = DensityUtil.getString(R.string.base_file_load_failed_hint);
                                mTvDownload.setText(loadErrorHint);
                                XToastUtil.showErrorToast(loadErrorHint);
                            }
                        });

                    } catch (Exception e) {
                        // A write failure reports the same hint as a missing stream; any partly
                        // written file is left in place.
                        Logger.printStackTrace(e);
                        mHandler.post(() -> {
                            if (mPreviewLoadListener != null) {
                                mPreviewLoadListener.onEnd();
                            }
                            String loadErrorHint = DensityUtil.getString(R.string.base_file_load_failed_hint);
                            mTvDownload.setText(loadErrorHint);
                            XToastUtil.showErrorToast(loadErrorHint);
                        });
                    }

                } finally {
                    // Both streams are closed on every path, including when opening the output
                    // stream failed and fos is still null.
                    IOUtils.closeQuietly(inputStream);
                    IOUtils.closeQuietly(fos);
                }
            }

        });
    }

    /**
     * 去掉文件名中的目录部分，仅保留最后一段名称
     */
    private static String toBaseFileName(String name) {
        if (name == null) {
            return null;
        }
        // The last separator of either kind wins: for "a/b\c.pdf" the indexes are 1 and 3, giving
        // "c.pdf". A trailing separator leaves an empty string, which callers treat as no name.
        int index = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        String result = index == -1 ? name : name.substring(index + 1);
        if (".".equals(result) || "..".equals(result)) {
            return null;
        }
        return result;
    }

    /**
     * Picks the largest unit that fits and prints two decimals: 1536 becomes "1.50KB" and 3 MiB
     * becomes "3.00MB". Values under 1024 print as whole bytes, and zero or negative values print
     * "0B".
     */
    private String formatKMGByBytes(long bytes) {
        StringBuilder sb = new StringBuilder();
        DecimalFormat df = new DecimalFormat("###.00");
        if (bytes >= 1024 * 1024 * 1024) {
            sb.append(df.format(bytes / (1024d * 1024d * 1024d))).append("GB");
        } else if (bytes >= 1024 * 1024) {
            sb.append(df.format(bytes / (1024d * 1024d))).append("MB");
        } else if (bytes >= 1024) {
            sb.append(df.format(bytes / 1024d)).append("KB");
        } else if (bytes <= 0) {
            sb.append(0).append("B");
        } else {
            sb.append((int) bytes).append("B");
        }
        return sb.toString();
    }

    /**
     * Text-type files skip the web path and go to the in-app text reader; everything else asks the
     * subclass for a preview URL.
     */
    private void getAttachFilePreviewInfo(File localFile, boolean tryThirdAppOpen) {
        String plugin = getPluginByFile(localFile);
        // 文本类文件直接读取显示
        if (TXT_PLUGIN.equals(plugin)) {
            asyncReadText(localFile);
            return;
        }

        // An empty URL shows the third-party button and, when tryThirdAppOpen is set, opens
        // another app at once; otherwise it only reports the format as unsupported.
        loadWebUrl((url) -> {
            if (TextUtils.isEmpty(url)) {
                mTvUseThirdAppOpen.setVisibility(View.VISIBLE);
                if (tryThirdAppOpen) {
                    startCompatibleModeOpen(false);
                } else {
                    XToastUtil.showErrorToast(DensityUtil.getString(R.string.base_not_support_file_preview_format_label));
                }
                return;
            }
            mX5CoreLoadWebView.setVisibility(View.VISIBLE);
            mX5CoreLoadWebView.loadUrl(url);
        });
    }

    /**
     * A null Uri falls through to the link lookup, whose null key yields null. Type 0 is the path
     * itself, while other types resolve through a link that expires after 24 hours.
     */
    private File getLocalFile() {
        if (mUri != null && !mUri.isValid()) {
            return null;
        }
        if (mUri != null && mUri.getUriType() == 0) {
            // requireNonNull throws when a type 0 Uri carries no path.
            return new File(Objects.requireNonNull(mUri.getPath()));
        }
        SymbolicLink symbolicLink = getSymbolicLink(createSymbolicLinkKey());
        if (symbolicLink == null) {
            return null;
        }

        if (TextUtils.isEmpty(symbolicLink.fileRealPath)) {
            return null;
        }
        return new File(symbolicLink.fileRealPath);
    }

    /**
     * Maps the extension, ignoring case, to the reader plugin id: doc and docx share one, xls and
     * xlsx share one, and txt, html, xml and json all map to the text plugin. Other extensions or
     * a missing file give null.
     */
    private String getPluginByFile(File localFile) {
        if (!isLocalExist(localFile)) {
            return null;
        }
        String fileExtension = MimeUtils.getFileExtensionFromUri(localFile.getName());
        if ("doc".equalsIgnoreCase(fileExtension) || "docx".equalsIgnoreCase(fileExtension)) {
            return DOCX_PLUGIN;
        } else if ("pdf".equalsIgnoreCase(fileExtension)) {
            return PDF_PLUGIN;
        } else if ("xlsx".equalsIgnoreCase(fileExtension) || "xls".equalsIgnoreCase(fileExtension)) {
            return XLSX_PLUGIN;
        } else if ("pptx".equalsIgnoreCase(fileExtension) || "ppt".equalsIgnoreCase(fileExtension)) {
            return PPTX_PLUGIN;
        } else if ("txt".equalsIgnoreCase(fileExtension) || "html".equalsIgnoreCase(fileExtension)
                || "xml".equalsIgnoreCase(fileExtension) || "json".equalsIgnoreCase(fileExtension)) {
            return TXT_PLUGIN;
        }
        return null;
    }

    /**
     * Looks up the status stored for the current file's plugin; files with no plugin mapping never
     * have one.
     */
    private LoadStatus getPluginLoadStatus() {
        File localFile = getLocalFile();
        if (localFile != null && localFile.exists()) {
            String plugin = getPluginByFile(localFile);
            if (plugin != null) {
                return mPluginLoadStatus.get(plugin);
            }
        }
        return null;
    }

    /**
     * Parses a stored link. A path that itself contains "_&_" splits into more than two parts and
     * is rejected.
     */
    private SymbolicLink getSymbolicLink(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String str = SharedPrefUtil.getString(key);
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String[] tmp = str.split(SYMBOLIC_LINK_SEPARATOR);
        if (tmp.length != 2) {
            return null;
        }
        long createTime = DecimalFormatUtil.toLong(tmp[0]);
        //超过 24 小时则失效
        if (createTime + 24L * 60 * 60 * 1000 < System.currentTimeMillis()) {
            return null;
        }
        SymbolicLink symbolicLink = new SymbolicLink();
        symbolicLink.link = key;
        symbolicLink.createTime = createTime;
        symbolicLink.fileRealPath = tmp[1];
        return symbolicLink;
    }

    private void initData() {
        // The save root lives under the app cache directory, in the subfolder named by the
        // subclass.
        mSaveRoot = new File(mContext.getCacheDir(), getCacheDir());
        initWeb();
    }

    private void initEvent() {
        // A tap opens the file in compatible mode without the automatic web fallback.
        mTvUseThirdAppOpen.setOnClickListener(view -> {
            startCompatibleModeOpen(false);
        });
    }

    /**
     * Resets every view to the loading state before each preview and cancels the pending 10-second
     * reader check so that it cannot act on the new file.
     */
    private void initStartDownloadPreViewStatus() {
        if (mCheckTbPreviewStatusRunnable != null) {
            mHandler.removeCallbacks(mCheckTbPreviewStatusRunnable);
            mCheckTbPreviewStatusRunnable = null;
        }
        removeTbsReaderView();

        // Validity starts false and only a successful display path sets it again.
        mPreviewFileValid = false;
        mTvDownload.setVisibility(View.VISIBLE);
        mProgressBarDownload.setVisibility(View.VISIBLE);
        mTvUseThirdAppOpen.setVisibility(View.GONE);
        mPhotoView.setVisibility(View.GONE);
        mPhotoView.setImageDrawable(null);
        mTvDownload.setText(DensityUtil.getString(R.string.base_file_start_load_label));
        mX5CoreLoadWebView.setVisibility(View.INVISIBLE);
        mWebLoadProgressBar.setVisibility(View.GONE);
        mLlTextReader.setVisibility(View.GONE);
    }

    /**
     * The reader is created on demand with this as its callback; removeTbsReaderView nulls it, so
     * every preview after a reset gets a fresh reader.
     */
    private void initTbsReaderView() {
        if (mTbsReaderView != null) {
            return;
        }
        mTbsReaderView = new TbsReaderView(mContext, this);
    }

    /**
     * Inflated without a parent, so the root needs explicit MATCH_PARENT params; the host adds it
     * through getRootView().
     */
    @SuppressLint({"InflateParams", "VisibleForTests"})
    private void initView() {
        mClTbsView = (ConstraintLayout) LayoutInflater.from(mContext).inflate(R.layout.base_view_file_display_content, null);
        ViewGroup.LayoutParams lpChild = new ViewGroup.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        mClTbsView.setLayoutParams(lpChild);

        mTvDownload = mClTbsView.findViewById(R.id.tv_download);
        mProgressBarDownload = mClTbsView.findViewById(R.id.progressBar_download);
        mPhotoView = mClTbsView.findViewById(R.id.photoView);
        mTvUseThirdAppOpen = mClTbsView.findViewById(R.id.tv_use_third_app_open);
        mX5CoreLoadWebView = mClTbsView.findViewById(R.id.web);
        mWebLoadProgressBar = mClTbsView.findViewById(R.id.pb_web_load_progress);
        mLlTextReader = mClTbsView.findViewById(R.id.ll_text_reader);
        mRvTextReader = mClTbsView.findViewById(R.id.rv_text_reader);
        // VerticalFastScroller is built around the text list and not kept in a field.
        new VerticalFastScroller(mRvTextReader);

        mTvDownload.setVisibility(View.VISIBLE);
        mProgressBarDownload.setVisibility(View.VISIBLE);
    }

    /**
     * The web progress bar follows page load progress: shown when a page starts and hidden when it
     * finishes.
     */
    private void initWeb() {
        mX5CoreLoadWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mWebLoadProgressBar.setProgress(newProgress);
            }
        });
        mX5CoreLoadWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                mWebLoadProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mWebLoadProgressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    private boolean isLocalExist(File localFile) {
        return localFile != null && localFile.exists();
    }

    /**
     * 判断插件文件是否无效（不存在或为空）
     */
    private boolean isPluginInvalid(String plugin) {
        if (TextUtils.isEmpty(plugin)) {
            return true;
        }
        // Each known plugin is checked for its expected file, first in the share tree and then in
        // core_private. The plugin counts as valid only if that file exists there and is
        // non-empty; unknown ids count as invalid.
        File tbsDownloadDir = mContext.getDir("tbs", Context.MODE_PRIVATE);
        if (!tbsDownloadDir.exists()) {
            return true;
        }
        String tempPluginTypeName = null;
        switch (plugin) {
            case DOCX_PLUGIN:
                tempPluginTypeName = "DOCXReader.jar";
                break;
            case PDF_PLUGIN:
                tempPluginTypeName = "PDFReader.jar";
                break;
            case XLSX_PLUGIN:
                tempPluginTypeName = "XLSXReader.jar";
                break;
            case PPTX_PLUGIN:
                tempPluginTypeName = "PPTXReader.jar";
                break;
            case TXT_PLUGIN:
                tempPluginTypeName = "mttreader.jar";
                break;
            case EPUB_PLUGIN:
                tempPluginTypeName = "EPUBReader.jar";
                break;
            case MENU_PLUGIN:
                tempPluginTypeName = "MenueRes.apk";
                break;
        }
        if (tempPluginTypeName == null) {
            return true;
        }

        File tbsDownloadShareDir = new File(tbsDownloadDir, "share" + File.separator + "plugins" + File.separator + plugin + File.separator + tempPluginTypeName);
        if (tbsDownloadShareDir.exists() && tbsDownloadShareDir.length() > 0) {
            return false;
        }
        File tbsDownloadCoreDir = new File(tbsDownloadDir, "core_private" + File.separator + "plugins" + File.separator + plugin + File.separator + tempPluginTypeName);
        return !tbsDownloadCoreDir.exists() || tbsDownloadCoreDir.length() <= 0;
    }

    /**
     * No recorded status means no error. A status whose isLoadSuccess is null or false is an
     * error, and only TRUE is not.
     */
    private boolean isPluginLoadError() {
        LoadStatus loadStatus = getPluginLoadStatus();
        return loadStatus != null && !(loadStatus.isLoadSuccess != null && loadStatus.isLoadSuccess);
    }

    /**
     * The params are passed to QbSdk.openFileReader along with the path; when the callback reports
     * "fileReaderClosed", the reader is closed.
     */
    private void openWithQbs(File localFile) {
        HashMap<String, String> params = new HashMap<>();
        params.put("style", "1");
        params.put("local", "true");
        params.put("topBarBgColor", "#3A559B"); // 顶栏背景色
        params.put("allowAutoDestory", "true");

        QbSdk.openFileReader(mContext, localFile.getAbsolutePath(), params, s -> {
            Logger.e(TAG, "QbSdk open Callback:" + s);
            if ("fileReaderClosed".equals(s)) {
                // 关闭当前文件展示
                QbSdk.closeFileReader(mContext);

            }
        });
    }

    /**
     * Marks the file valid up front and clears the flag only when loading fails, so onStop keeps
     * an image that displayed. Both loaders cap the decoded size at the screen dimensions.
     */
    private void previewImage(String mimeType, File localFile) {
        mPhotoView.setVisibility(View.VISIBLE);
        mPreviewFileValid = true;
        if ("image/gif".equalsIgnoreCase(mimeType)) {
            Glide.with(mContext)
                    .asGif()
                    .load(localFile)
                    .override(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight())
                    .error(getErrorDrawable())
                    .listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<GifDrawable> target, boolean isFirstResource) {
                            // Returning false lets Glide go on to show the error drawable.
                            mPreviewFileValid = false;
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(@NonNull GifDrawable resource, @Nullable Object model, @NonNull Target<GifDrawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(mPhotoView);
        } else {

            OSSGlide.with(mContext)
                    .load(localFile.getPath())
                    .override(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight())
                    .errorDrawable(getErrorDrawable())
                    .onLoadFailedListener((mustExist, notFound) -> {
                        // Validity is cleared only when both flags passed by OSSGlide are false.
                        if (!mustExist && !notFound) {
                            mPreviewFileValid = false;
                        }
                    })
                    .into(mPhotoView);

        }
    }

    /**
     * Stops and detaches the current reader and clears the error flag, so the next reader can
     * trigger its own fallback.
     */
    private void removeTbsReaderView() {
        mDetectedTbsReaderViewError = false;
        if (mTbsReaderView != null) {
            mTbsReaderView.onStop();
            mClTbsView.removeView(mTbsReaderView);
            mTbsReaderView = null;
        }
    }

    /**
     * A file without a plugin mapping stores nothing, so isPluginLoadError stays false for it.
     */
    private void setPluginLoadStatus(LoadStatus loadStatus) {
        File localFile = getLocalFile();
        if (localFile != null && localFile.exists()) {
            String plugin = getPluginByFile(localFile);
            if (plugin != null) {
                mPluginLoadStatus.put(plugin, loadStatus);
            }
        }
    }

    /**
     * An absent status is created with isLoaded true; an existing one only has its result
     * replaced.
     */
    private void setPluginLoadStatusSuccess(Boolean loadSuccess) {
        File localFile = getLocalFile();
        if (localFile != null && localFile.exists()) {
            String plugin = getPluginByFile(localFile);
            if (plugin != null) {
                LoadStatus loadStatus = mPluginLoadStatus.get(plugin);
                if (loadStatus == null) {
                    loadStatus = new LoadStatus();
                    loadStatus.isLoaded = true;
                }
                loadStatus.isLoadSuccess = loadSuccess;
                mPluginLoadStatus.put(plugin, loadStatus);
            }
        }
    }

    /**
     * Chooses among the QbSdk reader, the web or text preview, and another app. A known plugin
     * failure skips the QbSdk check; tryThirdAppOpen picks the web route (which may then open
     * another app), and false opens another app directly.
     */
    private void startCompatibleModeOpen(boolean tryThirdAppOpen) {
        File localFile = getLocalFile();
        if (!openPreCheckFile(localFile)) {
            return;
        }
        //插件加载失败，则通过网页或第三方应用打开
        if (isPluginLoadError()) {
            if (tryThirdAppOpen) {
                getAttachFilePreviewInfo(localFile, true);
            } else {
                mTvUseThirdAppOpen.setVisibility(View.VISIBLE);
                startThirdPartOpen(MimeUtils.getFileMimeFromUrl(localFile.getName()), localFile);
            }
            return;
        }
        // Asked asynchronously, as in displayFile, whether QbSdk can open this file.
        QbSdk.canOpenFile(mContext, localFile.getAbsolutePath(), isOpenable -> {
            if (isOpenable) {
                openWithQbs(localFile);

            } else {
                //QbSdk 支持该格式时重置 QbSdk
                if (QbSdk.isSuportOpenFile(MimeUtils.getFileExtensionFromUri(localFile.getName()), 1)) {
                    QbSdk.reset(mContext);
                }

                if (tryThirdAppOpen) {
                    getAttachFilePreviewInfo(localFile, true);
                } else {
                    mTvUseThirdAppOpen.setVisibility(View.VISIBLE);
                    startThirdPartOpen(MimeUtils.getFileMimeFromUrl(localFile.getName()), localFile);
                }

            }
        });
    }

    /**
     * Type 2 Uris go to OSS and every other non-local type to an OkGo GET on the Uri path.
     */
    private void startDownload() {
        //如果是 oss 的路径
        if (mUri.getUriType() == 2) {
            downloadOSSFile();
        } else {
            GetRequest<File> getRequest = OkGo.get(mUri.getPath());
            downloadNetFile(getRequest);
        }
    }

    /**
     * Shares the file through FileProvider under the subclass authority; a file outside the
     * provider's configured paths raises IllegalArgumentException and only a toast is shown.
     */
    private void startThirdPartOpen(String mimeType, File localFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        android.net.Uri uri;
        try {
            uri = FileProvider.getUriForFile(mContext, getProviderAuthorities(), localFile);
        } catch (IllegalArgumentException e) {
            XToastUtil.showNormalToast(DensityUtil.getString(R.string.base_not_allow_third_app_open_file_hint));
            return;
        }
        intent.setDataAndType(uri, mimeType);
        // resolveActivity returns null when no installed app handles this data and type.
        if (intent.resolveActivity(mContext.getPackageManager()) == null) {
            //未找到可以打开该文件的 Activity
            XToastUtil.showNormalToast(DensityUtil.getString(R.string.base_no_valid_third_app_for_file_preview_hint));
        } else {
            // The read grant lets the receiving app open the content URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                mContext.startActivity(intent);
            } catch (Exception e) {
                if ("*/*".equals(mimeType)) {
                    XToastUtil.showErrorToast(DensityUtil.getString(R.string.base_file_preview_failed_hint));
                } else {
                    startThirdPartOpen("*/*", localFile);
                }
            }
        }
    }

    /**
     * 文件预览前的文件检查
     *
     * @param localFile 要检查的文件
     * @return true 检查通过
     */
    private boolean openPreCheckFile(File localFile) {
        if (!isLocalExist(localFile)) {
            XToastUtil.showErrorToast(DensityUtil.getString(R.string.base_file_preview_failed_hint));
            mPreviewFileValid = false;
            return false;
        }

        // An empty file gets its own message and is also marked invalid, so onStop deletes a
        // cached empty download.
        if (localFile.length() == 0) {
            XToastUtil.showErrorToast(DensityUtil.getString(R.string.base_preview_file_is_empty_hint));
            mPreviewFileValid = false;
            return false;
        }

        return true;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 获取预览主视图
     *
     * @return 主视图
     */
    public View getRootView() {
        return mClTbsView;
    }

    /**
     * 获取预览uri
     *
     * @return uri
     */
    public Uri getUri() {
        return mUri;
    }


    /**
     * Every reader event passes through here. The first one creates the plugin's status with an
     * undecided result; failure codes trigger the fallback, code 12 marks success, and 5045
     * schedules a delayed reload.
     */
    @Override
    public void onCallBackAction(Integer operation, Object args, Object result) {
        if (getPluginLoadStatus() == null) {
            LoadStatus loadStatus = new LoadStatus();
            loadStatus.isLoaded = true;
            setPluginLoadStatus(loadStatus);
        }

        // Any other code clears the 5045 flag, which makes a pending delayed reload do nothing.
        if (operation == null || operation != 5045) {
            just5045Error = false;
        }

        // This branch runs at most once per reader instance. removeTbsReaderView() resets
        // mDetectedTbsReaderViewError, so only a newly created reader can trigger the fallback
        // again. Both codes count as a failure only when args is a non-zero Integer.
        if (!mDetectedTbsReaderViewError && operation != null
                && (operation == 19 || operation == 5025)
                && args instanceof Integer && ((Integer) args) != 0) {
            //5025 且插件文件无效时，清除该插件
            if (operation == 5025) {
                // For 5025 the plugin folders are deleted only when the plugin's expected file is
                // missing or empty.
                String plugin = getPluginByFile(getLocalFile());
                if (plugin != null && isPluginInvalid(plugin)) {
                    clearPlugin(plugin);
                }
            }
            // The failure is stored before the fallback, so later displays of this plugin skip the
            // reader.
            setPluginLoadStatusSuccess(false);
            mDetectedTbsReaderViewError = true;
            mTbsReaderView.setVisibility(View.INVISIBLE);
            startCompatibleModeOpen(true);

        } else if (operation != null && operation == 12) {
            // Success is recorded only while the result is undecided, so a stored failure is never
            // overwritten by a later 12.
            LoadStatus pluginLoadStatus = getPluginLoadStatus();
            if (pluginLoadStatus != null && pluginLoadStatus.isLoadSuccess == null) {
                setPluginLoadStatusSuccess(true);
            }

        } else if (operation != null && operation == 5045) {
            just5045Error = true;
            //延迟检测，因为 5045 执行后会回调另外的值
            mHandler.postDelayed(() -> {
                // If no other code arrived within 500 ms, the stored result is forgotten, the
                // reader is discarded and the file is displayed again with a new reader.
                if (just5045Error) {
                    clearPluginLoadStatus();
                    removeTbsReaderView();
                    displayFile(getLocalFile());
                    just5045Error = false;
                }
            }, 500);
        }


        // Logs every callback in debug mode only.
        if (GlobalParamUtils.getDebugMode()) {
            String msg = "";
            if (operation != null) {
                msg += ("operation code:" + operation);
            }
            if (args != null) {
                msg += (" Object o:" + args.toString());
            }
            if (result != null) {
                msg += (" Object o1:" + result.toString());
            }
            Logger.e(TAG, msg);
        }
    }

    /**
     * 通知预览大小发生变化
     */
    public void onSizeChanged(int w, int h) {
        // Ignored until a reader exists.
        if (mTbsReaderView == null) {
            return;
        }
        mTbsReaderView.onSizeChanged(w, h);
    }

    /**
     * 预览文件
     *
     * @param uri 文件路径
     */
    public void preview(Uri uri) {
        // A plain preview reuses a cached copy if its link is still fresh.
        preview(uri, false);
    }

    public void setPreviewLoadListener(PreviewLoadListener previewLoadListener) {
        mPreviewLoadListener = previewLoadListener;
    }

    /**
     * 预览文件
     *
     * @param uri          文件路径
     * @param forceRefresh true 进入自动刷新数据(不读本地缓存，直接去拉取)
     */
    public void preview(Uri uri, boolean forceRefresh) {
        // The Uri and flag are kept in fields because downloads, links and cleanup read them
        // later.
        mUri = uri;
        mForceRefresh = forceRefresh;
        preview();
    }

    private void onPause() {
        // Forwards the pause to the web view so that page activity pauses with the host.
        if (mX5CoreLoadWebView != null) {
            mX5CoreLoadWebView.onPause();

        }
    }

    private void onResume() {
        if (mX5CoreLoadWebView != null) {
            mX5CoreLoadWebView.onResume();

        }
    }

    /**
     * Order matters: deleteLocalFile needs mUri and the link still in place, and
     * removeCallbacksAndMessages drops the 10-second check, the 5045 reload and any queued OSS
     * results.
     */
    private void onStop() {
        mHandler.removeCallbacksAndMessages(null);

        if (!mPreviewFileValid) {
            deleteLocalFile();
        }
        OkGo.getInstance().cancelTag(TAG);

        if (mOssAsyncTask != null && !mOssAsyncTask.isCanceled() && !mOssAsyncTask.isCompleted()) {
            mOssAsyncTask.cancel();
        }
        removeTbsReaderView();
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        if (mTextAdapter != null) {
            mTextAdapter.setList(null);
        }
    }

    /**
     * Resets the UI, then shows a local path directly, reuses a fresh cached copy, or downloads.
     * onStart fires first and onEnd fires once a display or failure is decided.
     */
    private void preview() {
        if (mPreviewLoadListener != null) {
            mPreviewLoadListener.onStart();
        }

        initStartDownloadPreViewStatus();
        if (mUri == null || !mUri.isValid()) {
            mTvDownload.setText(DensityUtil.getString(R.string.base_file_path_error_hint));
            if (mPreviewLoadListener != null) {
                mPreviewLoadListener.onEnd();
            }
            return;
        }
        //真实路径则直接展示
        if (mUri.getUriType() == 0) {
            File localFile = getLocalFile();
            if (!isLocalExist(localFile) || localFile.length() <= 0) {
                XToastUtil.showErrorToast(DensityUtil.getString(R.string.base_preview_file_is_empty_hint));
            } else {
                displayFile(localFile);
                if (mPreviewLoadListener != null) {
                    mPreviewLoadListener.onEnd();
                }
            }
            return;
        }

        // Without the save root no download can be stored, so its creation failure ends the
        // preview with a message.
        if (!mSaveRoot.exists()) {
            boolean isSaveRootCreateSuccess = mSaveRoot.mkdirs();
            if (!isSaveRootCreateSuccess) {
                mTvDownload.setText(DensityUtil.getString(R.string.base_store_size_not_enough_hint));
                if (mPreviewLoadListener != null) {
                    mPreviewLoadListener.onEnd();
                }
                return;
            }
        }

        //如果强制刷新，则删除本地再去拉
        if (mForceRefresh) {
            // The old link and file are removed first so that the new download replaces them.
            deleteLocalFile();
            startDownload();
            return;
        }

        //如果不是强制刷新，在缓存有效期内，则本地预览，否则下载
        File localFile = getLocalFile();
        // A missing, expired or empty cached copy leads to a download.
        if (!isLocalExist(localFile) || localFile.length() <= 0) {
            startDownload();
        } else {
            displayFile(localFile);
            if (mPreviewLoadListener != null) {
                mPreviewLoadListener.onEnd();
            }
        }
    }

    /**
     * Called with responses whose type is missing or JSON, before anything is written; mediaType
     * may be null. Throwing stops that download.
     */
    public abstract void checkDownloadResult(Response response, MediaType mediaType) throws Exception;

    /**
     * 获取缓存文件所在的文件夹
     *
     * @return 文件夹名称
     */
    public abstract String getCacheDir();

    /**
     * 获取加载失败的 drawable
     *
     * @return Drawable
     */
    public abstract Drawable getErrorDrawable();

    /**
     * Authority for FileProvider.getUriForFile when the file is handed to another app; only files
     * under that provider's configured paths can be shared.
     */
    public abstract String getProviderAuthorities();

    /**
     * The subclass passes a URL to the listener; null or empty means the format has no web
     * preview. The listener changes views, so it has to be called on the main thread.
     */
    public abstract void loadWebUrl(WebLoadListener webLoadListener);

    /**
     * onStart fires at the start of every preview; onEnd fires when a download or local display
     * settles, or on an invalid Uri or storage failure.
     */
    public interface PreviewLoadListener {
        void onStart();

        void onEnd();
    }

    /**
     * web 加载的是否成功监听
     */
    public interface WebLoadListener {
        /**
         * 返回加载的 url
         *
         * @param url url
         */
        void onLoad(String url);
    }

    /**
     * Parsed form of a stored link: its key, the cached file path, and the creation time used for
     * the 24-hour expiry.
     */
    private static class SymbolicLink {
        String link;
        String fileRealPath;
        long createTime;
    }

    /**
     * Shows one text line per row in a TextView built in code; -1 is passed as the layout id
     * because the view holder does not inflate a layout.
     */
    public static class TextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public TextAdapter(@Nullable List<String> data) {
            super(-1, data);
        }

        @Override
        protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            TextView textView = new TextView(context);
            // dp2px(48) is passed as pixels, so the text size scales with screen density.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp2px(48));
            textView.setTextColor(ContextCompat.getColor(context, R.color.base_text_color_333));
            int padding = DensityUtil.dp2px(20);
            textView.setPadding(padding, 0, padding, 0);
            textView.setIncludeFontPadding(false);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return createBaseViewHolder(textView);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, String s) {
            TextView textView = (TextView) holder.itemView;
            textView.setText(s);
        }
    }

    /**
     * isLoaded marks that the reader reported at least once; isLoadSuccess is null while
     * undecided, true after code 12, and false after a failure code.
     */
    public static class LoadStatus {
        boolean isLoaded;
        Boolean isLoadSuccess;
    }

}
