/*
 * Builds a single image request that puts a bitmap into an ImageView or a Glide Target. Local and
 * string sources go straight to Glide; any other URI is served from a file in the cache directory
 * or downloaded through the OSS helper and then cached there. Callers chain with(), load(),
 * optional size, scale, drawable and listener setters, then call one into() method, which cancels
 * older downloads and triggers the private load(). load() builds shared Glide RequestOptions and
 * picks the source, and download bytes reach Glide on the main thread. For AppCompatActivity
 * contexts a lifecycle observer cancels the download on destroy, and loadComplete() removes that
 * observer.
 */
package com.belnoria.base.oss;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.belnoria.base.IOUtils;
import com.belnoria.base.ImageUtils;
import com.belnoria.base.Logger;
import com.belnoria.base.MD5Utils;
import com.belnoria.base.R;
import com.belnoria.base.uri.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * oss 图片加载处理类
 */
public class OSSGlide {

    /**
     * Shared main-looper handler that toMainThread() uses when the context is not an Activity, so
     * download callbacks can still post UI work.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private Context mContext;
    /**
     * Set by the load() overloads; a null or invalid value makes the private load() go straight to
     * loadFailed().
     */
    private Uri mUri;
    /**
     * 图片的缓存Key
     */
    private String mCacheKey;
    /**
     * 对应用于 ImageView
     */
    private WeakReference<ImageView> mImageViewWeakReference;
    private OnLoadSuccessListener mOnLoadSuccessListener;
    private OnLoadFailedListener mOnLoadFailedListener;
    /**
     * When a load fails, loadFailed() shows this drawable and falls back to mPlaceholder if it is
     * null.
     */
    private Drawable mErrorDrawable;
    private Drawable mPlaceholder;
    /**
     * Null until override() is called; both overloads set width and height together, so a non-null
     * mWidth always comes with a non-null mHeight, each clamped to 1..4096.
     */
    private Integer mWidth;
    private Integer mHeight;
    /**
     * Set only by the three-argument override() and clamped to 0..100; it selects the download
     * overload and adds a suffix to the cache key.
     */
    private Integer mQuality;
    /**
     * String passed to every OSS download call and appended to the cache key; set by scaleType()
     * or, if still null, derived in load() from the view's scale type.
     */
    private String mScaleType;
    private BitmapTransformation[] mBitmapTransformations;
    /**
     * Set by into(Target); into(ImageView) nulls it, so a request draws into one kind of
     * destination at a time.
     */
    private Target mBitmapTarget;
    private BitmapTransitionOptions mBitmapTransitionOptions;
    /**
     * Download started by loadOssPic(); a new into() call or the destroy observer cancels it.
     */
    private OSSAsyncTask mOSSAsyncTask;
    private LifecycleObserver mLifecycleObserver;

    private OSSGlide(Context context) {
        mContext = context;
        if (mContext instanceof AppCompatActivity) {
            // On destroy, the running download is cancelled and the view and target references are
            // dropped, so late callbacks find nothing to update. The observer is only created when
            // mContext is an AppCompatActivity.
            mLifecycleObserver = new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    if (mOSSAsyncTask != null && !mOSSAsyncTask.isCanceled()) {
                        mOSSAsyncTask.cancel();
                        mOSSAsyncTask = null;
                    }

                    if (mImageViewWeakReference != null) {
                        mImageViewWeakReference.clear();
                        mImageViewWeakReference = null;
                    }

                    mBitmapTarget = null;
                    mLifecycleObserver = null;
                }
            };
            ((AppCompatActivity) mContext).getLifecycle().addObserver(mLifecycleObserver);
        }
    }

    /**
     * Returns false and notifies the listener when there is no usable context. A null context
     * reports (true, false), and a finishing or destroyed activity reports (true, true).
     */
    private boolean checkContextValid() {
        if (mContext == null) {
            if (mOnLoadFailedListener != null) {
                mOnLoadFailedListener.onFailed(true, false);
            }
            return false;
        }

        // isDestroyed() returns false for any non-Activity context, so an application or service
        // context always passes this check.
        boolean invalid = isDestroyed(mContext);
        boolean valid = !invalid;

        if (invalid && mOnLoadFailedListener != null) {
            mOnLoadFailedListener.onFailed(true, true);
        }

        return valid;
    }

    private static boolean isDestroyed(Context context) {
        return context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }

    /**
     * Hashes the URI string plus suffixes for size, quality and scale mode, so each variant of the
     * same object gets its own cache file. For example override(200, 100) with scale "mfit" hashes
     * uri + "_W200_H100_Mmfit"; with no override and no scale only the URI string is hashed.
     */
    private String generateCacheKey() {
        if (mUri == null || !mUri.isValid()) {
            return "";
        }

        StringBuilder key = new StringBuilder();
        key.append(mUri.toString());

        // Height is written only inside the width check, which is enough because both override()
        // overloads set the pair together.
        if (mWidth != null) {
            key.append("_");
            key.append("W");
            key.append(mWidth);
            key.append("_");
            key.append("H");
            key.append(mHeight);
        }

        if (mQuality != null) {
            key.append("_");
            key.append("Q");
            key.append(mQuality);
        }

        if (mScaleType != null) {
            key.append("_");
            key.append("M");
            key.append(mScaleType);
        }

        return MD5Utils.encode(key.toString());
    }

    /**
     * Chooses where Glide draws: the live ImageView first, otherwise mBitmapTarget. With any
     * listener set the destination is wrapped in TargetWrapper, so success and failure reach the
     * listeners. isByte is true only for downloaded bytes; with no listener those go into a
     * BitmapImageViewTarget with clearOnDetach() rather than into(imageView). With no destination
     * at all the failure listener receives (true, true).
     */
    private void intoTarget(RequestBuilder requestBuilder, boolean isByte) {
        ImageView imageView = mImageViewWeakReference == null ? null : mImageViewWeakReference.get();

        if (imageView != null) {
            if (mOnLoadFailedListener != null || mOnLoadSuccessListener != null) {
                requestBuilder.into(new TargetWrapper(new BitmapImageViewTarget(imageView)));
            } else if (isByte) {
                requestBuilder.into(new BitmapImageViewTarget(imageView).clearOnDetach());
            } else {
                requestBuilder.into(imageView);
            }
        } else if (mBitmapTarget != null) {
            if (mOnLoadFailedListener != null || mOnLoadSuccessListener != null) {
                requestBuilder.into(new TargetWrapper(mBitmapTarget));
            } else {
                requestBuilder.into(mBitmapTarget);
            }
        } else if (mOnLoadFailedListener != null) {
            mOnLoadFailedListener.onFailed(true, true);
        }
    }

    private boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * Removes the destroy observer once a load has finished or been abandoned, so the activity no
     * longer calls back into this request.
     */
    private void loadComplete() {
        if (mContext instanceof AppCompatActivity && mLifecycleObserver != null) {
            ((AppCompatActivity) mContext).getLifecycle().removeObserver(mLifecycleObserver);
        }
    }

    /**
     * Shows the error drawable (or the placeholder) on whichever destinations exist and notifies
     * the failure listener. It can be called from the download thread, so UI work then goes
     * through toMainThread(). The posted block checks the context and references again, because
     * the destroy observer may have cleared them meanwhile, and reports isTargetInvalid true in
     * that case.
     */
    private void loadFailed() {
        if (mBitmapTarget != null) {
            if (isMainThread()) {
                mBitmapTarget.onLoadFailed(mErrorDrawable == null ? mPlaceholder : mErrorDrawable);

                if (mOnLoadFailedListener != null) {
                    mOnLoadFailedListener.onFailed(false, false);
                }
            } else {
                toMainThread(() -> {
                    if (checkContextValid()) {
                        if (mBitmapTarget != null) {
                            mBitmapTarget.onLoadFailed(mErrorDrawable == null ? mPlaceholder : mErrorDrawable);
                        }

                        if (mOnLoadFailedListener != null) {
                            mOnLoadFailedListener.onFailed(false, mBitmapTarget == null);
                        }
                    }
                });
            }
        }

        ImageView imageView = mImageViewWeakReference == null ? null : mImageViewWeakReference.get();
        if (imageView != null) {
            if (isMainThread()) {
                imageView.setImageDrawable(mErrorDrawable == null ? mPlaceholder : mErrorDrawable);

                if (mOnLoadFailedListener != null) {
                    mOnLoadFailedListener.onFailed(false, false);
                }
            } else {
                toMainThread(() -> {
                    if (checkContextValid()) {
                        if (mImageViewWeakReference != null) {
                            imageView.setImageDrawable(mErrorDrawable == null ? mPlaceholder : mErrorDrawable);
                        }

                        if (mOnLoadFailedListener != null) {
                            mOnLoadFailedListener.onFailed(false, mImageViewWeakReference == null);
                        }
                    }
                });
            }
        }


        // Neither a target nor a live view exists, so only the listener is told, with
        // isTargetInvalid true.
        if (mBitmapTarget == null && imageView == null && mOnLoadFailedListener != null) {
            mOnLoadFailedListener.onFailed(false, true);
        }

        loadComplete();
    }

    /**
     * 从 oss 上加载图片
     */
    private void loadOssPic(RequestOptions requestOptions) {
        // With neither a live view nor a target there is nothing to show, so no download starts
        // and the observer is removed.
        ImageView imageView = mImageViewWeakReference == null ? null : mImageViewWeakReference.get();

        if (imageView == null && mBitmapTarget == null) {
            loadComplete();
            return;
        }

        // Runs off the main thread. It reads the whole object into memory and closes the stream,
        // then gives the bytes to Glide on the main thread with memory and disk caching off. The
        // same bytes are written below to a file named by mCacheKey, which load() checks before
        // downloading again.
        OSS.DownLoadCompletedCallback downLoadCompletedCallback = new OSS.DownLoadCompletedCallback() {
            @Override
            public void onFailure(Exception e) {
                loadFailed();
            }

            @Override
            public void onSuccess(GetObjectResult result) {
                InputStream objectContent = result.getObjectContent();
                if (objectContent == null) {
                    loadFailed();
                    return;
                }

                byte[] bytes = ImageUtils.inputStream2ByteArray(objectContent);
                IOUtils.closeQuietly(objectContent);
                if (bytes == null) {
                    loadFailed();
                    return;
                }

                toMainThread(() -> {
                    RequestOptions options = requestOptions.skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                    setImage(bytes, options);
                });

                loadComplete();

                // Same directory that load() probes, so a later request with an equal cache key
                // reads this file through setImage(File) instead of downloading.
                File directory = new File(mContext.getCacheDir() + File.separator + "image_manager_disk_cache");

                // 创建文件夹
                if (!directory.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    directory.mkdir();
                }

                File file = new File(directory, mCacheKey);
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                    fos.write(bytes);
                    fos.flush();
                } catch (IOException e) {
                    Logger.printStackTrace(e);
                }
                IOUtils.closeQuietly(fos);
            }
        };

        // The overload follows the options set: size plus quality, size only, or neither.
        // mScaleType goes with every call, and load() has already filled it from the view when
        // none was set.
        if (mWidth != null && mQuality != null) {
            mOSSAsyncTask = OSS.asyncDownLoadImage(mUri.getPath(), mWidth, mHeight, mQuality, mScaleType,
                    downLoadCompletedCallback);
        } else if (mWidth != null) {
            mOSSAsyncTask = OSS.asyncDownLoadImage(mUri.getPath(), mWidth, mHeight, mScaleType,
                    downLoadCompletedCallback);
        } else {
            mOSSAsyncTask = OSS.asyncDownLoadImage(mUri.getPath(), mScaleType, downLoadCompletedCallback);
        }

        if (imageView != null) {
            if (mPlaceholder != null) {
                imageView.setImageDrawable(mPlaceholder);
            }

            // The task is tagged on the view so a later into() on this view can cancel it, even
            // from another OSSGlide. The reference is weak, so the tag does not keep a finished
            // task in memory.
            imageView.setTag(R.id.oss_glide_oss_task_key, new WeakReference<>(mOSSAsyncTask));
        }
    }

    /**
     * 在主线程中运行
     *
     * @param runnable runnable
     */
    private void toMainThread(Runnable runnable) {
        // The runnable is dropped when the context is no longer usable. An Activity runs it
        // through runOnUiThread, and any other context posts it to the main-looper handler.
        if (!checkContextValid()) {
            return;
        }

        if (mContext instanceof AppCompatActivity) {
            ((AppCompatActivity) mContext).runOnUiThread(runnable);
        } else if (mContext instanceof Activity) {
            ((Activity) mContext).runOnUiThread(runnable);
        } else {
            HANDLER.post(runnable);
        }
    }

    /**
     * Every call makes a new request; with an AppCompatActivity context the destroy observer is
     * registered at once.
     */
    public static OSSGlide with(Context context) {
        return new OSSGlide(context);
    }

    /**
     * 设置 bitmap 的转换器
     */
    public OSSGlide bitmapTransform(BitmapTransformation... transformations) {
        // Kept as passed and appended after the scale transformation in load(), so these run after
        // the crop or fit.
        mBitmapTransformations = transformations;
        return this;
    }

    public OSSGlide transition(BitmapTransitionOptions transitionOptions) {
        return this;
    }

    /**
     * 设置失败的 drawable
     */
    public OSSGlide errorDrawable(Drawable drawable) {
        mErrorDrawable = drawable;
        return this;
    }

    /**
     * Cancels this instance's running download and drops any earlier Target. It also cancels an
     * unfinished download another request tagged on the same view, so only the newest request
     * writes into it. A null view reports (true, false) and removes the observer.
     */
    public void into(ImageView imageView) {
        if (!checkContextValid()) {
            return;
        }

        if (mOSSAsyncTask != null && !mOSSAsyncTask.isCanceled()) {
            mOSSAsyncTask.cancel();
            mOSSAsyncTask = null;
        }

        mBitmapTarget = null;

        if (imageView == null) {
            if (mOnLoadFailedListener != null) {
                mOnLoadFailedListener.onFailed(true, false);
            }
            loadComplete();
            return;
        }

        WeakReference<OSSAsyncTask> ossAsyncTaskWeakReference =
                (WeakReference<OSSAsyncTask>) imageView.getTag(R.id.oss_glide_oss_task_key);

        if (ossAsyncTaskWeakReference != null) {
            OSSAsyncTask ossAsyncTask = ossAsyncTaskWeakReference.get();
            // Finished or already cancelled tasks are left alone; the weak reference is cleared in
            // every case.
            if (ossAsyncTask != null && !ossAsyncTask.isCanceled() && !ossAsyncTask.isCompleted()) {
                ossAsyncTask.cancel();
            }

            ossAsyncTaskWeakReference.clear();
        }

        // Only a weak reference is kept, so a pending download does not keep the view alive.
        mImageViewWeakReference = new WeakReference<>(imageView);

        load();
    }

    /**
     * Sets the {@link String} to use to identify the resource.
     */
    public OSSGlide load(String url) {
        mUri = Uri.parse(url);
        return this;
    }

    public OSSGlide onLoadFailedListener(OnLoadFailedListener listener) {
        mOnLoadFailedListener = listener;
        return this;
    }

    public OSSGlide onLoadSuccessListener(OnLoadSuccessListener listener) {
        mOnLoadSuccessListener = listener;
        return this;
    }

    /**
     * 设置指定尺寸，默认为原图大小.
     * 宽高限制在 [1,4096]
     */
    public OSSGlide override(int width, final int height) {
        // Out-of-range values are clamped rather than rejected: override(0, 5000) stores width 1
        // and height 4096.
        mWidth = width;

        if (mWidth < 1) {
            mWidth = 1;
        } else if (mWidth > 4096) {
            mWidth = 4096;
        }

        mHeight = height;

        if (mHeight < 1) {
            mHeight = 1;
        } else if (mHeight > 4096) {
            mHeight = 4096;
        }

        return this;
    }

    /**
     * 设置指定尺寸和质量，质量限制在 [0,100]
     */
    public OSSGlide override(int width, int height, final int quality) {
        mWidth = width;

        if (mWidth < 1) {
            mWidth = 1;
        } else if (mWidth > 4096) {
            mWidth = 4096;
        }

        mHeight = height;

        if (mHeight < 1) {
            mHeight = 1;
        } else if (mHeight > 4096) {
            mHeight = 4096;
        }

        // Quality is clamped the same way: override(100, 100, 150) stores quality 100 and
        // override(100, 100, -5) stores 0.
        mQuality = quality;

        if (mQuality < 0) {
            mQuality = 0;
        } else if (mQuality > 100) {
            mQuality = 100;
        }

        return this;
    }

    public OSSGlide placeholder(Drawable drawable) {
        mPlaceholder = drawable;
        return this;
    }

    /**
     * 设置缩略模式
     */
    public OSSGlide scaleType(ImageView.ScaleType scaleType) {
        // A null argument keeps any earlier value. FIT_CENTER, CENTER_CROP and FIT_XY each map to
        // their own string, and every other type maps to the FIT_CENTER string. Any value set here
        // also stops load() from deriving one from the view.
        if (scaleType != null) {
            if (ImageView.ScaleType.FIT_CENTER == scaleType) {
                mScaleType = "lfit";
            } else if (ImageView.ScaleType.CENTER_CROP == scaleType) {
                mScaleType = "mfit";
            } else if (ImageView.ScaleType.FIT_XY == scaleType) {
                mScaleType = "fixed";
            } else {
                mScaleType = "lfit";
            }
        }

        return this;
    }

    public OSSGlide errorDrawable(int errorId) {
        // The drawable is looked up at once through mContext, so the context passed to with() is
        // what resolves it.
        mErrorDrawable = ContextCompat.getDrawable(mContext, errorId);
        return this;
    }

    public OSSGlide load(android.net.Uri uri) {
        mUri = Uri.fromAndroidUri(uri);
        return this;
    }

    public OSSGlide placeholder(int placeHolderResId) {
        mPlaceholder = ContextCompat.getDrawable(mContext, placeHolderResId);
        return this;
    }

    /**
     * 设置请求 URI
     */
    public OSSGlide load(Uri uri) {
        mUri = uri;
        return this;
    }

    /**
     * Builds the options every source shares: placeholder, error drawable, optional size,
     * fit-center downsampling, and a scale transformation followed by any custom ones. It then
     * chooses the source by URI type.
     */
    private void load() {
        if (mUri == null || !mUri.isValid()) {
            loadFailed();
            return;
        }

        // Memory and disk caching stay on for every path; only the downloaded-bytes path in
        // loadOssPic() turns both off.
        RequestOptions requestOptions = new RequestOptions().skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        if (mPlaceholder != null) {
            requestOptions = requestOptions.placeholder(mPlaceholder);
        }

        if (mErrorDrawable != null) {
            requestOptions = requestOptions.error(mErrorDrawable);
        }

        if (mWidth != null) {
            requestOptions = requestOptions.override(mWidth, mHeight);
        }

        requestOptions = requestOptions.downsample(DownsampleStrategy.FIT_CENTER);

        List<BitmapTransformation> transformationList = new ArrayList<>();

        ImageView imageView = mImageViewWeakReference == null ? null : mImageViewWeakReference.get();
        // 未指定缩略模式时，根据 ImageView 的 ScaleType 确定
        if (mScaleType == null && imageView != null) {
            // Without an explicit scale mode the view decides both the Glide transformation and
            // the download string: CENTER_CROP gives CenterCrop and "mfit", CENTER_INSIDE gives
            // CenterInside and "lfit", and the rest use FitCenter with "fixed" for FIT_XY, "fill"
            // for CENTER and "lfit" otherwise. The string is stored in mScaleType, so it also
            // enters the cache key.
            ImageView.ScaleType scaleType = imageView.getScaleType();
            if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                transformationList.add(new CenterCrop());
                mScaleType = "mfit";
            } else if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
                transformationList.add(new CenterInside());
                mScaleType = "lfit";
            } else {
                transformationList.add(new FitCenter());

                if (scaleType == ImageView.ScaleType.FIT_XY) {
                    mScaleType = "fixed";
                } else if (scaleType == ImageView.ScaleType.CENTER) {
                    mScaleType = "fill";
                } else {
                    mScaleType = "lfit";
                }
            }
        } else if ("mfit".equals(mScaleType) || "fill".equals(mScaleType)) {
            // With an explicit mode only "mfit" and "fill" get CenterCrop. Anything else gets
            // FitCenter, including a Target with no view and no mode, where mScaleType stays null.
            transformationList.add(new CenterCrop());
        } else {
            transformationList.add(new FitCenter());
        }

        if (mBitmapTransformations != null && mBitmapTransformations.length > 0) {
            transformationList.addAll(Arrays.asList(mBitmapTransformations));
        }

        // MultiTransformation applies the list in order, so the scale crop or fit runs before the
        // custom transformations.
        requestOptions = requestOptions.transform(new MultiTransformation<>(transformationList));

        // URI types 0 and 1 are loaded by Glide directly and never touch the download or its cache
        // file. Type 0 prefers the Android Uri, then a file path, and passes a null File when the
        // path is empty.
        if (mUri.getUriType() == 0) {
            if (mUri.getAndroidUri() != null) {
                setImage(mUri.getAndroidUri(), requestOptions);
            } else {
                String path = mUri.getPath();
                if (TextUtils.isEmpty(path)) {
                    setImage((File) null, requestOptions);
                } else {
                    setImage(new File(path), requestOptions);
                }
            }

            loadComplete();
            return;
        } else if (mUri.getUriType() == 1) {
            setImage(mUri.getPath(), requestOptions);
            loadComplete();
            return;
        }

        // Every other type is downloaded; the key must be built after the scale mode is settled
        // above because it includes mScaleType.
        mCacheKey = generateCacheKey();
        File diskFilePath = new File(mContext.getCacheDir() + File.separator + "image_manager_disk_cache" +
                File.separator + mCacheKey);

        // A file left by an earlier download goes to Glide with the normal options; otherwise the
        // download starts and later writes its bytes to this same path.
        if (diskFilePath.exists()) {
            setImage(diskFilePath, requestOptions);
        } else {
            loadOssPic(requestOptions);
        }
    }

    /**
     * Each setImage overload checks the context again, which matters for the byte overload run
     * later from a posted runnable. An exception thrown while building or starting the Glide
     * request becomes loadFailed().
     */
    private void setImage(File model, RequestOptions requestOptions) {
        if (!checkContextValid()) {
            return;
        }

        try {
            intoTarget(Glide.with(mContext).asBitmap().load(model).apply(requestOptions), false);
        } catch (Exception e) {
            Logger.printStackTrace(e);
            loadFailed();
        }
    }

    private void setImage(String model, RequestOptions requestOptions) {
        if (!checkContextValid()) {
            return;
        }
        try {
            intoTarget(Glide.with(mContext).asBitmap().load(model).apply(requestOptions), false);
        } catch (Exception e) {
            Logger.printStackTrace(e);
            loadFailed();
        }
    }

    /**
     * Only this overload passes isByte true, which changes the view target intoTarget() picks when
     * no listener is set.
     */
    private void setImage(byte[] bytes, RequestOptions requestOptions) {
        if (!checkContextValid()) {
            return;
        }
        try {
            intoTarget(Glide.with(mContext).asBitmap().load(bytes).apply(requestOptions), true);
        } catch (Exception e) {
            Logger.printStackTrace(e);
            loadFailed();
        }
    }

    private void setImage(android.net.Uri uri, RequestOptions requestOptions) {
        if (!checkContextValid()) {
            return;
        }
        try {
            intoTarget(Glide.with(mContext).asBitmap().load(uri).apply(requestOptions), false);
        } catch (Exception e) {
            Logger.printStackTrace(e);
            loadFailed();
        }
    }

    /**
     * 如果设置了 {@link OnLoadFailedListener}, {@link OnLoadSuccessListener}，则使用 {@link TargetWrapper}，
     * 否则不使用
     */
    public <Y extends Target> void into(Y target) {
        // Counterpart of into(ImageView) for custom targets. It cancels this instance's download;
        // if a view was set earlier, it cancels the unfinished download tagged on that view,
        // removes the tag and forgets the view, so the image reaches only the target. A null
        // target reports (true, false).
        if (!checkContextValid()) {
            return;
        }

        if (mOSSAsyncTask != null && !mOSSAsyncTask.isCanceled()) {
            mOSSAsyncTask.cancel();
            mOSSAsyncTask = null;
        }

        if (mImageViewWeakReference != null) {
            ImageView imageView = mImageViewWeakReference.get();

            if (imageView != null) {
                WeakReference<OSSAsyncTask> ossAsyncTaskWeakReference =
                        (WeakReference<OSSAsyncTask>) imageView.getTag(R.id.oss_glide_oss_task_key);

                if (ossAsyncTaskWeakReference != null) {
                    OSSAsyncTask ossAsyncTask = ossAsyncTaskWeakReference.get();
                    if (ossAsyncTask != null && !ossAsyncTask.isCanceled() && !ossAsyncTask.isCompleted()) {
                        ossAsyncTask.cancel();
                    }

                    ossAsyncTaskWeakReference.clear();
                }

                imageView.setTag(R.id.oss_glide_oss_task_key, null);
            }

            mImageViewWeakReference.clear();
            mImageViewWeakReference = null;
        }

        if (target == null) {
            if (mOnLoadFailedListener != null) {
                mOnLoadFailedListener.onFailed(true, false);
            }
            loadComplete();
            return;
        }

        // load() checks the view reference first and it is null here, so the scale mode is not
        // derived from a view.
        mBitmapTarget = target;
        load();
    }

    /**
     * 加载失败的回调
     */
    public interface OnLoadFailedListener {
        /**
         * isContextInvalid is true when the context was null or a finishing or destroyed activity.
         * isTargetInvalid is true when there was no view or target to receive the image.
         */
        void onFailed(boolean isContextInvalid, boolean isTargetInvalid);
    }

    public interface OnLoadSuccessListener {
        /**
         * OSSGlide 加载成功，本地图片也会有回调
         */
        void onSuccess();
    }

    /**
     * Forwards every Target call to the wrapped target, skipping it when null, and adds listener
     * calls on success and failure. As an inner class it reads the enclosing request's listeners
     * when Glide calls back.
     */
    public class TargetWrapper implements Target {
        private final Target target;

        public TargetWrapper(Target target) {
            this.target = target;
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            if (target != null) {
                target.onLoadStarted(placeholder);
            }
        }

        @Override
        public void onResourceReady(Object resource, Transition transition) {
            // Glide hands the resource over as Object; the Bitmap cast holds because every request
            // built here uses asBitmap().
            onResourceReady((Bitmap) resource, transition);
        }

        public void onResourceReady(Bitmap resource, Transition transition) {
            if (target != null) {
                target.onResourceReady(resource, transition);
            }

            if (mOnLoadSuccessListener != null) {
                mOnLoadSuccessListener.onSuccess();
            }
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            if (target != null) {
                target.onLoadFailed(errorDrawable);
            }

            // Failures reported by Glide pass (false, false): the context and destination were
            // usable but the image did not load.
            if (mOnLoadFailedListener != null) {
                mOnLoadFailedListener.onFailed(false, false);
            }
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
            if (target != null) {
                target.onLoadCleared(placeholder);
            }
        }

        @Override
        public void getSize(SizeReadyCallback cb) {
            if (target != null) {
                target.getSize(cb);
            }
        }

        @Override
        public void removeCallback(SizeReadyCallback cb) {
            if (target != null) {
                target.removeCallback(cb);
            }
        }

        @Override
        public void setRequest(Request request) {
            if (target != null) {
                target.setRequest(request);
            }
        }

        @Override
        public Request getRequest() {
            return target != null ? target.getRequest() : null;
        }

        @Override
        public void onStart() {
            if (target != null) {
                target.onStart();
            }
        }

        @Override
        public void onStop() {
            if (target != null) {
                target.onStop();
            }
        }

        @Override
        public void onDestroy() {
            if (target != null) {
                target.onDestroy();
            }
        }
    }
}
