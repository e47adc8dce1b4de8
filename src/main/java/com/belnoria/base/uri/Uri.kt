/*
 * Wraps a location that may be a local file path, an http or https URL, an OSS object path or a
 * platform content Uri, and fills in name, size, MIME and dates for it. The companion factories
 * pick a constructor either from an explicit type or from the string's prefix. The path
 * constructor derives what it can at once from the file system or the URL text. Content Uris and
 * OSS objects get their details from a ContentResolver query or an OSS metadata request, run
 * either synchronously or in the background with a callback. The two isQuery flags record that
 * such a query has finished, whether or not it succeeded, and every field crosses processes
 * through a Parcel in one fixed order.
 */
package com.belnoria.base.uri

import android.content.ContentResolver
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import android.text.TextUtils
import androidx.annotation.IntDef
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.belnoria.base.GlobalParamUtils
import com.belnoria.base.Logger
import com.belnoria.base.mime.MimeUtils
import com.belnoria.base.oss.OSS
import java.io.File
import java.nio.file.Files
import java.nio.file.Paths
import java.nio.file.attribute.BasicFileAttributes
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import android.net.Uri as AndroidUri

/**
 * 自定义的Uri，支持本地文件、网络文件、OSS文件以及原生Uri，支持序列化
 */
class Uri : Parcelable {

    /**
     * 获取文件类型
     *
     * 参阅[Type]
     */
    @Type
    val uriType: Int

    /**
     * 获取文件路径
     */
    var path: String? = null
        private set

    /**
     * Holds -1 (INVALID_VALUE) when the size is unknown. The file and OSS paths turn a zero length
     * into -1, but a MediaStore SIZE value is stored exactly as read.
     */
    var size = INVALID_VALUE.toLong()

    /**
     * 获取文件名称
     */
    var name: String? = null

    /**
     * 文件的MIME
     */
    var mime: String? = null

    /**
     * 内部文件的uri
     */
    var androidUri: AndroidUri? = null
        private set

    /**
     * 绑定的Uri
     */
    var bindUri: Uri? = null

    /**
     * Set once queryAndroidInfo has run, or once there was no androidUri to query, even if the
     * query threw; the flag is carried through the Parcel.
     */
    var isQueryAndroidUriInfo: Boolean = false
        private set
    /**
     * Set after an OSS metadata request completes, whether it succeeded or failed.
     */
    var isQueryOSSInfo: Boolean = false
        private set
    /**
     * Both dates are seconds since the epoch, as stored by the file constructor and by the
     * MediaStore query; null means unknown and is written to a Parcel as -1.
     */
    var createDate: Long? = null // 创建日期
    var modifiedDate: Long? = null // 修改日期

    /**
     * The constructors clear path for a missing local file or a non-http URL, which makes such a
     * Uri invalid here.
     */
    val isValid: Boolean
        get() = (!TextUtils.isEmpty(path) || androidUri != null)

    /**
     * Source retention means only lint checks uriType against the three constants; at runtime any
     * Int is accepted.
     */
    @IntDef(TYPE_FILE, TYPE_NET, TYPE_OSS)
    @Retention(AnnotationRetention.SOURCE)
    annotation class Type;

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side alone shifts
     * every later field. A stored -1 date becomes null, so a real timestamp of -1 cannot
     * round-trip.
     */
    constructor(parcel: Parcel) {
        uriType = parcel.readInt()
        androidUri = parcel.readParcelable(AndroidUri::class.java.classLoader)
        path = parcel.readString()
        size = parcel.readLong()
        name = parcel.readString()
        mime = parcel.readString()
        bindUri = parcel.readParcelable(Uri::class.java.classLoader)
        isQueryAndroidUriInfo = parcel.readByte().toInt() != 0
        isQueryOSSInfo = parcel.readByte().toInt() != 0
        val createTimeInMillis = parcel.readLong()
        this.createDate = if (createTimeInMillis == -1L) null else createTimeInMillis
        val modifiedTimeInMillis = parcel.readLong()
        this.modifiedDate = if (modifiedTimeInMillis == -1L) null else modifiedTimeInMillis
    }

    /**
     * 传入路径和类型。
     *
     * @param path 本地文件路径、OSS文件或者网络URL
     * @param type [.TYPE_FILE]、[.TYPE_NET]或者[.TYPE_OSS]
     *
     * @see .fromFile
     * @see .fromUrl
     * @see .fromOSS
     */
    private constructor(
        path: String?,
        @Type type: Int,
        callback: QueryCallback? = null
    ) {
        this.path = path
        uriType = type

        // With a null or empty path no fields are derived and the Uri is invalid, but a callback
        // still fires at once.
        if (TextUtils.isEmpty(path)) {
            callback?.onCallback(this)
            return
        }

        when (uriType) {
            // For OSS only the name comes from the path now. Size and MIME need a metadata
            // request, so a given callback is handed to asyncQueryOssMetadata and fires later;
            // without a callback no request starts.
            TYPE_OSS -> {
                // oss文件
                name = getFileNameFromPath(path, false)

                // 需要异步查询，回调等待执行
                callback?.let { asyncQueryOssMetadata(it) }
                return
            }
            TYPE_FILE -> {
                // 本地文件
                val file = File(path!!)
                if (file.exists()) {
                    // A zero-length file reports -1, the same as an unknown size.
                    size = if (file.length() > 0L) file.length() else INVALID_VALUE.toLong()
                    name = file.name
                    mime = MimeUtils.getFileMimeFromUrl(name)
                    // Times are converted from milliseconds to seconds. If the attributes cannot
                    // be read, the dates stay null and the rest of the Uri is kept.
                    try {
                        val attrs = Files
                            .readAttributes(Paths.get(file.path), BasicFileAttributes::class.java)
                        createDate = attrs.creationTime().toMillis() / 1000L // second
                        modifiedDate = attrs.lastModifiedTime().toMillis() / 1000L // second
                    } catch (e: Exception) {
                    }

                } else {
                    // 本地文件不存在，置空path变为无效Uri
                    this.path = null
                }
            }
            TYPE_NET -> {
                // 网络文件
                // 判断URL是否合法
                if (path!!.startsWith(HTTP_SCHEME) || path.startsWith(HTTPS_SCHEME)) {
                    name = getFileNameFromPath(
                        path,
                        true
                    ) // 此处的检测文件名匹配可能会存在不能过滤大部分非文件名的情况
                    mime = MimeUtils.getFileMimeFromUrl(name)
                } else {
                    // URL不合法，置空path变为无效Uri
                    this.path = null
                }
            }
            else -> {
            }
        }
        // FILE and NET need no lookup, so the callback runs on the calling thread before the
        // constructor returns.
        callback?.onCallback(this)
    }

    /**
     * Content Uris are typed TYPE_FILE. Name, size and MIME stay unset until queryAndroidInfo
     * runs, which happens here only when a callback is given.
     */
    private constructor(uri: AndroidUri?, callback: QueryCallback?) {
        androidUri = uri
        uriType = TYPE_FILE
        callback?.let { asyncQueryAndroidInfo(it) }
    }

    /**
     * 转换成Uri字符串
     */
    override fun toString(): String {
        if (!isValid) return ""
        return when (uriType) {
            TYPE_OSS -> {
                OSS_SCHEME + (path ?: "")
            }
            TYPE_NET -> path ?: ""
            else -> androidUri?.toString()
                ?: FILE_SCHEME + (path ?: "")
        }
    }

    /**
     * 异步查询本地文件信息
     */
    fun asyncQueryAndroidInfo(queryCallback: QueryCallback) {
        // With nothing to query, the flag is set and the callback runs on the caller's thread.
        if (androidUri == null) {
            isQueryAndroidUriInfo = true
            queryCallback.onCallback(this)
            return
        }
        // The query runs on an IO coroutine in GlobalScope, so the callback is invoked on a
        // background thread and the work is not tied to any lifecycle.
        GlobalScope.launch(Dispatchers.IO) {
            queryAndroidInfo()
            queryCallback.onCallback(this@Uri)
        }
    }

    /**
     * 异步查询oss文件信息
     */
    fun asyncQueryOssMetadata(queryCallback: QueryCallback?) {
        // For non-OSS types the method returns without invoking the callback.
        if (uriType != TYPE_OSS) return

        OSS.asyncQueryMetadata(
            path,
            object : OSS.QueryMetadataCallback {

                // A failed request still marks the query done and calls back, leaving size and
                // mime unchanged.
                override fun onFailure(e: Exception?) {
                    isQueryOSSInfo = true
                    queryCallback?.onCallback(this@Uri)
                }

                override fun onSuccess(metadata: ObjectMetadata) {
                    // A zero or negative contentLength is normalised to -1.
                    size = metadata.contentLength
                    size = if (size > 0L) size else INVALID_VALUE.toLong()
                    mime = metadata.contentType
                    isQueryOSSInfo = true
                    queryCallback?.onCallback(this@Uri)
                }
            },
        )
    }

    /**
     * 同步查询本地文件信息
     */
    fun queryAndroidInfo() {
        if (androidUri == null) {
            isQueryAndroidUriInfo = true
            return
        }
        var nameString: String? = null
        // Any exception from the context lookup, the query or the cursor is logged, and only the
        // flag is set. A column that is absent from the cursor has index -1 and its field keeps
        // its earlier value.
        try {
            GlobalParamUtils.requireApplicationContext().contentResolver
                .query(
                    androidUri!!,
                    arrayOf(
                        MediaStore.Images.ImageColumns.DATA,
                        MediaStore.Images.ImageColumns.DISPLAY_NAME,
                        MediaStore.Images.ImageColumns.MIME_TYPE,
                        MediaStore.Images.ImageColumns.SIZE,
                        MediaStore.Images.ImageColumns.DATE_ADDED,
                        MediaStore.Images.ImageColumns.DATE_MODIFIED,
                    ),
                    null, null, null,
                )
                ?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val dataIndex = cursor
                            .getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                        val displayNameIndex = cursor
                            .getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME)
                        val mimeIndex = cursor
                            .getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE)
                        val sizeIndex = cursor
                            .getColumnIndex(MediaStore.Images.ImageColumns.SIZE)
                        val createAtIndex = cursor
                            .getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED)
                        val modifiedAtIndex = cursor
                            .getColumnIndex(
                                MediaStore.Images.ImageColumns.DATE_MODIFIED
                            )
                        // DATA may replace path with a file-system path, which lets the fallbacks
                        // below read the file directly.
                        if (dataIndex != -1) path = cursor.getString(dataIndex)
                        if (mimeIndex != -1) mime = cursor.getString(mimeIndex)
                        if (sizeIndex != -1) size = cursor.getLong(sizeIndex)
                        if (createAtIndex != -1) createDate = cursor.getLong(createAtIndex)
                        if (modifiedAtIndex != -1) modifiedDate = cursor.getLong(modifiedAtIndex)

                        if (displayNameIndex != -1) {
                            nameString = cursor.getString(displayNameIndex)
                        }

                        // An empty path becomes File(""), which does not exist and is dropped by
                        // the next check. So realFile is non-null only when DATA named an existing
                        // file.
                        var realFile: File? = try {
                            File(if (TextUtils.isEmpty(path)) "" else path!!)
                        } catch (e: Exception) {
                            Logger.printStackTrace(e)
                            null
                        }

                        try {
                            if (realFile != null && !realFile.exists()) {
                                realFile = null
                            }
                        } catch (e: Exception) {
                            Logger.printStackTrace(e)
                        }

                        // Fallback order: the name comes from DISPLAY_NAME, then from the real
                        // file. The MIME comes from the provider, else it is guessed from the
                        // name. The size comes from the provider, else from the file length while
                        // it is still -1.
                        if (TextUtils.isEmpty(nameString) && realFile != null) {
                            nameString = realFile.name
                        }

                        if (TextUtils.isEmpty(mime)) {
                            mime =
                                MimeUtils.getFileMimeFromUrl(nameString)
                        }
                        if (size == INVALID_VALUE.toLong() && realFile != null) {
                            size =
                                if (realFile.length() > 0L) realFile.length() else INVALID_VALUE.toLong()
                        }
                        // A name with no recognised extension gets "." and the extension MimeUtils
                        // returns for the MIME appended. For example, "IMG_1" with "image/jpeg" is
                        // extended this way, and it is left unchanged when no extension is
                        // returned.
                        if (!TextUtils.isEmpty(nameString) && MimeUtils
                                .getFileExtensionFromUri(nameString)
                                == null
                        ) {
                            val extensionByMIME = MimeUtils.getExtensionFromMimeType(mime)
                            nameString = if (TextUtils.isEmpty(extensionByMIME)) {
                                nameString
                            } else nameString +
                                "." +
                                extensionByMIME
                        }
                        // name is overwritten even with null when neither DISPLAY_NAME nor a real
                        // file supplied one.
                        nameString.also { name = it }
                    }
                }
        } catch (e: Exception) {
            Logger.printStackTrace(e)
        }

        // Reached after success, after an empty cursor and after a caught exception alike.
        isQueryAndroidUriInfo = true
    }

    /**
     * 同步查询oss文件信息
     */
    fun queryOssMetadata() {
        if (uriType != TYPE_OSS) return

        // This is the synchronous form. A null result leaves size and mime unchanged but still
        // sets the flag.
        val metadata: ObjectMetadata? = OSS.queryMetadata(path)
        if (metadata != null) {
            size = metadata.contentLength
            size = if (size > 0) size else INVALID_VALUE.toLong()
            mime = metadata.contentType
        }
        isQueryOSSInfo = true
    }

    /**
     * 获取文件或URL字符串路径中的文件名
     *
     * @param path
     * @return
     */
    private fun getFileNameFromPath(path: String?, checkExtension: Boolean): String? {
        // Removes a fragment and a query only when they start after index 0, then drops everything
        // up to and including the last '/'. For example, "dir/a.png?v=1#top" becomes "a.png", and
        // "https://a.com/x/f.pdf" becomes "f.pdf".
        if (TextUtils.isEmpty(path)) {
            return null
        }

        var url: String? = path
        // remove fragment
        var idx = url!!.indexOf('#')
        if (idx > 0) {
            url = url.substring(0, idx)
        }
        // remove query
        idx = url.indexOf('?')
        if (idx > 0) {
            url = url.substring(0, idx)
        }
        // strip the part before the last '/'
        idx = url.lastIndexOf('/')
        if (idx >= 0) {
            url = url.substring(idx + 1)
        }

        // With checkExtension, everything after the first dot must be a known extension, so
        // "a.tar.gz" is tested as "tar.gz". A name with no dot, or an empty last segment, gives
        // null.
        if (!checkExtension) return url

        if (url.isNotEmpty()) {
            idx = url.indexOf('.')
            if (idx >= 0) {
                val leftStr = url.substring(idx + 1)
                // 只在有扩展名时检测
                return if (!MimeUtils.hasExtension(leftStr)) null else url
            }
        }
        return null
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order is the contract read by the Parcel constructor; bindUri is written as a nested
     * Parcelable.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(uriType)
        dest.writeParcelable(androidUri, flags)
        dest.writeString(path)
        dest.writeLong(size)
        dest.writeString(name)
        dest.writeString(mime)
        dest.writeParcelable(bindUri, flags)
        dest.writeByte((if (isQueryAndroidUriInfo) 1 else 0).toByte())
        dest.writeByte((if (isQueryOSSInfo) 1 else 0).toByte())
        dest.writeLong(createDate ?: -1L)
        dest.writeLong(modifiedDate ?: -1L)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true // 同一对象
        if (other !is Uri) return false // 判断类型
        if (uriType != other.uriType) return false

        // Name, size, MIME and dates are ignored. A null path never matches, so two Uris without a
        // path are equal only when they are the same instance.
        return androidUri == other.androidUri && path != null && path == other.path
    }

    /**
     * Uses the same fields as equals, so equal Uris share a hash.
     */
    override fun hashCode(): Int {
        var result = uriType
        result = 31 * result + (if (androidUri != null) androidUri.hashCode() else 0)
        result = 31 * result + if (path != null) path.hashCode() else 0
        return result
    }

    companion object {
        private const val FILE_SCHEME = "file://"
        private const val HTTP_SCHEME = "http://"
        private const val HTTPS_SCHEME = "https://"
        private const val OSS_SCHEME = "oss://"

        /**
         * Marks an unknown size; it is widened to Long wherever it is compared with or stored in
         * size.
         */
        const val INVALID_VALUE = -1

        /** 本地文件，可以用file://，content://开头 */
        const val TYPE_FILE = 0

        /** 网络文件，URL http:// 或者 https://开头 */
        const val TYPE_NET = 1

        /** OSS文件，oss://开头 */
        const val TYPE_OSS = 2

        @JvmField
        val CREATOR: Parcelable.Creator<Uri> = object : Parcelable.Creator<Uri> {
            override fun createFromParcel(source: Parcel): Uri {
                return Uri(source)
            }

            override fun newArray(size: Int): Array<Uri?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * 将Url路径转换为Uri对象<br></br>
         * 只能处理网络Url
         *
         * @param url http或者https开头
         * @return Uri
         */
        @JvmStatic
        fun fromUrl(url: String?): Uri {
            return Uri(url, TYPE_NET)
        }

        /**
         * 将OSS路径转换为Uri对象<br></br>
         * 只能处理OSS路径
         *
         * @param path oss路径
         * @return Uri
         */
        @JvmStatic
        fun fromOSS(path: String?): Uri {
            return Uri(path, TYPE_OSS)
        }

        /**
         * 将原生`Uri`转换成`Uri`
         *
         * @param uri `ContentResolver.SCHEME_FILE`则返回[.TYPE_FILE]类型的`Uri`
         * @return
         */
        @JvmStatic
        fun fromAndroidUri(uri: AndroidUri?): Uri {
            // A file: Uri is unwrapped to its path and checked on disk at once. Other schemes and
            // null keep the platform Uri, and no query starts.
            return if (uri != null && ContentResolver.SCHEME_FILE == uri.scheme) {
                Uri(uri.path, TYPE_FILE)
            } else Uri(uri, null)
        }

        /**
         * 将本地文件路径转换为`Uri`对象
         *
         * @param filePath 本地文件路径
         * @return Uri
         */
        @JvmStatic
        fun fromFile(filePath: String?): Uri {
            return Uri(filePath, TYPE_FILE)
        }

        /**
         * 将原生`Uri`转换成`Uri`，并查询文件信息，查询完成后回调
         *
         * @param uri 原生uri
         * @param queryCallback
         * @return `Uri`
         */
        @JvmStatic
        fun fromAndroidUri(uri: AndroidUri?, queryCallback: QueryCallback): Uri {
            // For file: Uris the callback fires on the calling thread. For other schemes it goes
            // through asyncQueryAndroidInfo, so it runs in the background, or on the calling
            // thread when uri is null.
            return if (uri != null && ContentResolver.SCHEME_FILE == uri.scheme) {
                Uri(uri.path, TYPE_FILE, queryCallback)
            } else Uri(uri, queryCallback)
        }

        /**
         * 将OSS路径转换为Uri对象，并异步查询OSS文件信息，查询完成后回调
         *
         * @param path oss路径
         * @param queryCallback
         * @return Uri
         */
        @JvmStatic
        fun fromOSS(path: String?, queryCallback: QueryCallback): Uri {
            return Uri(path, TYPE_OSS, queryCallback)
        }

        /**
         * 本地字符串，网络字符串，oss, uri
         *
         * @param uriString 支持http、https、oss、file协议内的字符串转换成Uri。
         *                  如果传入文件路径，就会尝试识别文件存在性，优先认为是本地文件
         * @return
         */
        @JvmStatic
        fun parse(uriString: String?): Uri {
            // Empty input gives an invalid TYPE_FILE Uri.
            if (TextUtils.isEmpty(uriString)) {
                return Uri(null, TYPE_FILE)
            }

            return when {
                uriString!!.startsWith(HTTP_SCHEME)
                    || uriString.startsWith(HTTPS_SCHEME) -> Uri(uriString, TYPE_NET)
                uriString.startsWith(OSS_SCHEME) ->
                    Uri(uriString.substring(OSS_SCHEME.length), TYPE_OSS)
                uriString.startsWith(FILE_SCHEME) ->
                    Uri(uriString.substring(FILE_SCHEME.length), TYPE_FILE)
                // A string with no ':' is treated as a path. An existing file becomes TYPE_FILE,
                // while a missing one is taken as an OSS object path; for example, "folder/a.png"
                // absent from disk becomes an OSS Uri named "a.png". If a SecurityException blocks
                // the check, the result is an invalid TYPE_FILE Uri.
                Pattern.matches("^((?!:).)*$", uriString) -> {
                    val file = File(uriString)
                    var exists: Boolean? = null
                    try {
                        exists = file.exists()
                    } catch (e: SecurityException) {
                        Logger.printStackTrace(e)
                    }
                    if (exists != null && !exists) {
                        Uri(uriString, TYPE_OSS)
                    } else {
                        val path = if (exists == null) null else uriString
                        Uri(path, TYPE_FILE)
                    }
                }
                else -> Uri(AndroidUri.parse(uriString), null)
            }
        }
    }
}
