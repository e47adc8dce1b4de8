/*
 * Wraps one shared OSS SDK client in a singleton for downloading, uploading, deleting and
 * inspecting objects in a bucket chosen by a caller-supplied function. init must run first: it
 * stores the bucket-name function and builds the client, and every operation reaches checkInit,
 * which throws until init has run. Asynchronous methods build a request, hand it to the client and
 * turn the SDK's two-exception completion callback into the small single-exception interfaces
 * declared here. Synchronous methods block on the client call, log client and service exceptions,
 * and return false or null instead. Image downloads build a processing parameter that asks the
 * server to resize, and optionally recompress, the image before sending it.
 */
package com.belnoria.base.oss

import android.graphics.Bitmap
import android.net.Uri
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest
import com.alibaba.sdk.android.oss.model.DeleteObjectResult
import com.alibaba.sdk.android.oss.model.GetObjectRequest
import com.alibaba.sdk.android.oss.model.GetObjectResult
import com.alibaba.sdk.android.oss.model.HeadObjectRequest
import com.alibaba.sdk.android.oss.model.HeadObjectResult
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.belnoria.base.GlobalParamUtils
import com.belnoria.base.ImageUtils
import com.belnoria.base.Logger

object OSS {

    /**
     * All four callback interfaces share one contract: onFailure gets null either when the SDK
     * reports success without a result or when it reports failure with neither a client nor a
     * service exception set.
     */
    interface DeleteCompletedCallback {
        fun onSuccess(result: DeleteObjectResult)
        fun onFailure(exception: Exception?)
    }

    interface DownLoadCompletedCallback {
        fun onSuccess(result: GetObjectResult)
        fun onFailure(exception: Exception?)
    }

    interface QueryMetadataCallback {
        fun onSuccess(metadata: ObjectMetadata)
        fun onFailure(exception: Exception?)
    }

    interface UploadCompletedCallback {
        fun onSuccess(result: PutObjectResult)
        fun onFailure(exception: Exception?)
    }

    /**
     * Assigned only by init; checkInit tests isInitialized first, so callers get a descriptive
     * NullPointerException rather than Kotlin's uninitialized-property error.
     */
    private lateinit var mOSSClient: OSSClient

    /**
     * Called afresh for each request, so the bucket can change between calls without running init
     * again.
     */
    private var bucketNameBuilder: () -> String = { "" }

    /**
     * Must be called before any other method. Calling it again replaces both the client and the
     * bucket function for all later requests, including those made from other threads.
     */
    fun init(
        endPoint: String,
        accessKeyId: String,
        secretKey: String,
        configuration: ClientConfiguration? = null,
        bucketNameBuilder: () -> String
    ) {
        OSS.bucketNameBuilder = bucketNameBuilder
        val credentialProvider = OSSPlainTextAKSKCredentialProvider(accessKeyId, secretKey)
        // A caller-supplied configuration is used unchanged; otherwise connect and socket timeouts
        // are 15 seconds, at most 10 requests run at once and failed requests are retried up to 2
        // times.
        val config = configuration ?: ClientConfiguration().apply {
            connectionTimeout = 15 * 1000
            socketTimeout = 15 * 1000
            maxConcurrentRequest = 10
            maxErrorRetry = 2
        }
        // Depends on GlobalParamUtils already holding the application context, since the client is
        // built from it.
        mOSSClient =
            OSSClient(GlobalParamUtils.requireApplicationContext(), endPoint, credentialProvider, config)
    }

    /**
     * The three shorter asyncDownLoad overloads pass null for the processing string and/or
     * progress listener and delegate to the four-argument version.
     */
    @JvmStatic
    fun asyncDownLoad(objectKey: String?, callback: DownLoadCompletedCallback?): OSSAsyncTask<*> {
        return asyncDownLoad(objectKey, null, null, callback)
    }

    @JvmStatic
    fun asyncDownLoad(
        objectKey: String?,
        xossProcess: String?,
        callback: DownLoadCompletedCallback?
    ): OSSAsyncTask<*> {
        return asyncDownLoad(objectKey, xossProcess, null, callback)
    }

    @JvmStatic
    fun asyncDownLoad(
        objectKey: String?,
        downloadProgressCallback: OSSProgressCallback<GetObjectRequest>?,
        callback: DownLoadCompletedCallback?
    ): OSSAsyncTask<*> {
        return asyncDownLoad(objectKey, null, downloadProgressCallback, callback)
    }

    @JvmStatic
    fun asyncDownLoad(
        objectKey: String?,
        xossProcess: String?,
        downloadProgressCallback: OSSProgressCallback<GetObjectRequest>?,
        callback: DownLoadCompletedCallback?
    ): OSSAsyncTask<*> {
        checkInit()
        val get = GetObjectRequest(bucketNameBuilder(), objectKey)
        get.setProgressListener(downloadProgressCallback)
        // Only a null xossProcess is skipped; an empty string is still set on the request, whereas
        // downLoad skips both null and empty.
        xossProcess?.also {
            get.setxOssProcess(xossProcess)
        }
        return mOSSClient.asyncGetObject(
            get,
            object : OSSCompletedCallback<GetObjectRequest, GetObjectResult> {
                override fun onSuccess(request: GetObjectRequest?, result: GetObjectResult?) {
                    // The caller's callback is optional; a success with a null result is reported
                    // as onFailure(null).
                    callback?.apply {
                        if (result != null) {
                            onSuccess(result)
                        } else {
                            onFailure(null)
                        }
                    }
                }

                override fun onFailure(
                    request: GetObjectRequest?,
                    e1: ClientException?,
                    e2: ServiceException?
                ) {
                    // A client-side exception takes precedence over a service exception; if the
                    // SDK passes neither, the caller receives onFailure(null).
                    callback?.onFailure(e1 ?: e2)
                }
            })
    }

    @JvmStatic
    fun asyncDownLoadImage(objectKey: String?, callback: DownLoadCompletedCallback?): OSSAsyncTask<*> {
        return asyncDownLoadImage(objectKey, null, callback)
    }

    @JvmStatic
    fun asyncDownLoadImage(
        objectKey: String?,
        imageProcess: String?,
        callback: DownLoadCompletedCallback?
    ): OSSAsyncTask<*> {
        // Without a size the server is asked for at most 4096 by 4096. For example imageProcess
        // "lfit" gives "image/resize,m_lfit,w_4096,h_4096", while null or empty falls back to
        // m_fill.
        return asyncDownLoad(
            objectKey,
            "image/resize,m_${if (imageProcess.isNullOrEmpty()) "fill" else imageProcess},w_4096,h_4096",
            null, callback
        )
    }

    @JvmStatic
    fun asyncDownLoadImage(
        objectKey: String?,
        width: Int,
        height: Int,
        callback: DownLoadCompletedCallback?
    ): OSSAsyncTask<*> {
        return asyncDownLoadImage(objectKey, width, height, null, callback)
    }

    @JvmStatic
    fun asyncDownLoadImage(
        objectKey: String?,
        width: Int,
        height: Int,
        imageProcess: String?,
        callback: DownLoadCompletedCallback?
    ): OSSAsyncTask<*> {
        // The mode is given without its "m_" prefix; for example width 200, height 100 and a null
        // mode produce "image/resize,m_fill,w_200,h_100".
        return asyncDownLoad(
            objectKey,
            "image/resize,m_${if (imageProcess.isNullOrEmpty()) "fill" else imageProcess},w_$width,h_$height",
            null, callback
        )
    }

    @JvmStatic
    fun asyncDownLoadImage(
        objectKey: String?,
        width: Int,
        height: Int,
        quality: Int,
        callback: DownLoadCompletedCallback?
    ): OSSAsyncTask<*> {
        return asyncDownLoadImage(objectKey, width, height, quality, null, callback)
    }

    @JvmStatic
    fun asyncDownLoadImage(
        objectKey: String?,
        width: Int,
        height: Int,
        quality: Int,
        imageProcess: String?,
        callback: DownLoadCompletedCallback?
    ): OSSAsyncTask<*> {
        // Quality is appended as given, with no range check, unlike downLoadImage: width 200,
        // height 100, quality 80 yields "image/resize,m_fill,w_200,h_100/quality,Q_80".
        return asyncDownLoad(
            objectKey,
            "image/resize,m_${if (imageProcess.isNullOrEmpty()) "fill" else imageProcess},w_$width,h_$height/quality,Q_${quality}",
            null, callback
        )
    }

    @JvmStatic
    fun asyncQueryMetadata(
        objectKey: String?,
        metadataCallback: QueryMetadataCallback?
    ): OSSAsyncTask<*> {
        checkInit()
        val head = HeadObjectRequest(bucketNameBuilder(), objectKey)
        return mOSSClient.asyncHeadObject(
            head,
            object : OSSCompletedCallback<HeadObjectRequest, HeadObjectResult> {
                override fun onSuccess(request: HeadObjectRequest?, result: HeadObjectResult?) {
                    metadataCallback?.apply {
                        val meta = result?.metadata
                        // Success is reported only when both the request and the result's metadata
                        // are non-null; every other case goes to onFailure(null).
                        if (request != null && meta != null) {
                            onSuccess(meta)
                        } else {
                            onFailure(null)
                        }
                    }
                }

                override fun onFailure(
                    request: HeadObjectRequest?,
                    e1: ClientException?,
                    e2: ServiceException?
                ) {
                    metadataCallback?.onFailure(e1 ?: e2)
                }
            })
    }

    @JvmStatic
    fun asyncUpload(
        objectKey: String?,
        filePath: String?,
        callback: UploadCompletedCallback?
    ): OSSAsyncTask<*> {
        // bucketNameBuilder runs while the request is being built, before asyncUploadInner reaches
        // checkInit.
        return asyncUploadInner(PutObjectRequest(bucketNameBuilder(), objectKey, filePath), null, callback)
    }

    @JvmStatic
    fun asyncUpload(
        objectKey: String?,
        filePath: String?,
        metadata: ObjectMetadata?,
        callback: UploadCompletedCallback?
    ): OSSAsyncTask<*> {
        return asyncUploadInner(PutObjectRequest(bucketNameBuilder(), objectKey, filePath, metadata), null, callback)
    }

    @JvmStatic
    fun asyncUpload(
        objectKey: String?,
        filePath: String?,
        metadata: ObjectMetadata?,
        uploadProgressCallback: OSSProgressCallback<PutObjectRequest>?,
        callback: UploadCompletedCallback?
    ): OSSAsyncTask<*> {
        return asyncUploadInner(
            PutObjectRequest(
                bucketNameBuilder(),
                objectKey,
                filePath,
                metadata
            ), uploadProgressCallback, callback
        )
    }

    /**
     * The Uri overloads mirror the file-path ones, building the PutObjectRequest from a content
     * Uri instead of a path.
     */
    @JvmStatic
    fun asyncUpload(objectKey: String?, fileUri: Uri?, callback: UploadCompletedCallback?): OSSAsyncTask<*> {
        return asyncUploadInner(PutObjectRequest(bucketNameBuilder(), objectKey, fileUri), null, callback)
    }

    @JvmStatic
    fun asyncUpload(
        objectKey: String?,
        fileUri: Uri?,
        metadata: ObjectMetadata?,
        callback: UploadCompletedCallback?
    ): OSSAsyncTask<*> {
        return asyncUploadInner(PutObjectRequest(bucketNameBuilder(), objectKey, fileUri, metadata), null, callback)
    }

    @JvmStatic
    fun asyncUpload(
        objectKey: String?,
        fileUri: Uri?,
        metadata: ObjectMetadata?,
        uploadProgressCallback: OSSProgressCallback<PutObjectRequest>?,
        callback: UploadCompletedCallback?
    ): OSSAsyncTask<*> {
        return asyncUploadInner(
            PutObjectRequest(
                bucketNameBuilder(),
                objectKey,
                fileUri,
                metadata
            ), uploadProgressCallback, callback
        )
    }

    @JvmStatic
    fun asyncDelete(objectKey: String?, callback: DeleteCompletedCallback?): OSSAsyncTask<*> {
        checkInit()
        val delete = DeleteObjectRequest(bucketNameBuilder(), objectKey)
        // Same result mapping as asyncDownLoad: a null result or missing exceptions become
        // onFailure(null).
        return mOSSClient.asyncDeleteObject(delete,
            object : OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult> {
                override fun onSuccess(request: DeleteObjectRequest?, result: DeleteObjectResult?) {
                    callback?.apply {
                        if (result != null) {
                            onSuccess(result)
                        } else {
                            onFailure(null)
                        }
                    }
                }

                override fun onFailure(
                    request: DeleteObjectRequest?,
                    e1: ClientException?,
                    e2: ServiceException?
                ) {
                    callback?.onFailure(e1 ?: e2)
                }
            })
    }

    /**
     * Shared tail of every asyncUpload overload, so the initialization check, progress wiring and
     * result mapping happen in one place.
     */
    private fun asyncUploadInner(
        request: PutObjectRequest,
        uploadProgressCallback: OSSProgressCallback<PutObjectRequest>?,
        callback: UploadCompletedCallback?
    ): OSSAsyncTask<*> {
        checkInit()
        // The progress callback is stored on the request itself, replacing any set before; null is
        // allowed.
        request.progressCallback = uploadProgressCallback
        return mOSSClient.asyncPutObject(request,
            object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                    callback?.apply {
                        if (result != null) {
                            onSuccess(result)
                        } else {
                            onFailure(null)
                        }
                    }
                }

                override fun onFailure(
                    request: PutObjectRequest?,
                    e1: ClientException?,
                    e2: ServiceException?
                ) {
                    callback?.onFailure(e1 ?: e2)
                }

            })
    }

    /**
     * Called at the start of each operation so that using the object before init fails immediately
     * with a clear message.
     */
    private fun checkInit() {
        if (!::mOSSClient.isInitialized) {
            throw NullPointerException("call this method must call init method before")
        }
    }


    @JvmStatic
    fun isFileExist(objectKey: String?): Boolean {
        checkInit()
        return try {
            mOSSClient.doesObjectExist(bucketNameBuilder(), objectKey)
        } catch (e: ClientException) {
            Logger.printStackTrace(e)
            false
        } catch (e: ServiceException) {
            Logger.printStackTrace(e)
            false
        }
    }

    @JvmStatic
    fun delete(objectKey: String?): Boolean {
        checkInit()
        val request = DeleteObjectRequest(bucketNameBuilder(), objectKey)
        return try {
            mOSSClient.deleteObject(request)
            true
        } catch (e: ClientException) {
            Logger.printStackTrace(e)
            false
        } catch (e: ServiceException) {
            Logger.printStackTrace(e)
            false
        }
    }

    @JvmStatic
    @JvmOverloads
    fun downLoad(objectKey: String?, xossProcess: String? = null): GetObjectResult? {
        checkInit()
        val getObjectRequest = GetObjectRequest(bucketNameBuilder(), objectKey)
        if (!xossProcess.isNullOrEmpty()) {
            getObjectRequest.setxOssProcess(xossProcess)
        }
        return try {
            mOSSClient.getObject(getObjectRequest)
        } catch (e: ClientException) {
            Logger.printStackTrace(e)
            null
        } catch (e: ServiceException) {
            Logger.printStackTrace(e)
            null
        }
    }

    /**
     *
     * @param width 单位：像素
     * @param height 单位：像素
     * @param imageProcess m_ 与下行
     * ① m_lfit：等比缩放，缩略图为限定在指定w与h的矩形内的最大图片。
    ② m_mfit：等比缩放，缩略图为延伸出指定w与h的矩形框外的最小图片。
    ③ m_fill（默认值）：将原图等比缩放为延伸出指定w与h的矩形框外的最小图片，之后将超出的部分进行居中裁剪。
    ④ m_pad：将原图等比缩放为限定在指定w与h的矩形内的最大图片，之后通过漫面颜色padcolor_0xFFFFFF（默认色值为0xFFFFFF，代表白色）填充空白部分。
    ⑤ m_fixed：固定宽高，将延伸出指定w与h的矩形框外的部分进行居中裁剪。
     * @param quality 1~100
     * @return Bitmap
     */
    @JvmStatic
    @JvmOverloads
    fun downLoadImage(
        objectKey: String?,
        width: Int? = null,
        height: Int? = null,
        quality: Int? = null,
        imageProcess: String? = null
    ): Bitmap? {
        checkInit()
        // With every default, the parameter becomes "image/resize,m_fill,w_4096,h_4096"; a width
        // of 300 alone gives "w_300,h_4096".
        val sb = StringBuilder("image/resize")
        sb.append(
            ",m_${if (imageProcess.isNullOrEmpty()) "fill" else imageProcess}" +
                    ",w_${width ?: 4096},h_${height ?: 4096}"
        )
        // A quality outside 0..100, such as 150, is left out rather than sent; 0 passes this check
        // even though the documented range starts at 1.
        if (quality != null && quality in 0..100) {
            sb.append("/quality,Q_${quality}")
        }
        val getObjectRequest = GetObjectRequest(bucketNameBuilder(), objectKey)
        getObjectRequest.setxOssProcess(sb.toString())
        return try {
            // The response's content stream goes to ImageUtils.inputStream2Bitmap and whatever it
            // returns is passed back, so null can also come from that helper, not only from the
            // caught exceptions.
            ImageUtils.inputStream2Bitmap(mOSSClient.getObject(getObjectRequest)?.objectContent)
        } catch (e: ClientException) {
            Logger.printStackTrace(e)
            null
        } catch (e: ServiceException) {
            Logger.printStackTrace(e)
            null
        }
    }

    @JvmStatic
    fun queryMetadata(objectKey: String?): ObjectMetadata? {
        checkInit()
        val request = HeadObjectRequest(bucketNameBuilder(), objectKey)
        return try {
            mOSSClient.headObject(request)?.metadata
        } catch (e: ClientException) {
            Logger.printStackTrace(e)
            null
        } catch (e: ServiceException) {
            Logger.printStackTrace(e)
            null
        }
    }

    @JvmStatic
    @JvmOverloads
    fun upload(objectKey: String?, filePath: String?, metadata: ObjectMetadata? = null): Boolean {
        checkInit()
        val request = PutObjectRequest(bucketNameBuilder(), objectKey, filePath, metadata)
        return try {
            mOSSClient.putObject(request)
            true
        } catch (e: ClientException) {
            Logger.printStackTrace(e)
            false
        } catch (e: ServiceException) {
            Logger.printStackTrace(e)
            false
        }
    }

    @JvmStatic
    @JvmOverloads
    fun upload(objectKey: String?, fileUri: Uri?, metadata: ObjectMetadata? = null): Boolean {
        checkInit()
        val request = PutObjectRequest(bucketNameBuilder(), objectKey, fileUri, metadata)
        return try {
            mOSSClient.putObject(request)
            true
        } catch (e: ClientException) {
            Logger.printStackTrace(e)
            false
        } catch (e: ServiceException) {
            Logger.printStackTrace(e)
            false
        }
    }

}
