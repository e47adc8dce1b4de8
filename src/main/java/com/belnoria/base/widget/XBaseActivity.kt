/*
 * Provides a base activity with a delayed loading dialog and with picking a photo from the album
 * or taking one with the camera, each behind runtime permission requests. choosePhoto, takePhoto
 * and choosePhotoFrom ask for permissions through XXPermissions, and only after a grant do they
 * store the compression limit and call goAlbumView or goCameraView. onActivityResult routes
 * results by request code, optionally compresses the image on a background coroutine, and hands it
 * to onPhotoChosen or onPhotoTaken on the main thread. While compressing it shows a loading dialog
 * through delayShowPd and dismisses it through cancelDelayShowPd. Pending handler callbacks and
 * running coroutines are dropped in onDestroy.
 */
package com.belnoria.base.widget

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.belnoria.base.GlobalParamUtils
import com.belnoria.base.ImageUtils
import com.belnoria.base.Logger
import com.belnoria.base.R
import com.belnoria.base.uri.Uri
import com.belnoria.base.widget.dialog.DialogUtils
import com.belnoria.base.widget.dialog.SimpleTwoBtnClickListener
import com.belnoria.base.widget.toast.XToastUtil
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.zhouzhuo810.magpiex.ui.act.BaseActivity
import com.hjq.permissions.IPermissionInterceptor
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.PermissionFragment
import com.hjq.permissions.XXPermissions

abstract class XBaseActivity : BaseActivity() {

    /**
     * These request codes are distinct, so onActivityResult can tell album, camera and
     * permission-settings results apart.
     */
    companion object {
        private const val REQUEST_CODE_OPEN_ALBUM = 4096
        private const val REQUEST_CODE_TAKE_PHOTO = 4097
        private const val REQUEST_CODE_APPLY_ALBUM_PERMISSION = 4098
        private const val REQUEST_CODE_APPLY_CAMERA_PERMISSION = 4099

        /**
         * The default delay in milliseconds before the loading dialog appears. It is a mutable
         * companion value, so changing it affects every instance.
         */
        var DELAY_SHOW_PD_TIME = 500
    }

    /**
     * Posts the delayed dialog callbacks on the main thread. onDestroy clears everything queued on
     * it.
     */
    var handler: Handler = Handler(Looper.getMainLooper())

    /**
     * SupervisorJob keeps one failed compression coroutine from cancelling the others. Main is the
     * default dispatcher, and the work itself switches to IO.
     */
    private val photoScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * These are redeclared abstract, so every concrete subclass must supply the layout and the
     * init steps.
     */
    abstract override fun getLayoutId(): Int

    abstract override fun initView(savedInstanceState: Bundle)

    abstract override fun initEvent()

    abstract override fun initData()

    override fun shouldSupportMultiLanguage(): Boolean {
        return true
    }

    /**
     * Set by cancelDelayShowPd so that a pending delayed show does nothing. Each new delayShowPd
     * call clears it again.
     */
    private var mCancelDelayShowPd: Boolean = false

    /**
     * Holds the absolute path of the temp file given to the camera. It is set just before the
     * camera starts, so the result handler can find the image there.
     */
    private var takePhotoUri: String? = null

    @JvmOverloads
    open fun delayShowPd(msg: String?, delay: Long = DELAY_SHOW_PD_TIME.toLong()) {
        mCancelDelayShowPd = false
        // A zero delay, or a dialog that is already showing, means the dialog is shown right away
        // without waiting.
        if (delay == 0L || isLoading()) {
            showLoadingDialog(null, msg, false)
            // A timeout check runs after (requestTimeOut + 1) seconds. For example, with
            // requestTimeOut 10 it runs after 11000 ms, and if the dialog is still loading it
            // calls showLoadingDialog again with true as its last argument.
            handler.postDelayed({
                if (isLoading()) {
                    showLoadingDialog(null, msg, true)
                }
            }, (GlobalParamUtils.requestTimeOut + 1L) * 1000)
        } else {
            handler.postDelayed({
                // The result arrived before the delay ran out, so the dialog is never shown.
                if (mCancelDelayShowPd) {
                    return@postDelayed
                }
                showLoadingDialog(null, msg, false)
                // This is the same timeout check as the immediate branch, counted from the moment
                // the dialog actually appears.
                handler.postDelayed({
                    if (isLoading()) {
                        showLoadingDialog(null, msg, true)
                    }
                }, (GlobalParamUtils.requestTimeOut + 1L) * 1000)
            }, delay)
        }
    }

    /**
     *  取消延迟显示进度条（主要用于如果结果已经获取到则取消延迟显示进度条，直接显示结果）
     */
    open fun cancelDelayShowPd() {
        // The flag only stops a show that is still pending. A dialog already on screen is hidden
        // directly below.
        mCancelDelayShowPd = true
        if (isLoading()) {
            hideLoadingDialog()
        }
    }

    open fun goCameraView() {
        // If the cache directory cannot be created, the user gets the storage hint and the camera
        // is not opened.
        val externalFileDir = File(GlobalParamUtils.getTakePhotoCachePath())
        if (!externalFileDir.exists()) {
            if (!externalFileDir.mkdirs()) {
                XToastUtil.showErrorToast(getString(R.string.base_storage_not_enough_could_not_open_camera_hint))
                return
            }
        }
        // The current time in milliseconds is used as the temp file prefix. createTempFile adds
        // its own suffix, so two calls in the same millisecond still get different files.
        val name = System.currentTimeMillis().toString()
        val file = try {
            File.createTempFile(name, ".jpg", externalFileDir)
        } catch (e: IOException) {
            Logger.printStackTrace(e)
            XToastUtil.showErrorToast(getString(R.string.base_storage_not_enough_could_not_open_camera_hint))
            return
        }
        val takePhotoIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // If no app can handle image capture, or no content URI is produced, the method returns
        // without any message and takePhotoUri is left unchanged.
        if (takePhotoIntent.resolveActivity(packageManager) != null) {
            val photoUri = FileProvider.getUriForFile(this, GlobalParamUtils.getFileProviderAuthorities(), file)
            if (photoUri != null) {
                takePhotoUri = file.absolutePath
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                startActivityForResult(takePhotoIntent, REQUEST_CODE_TAKE_PHOTO)
            }
        }
    }

    open fun goAlbumView() {
        // The picker is limited to image types from external storage, and its result comes back
        // under REQUEST_CODE_OPEN_ALBUM.
        val intent = Intent(Intent.ACTION_PICK, null)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        startActWithIntentForResult(intent, REQUEST_CODE_OPEN_ALBUM)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Both permission branches handle the return from the settings page opened in
            // onDenied. They check the permissions again whatever resultCode is, because that page
            // does not report a grant through the result.
            REQUEST_CODE_APPLY_ALBUM_PERMISSION -> {
                if (XXPermissions.isGranted(mContext, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                    goAlbumView()
                }

            }

            // Camera and storage must both be granted here, the same pair that takePhoto requests.
            REQUEST_CODE_APPLY_CAMERA_PERMISSION -> {
                if (XXPermissions.isGranted(mContext, Manifest.permission.CAMERA, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                    goCameraView()
                }
            }

            else -> when (RESULT_OK) {
                // The album and camera results are handled only when resultCode equals RESULT_OK.
                // Cancelled picks and failed captures are ignored.
                resultCode -> {
                    when (requestCode) {
                        REQUEST_CODE_OPEN_ALBUM -> {
                            if (data != null) {
                                val imageUri = data.data
                                if (imageUri != null) {
                                    // The limit is copied into a local, because mCompressLimit is
                                    // reset to 0 below before the coroutine reads it.
                                    val compressLimit = mCompressLimit
                                    if (compressLimit > 0) {
                                        delayShowPd(getString(R.string.base_please_wait_hint), 300)
                                    }
                                    // Querying and compressing run on IO so the main thread is not
                                    // blocked.
                                    photoScope.launch(Dispatchers.IO) {
                                        var uri = Uri.fromAndroidUri(imageUri)
                                        uri.queryAndroidInfo()
                                        if (compressLimit > 0) {
                                            val result = ImageUtils.compressImage(uri, compressLimit)
                                            // The compressed copy gets the original's creation and
                                            // modification dates, so callers see the dates of the
                                            // picked image rather than those of the new file.
                                            result.createDate = uri.createDate
                                            result.modifiedDate = uri.modifiedDate
                                            uri = result
                                        }
                                        // The dialog is dismissed and the result delivered back on
                                        // the main thread. This is skipped if photoScope was
                                        // cancelled in onDestroy.
                                        withContext(Dispatchers.Main) {
                                            cancelDelayShowPd()
                                            onPhotoChosen(uri)
                                        }
                                    }
                                    // Resetting the limit here means a later pick without
                                    // compression does not reuse this limit.
                                    mCompressLimit = 0
                                }
                            }
                        }

                        REQUEST_CODE_TAKE_PHOTO -> {
                            // A null path means goCameraView never launched the camera from this
                            // instance, so the result is ignored.
                            val path = takePhotoUri
                            if (path != null) {
                                if (mCompressLimit > 0) {
                                    delayShowPd(getString(R.string.base_please_wait_hint), 300)
                                    // As in the album branch, the limit is captured before the
                                    // reset on the following lines.
                                    val compressLimit = mCompressLimit
                                    photoScope.launch(Dispatchers.IO) {
                                        val fileUri = Uri.fromFile(takePhotoUri)
                                        val result = ImageUtils.compressImage(fileUri, compressLimit)
                                        withContext(Dispatchers.Main) {
                                            cancelDelayShowPd()
                                            onPhotoTaken(result)
                                        }
                                    }
                                    mCompressLimit = 0
                                } else {
                                    // Without compression the file is passed on at once on the
                                    // main thread, with no dialog.
                                    val fileUri = Uri.fromFile(path)
                                    onPhotoTaken(fileUri)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback, including delayed dialog shows and timeout
        // checks.
        handler.removeCallbacksAndMessages(null)
        // Cancelling the scope stops running compressions, so they do not deliver to a destroyed
        // activity.
        photoScope.cancel()
    }

    // 0 代表不压缩，直接读取返回的uri
    internal var mCompressLimit = 0

    /**
     * A hook for subclasses, called on the main thread with the picked or compressed image. It
     * does nothing by default.
     */
    open fun onPhotoChosen(uri: Uri) {

    }

    /**
     * A hook for subclasses, called with the camera image, compressed when a limit was set. It
     * does nothing by default.
     */
    open fun onPhotoTaken(uri: Uri) {

    }

    @JvmOverloads
    open fun choosePhoto(compressLimit: Int = 0) {
        // The limit is cleared first, so a denied or abandoned request cannot leave a stale limit
        // for the next result. It is stored again only after a grant.
        mCompressLimit = 0

        XXPermissions.with(this)
            .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
            .interceptor(object : IPermissionInterceptor {
                // Before the system request, an explanation dialog is shown. Only its right button
                // launches the permission fragment, with this same interceptor and callback, so
                // cancelling the dialog requests nothing.
                override fun launchPermissionRequest(
                    activity: Activity,
                    allPermissions: MutableList<String>,
                    callback: OnPermissionCallback
                ) {
                    val interceptor = this
                    DialogUtils.showMsgDialog(
                        this@XBaseActivity.mContext,
                        getString(R.string.base_refuse_permission_not_use_album_hint),
                        object : SimpleTwoBtnClickListener() {
                            override fun onRightClick() {
                                PermissionFragment.launch(activity, ArrayList(allPermissions), interceptor, callback)
                            }
                        }
                    )
                }
            }).request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // The album opens only if every requested permission was granted.
                    if (all) {
                        mCompressLimit = compressLimit
                        goAlbumView()
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    super.onDenied(permissions, never)
                    // never means the permission is permanently denied. The user can only be sent
                    // to the settings page, whose return is handled under
                    // REQUEST_CODE_APPLY_ALBUM_PERMISSION.
                    if (never) {
                        DialogUtils.showMsgDialog(this@XBaseActivity.mContext,
                            getString(R.string.base_set_read_album_permission_hint),
                            object : SimpleTwoBtnClickListener() {
                                override fun onRightClick() {
                                    // The limit is stored before leaving for settings, so
                                    // goAlbumView, called from onActivityResult, still sees it.
                                    mCompressLimit = compressLimit
                                    XXPermissions.startPermissionActivity(
                                        this@XBaseActivity, permissions,
                                        REQUEST_CODE_APPLY_ALBUM_PERMISSION
                                    )
                                }
                            })
                    }
                }

            })
    }

    @JvmOverloads
    open fun choosePhotoFrom(compressLimit: Int = 0) {
        // The list positions follow the base_choose_pic array: 0 takes a photo and 1 picks from
        // the album. Any other position does nothing.
        DialogUtils.showListDialogAuto(this, resources.getStringArray(R.array.base_choose_pic).toList()) { position, _ ->
            when (position) {
                0 -> takePhoto(compressLimit)
                1 -> choosePhoto(compressLimit)
            }
        }
    }

    @JvmOverloads
    open fun takePhoto(compressLimit: Int = 0) {
        // This mirrors choosePhoto: the limit is cleared now and set only on a full grant or
        // before going to settings.
        mCompressLimit = 0

        // Camera and storage are requested together, and onGranted proceeds only when both are
        // granted.
        XXPermissions.with(this)
            .permission(Manifest.permission.CAMERA)
            .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
            .interceptor(object : IPermissionInterceptor {
                override fun launchPermissionRequest(
                    activity: Activity,
                    allPermissions: MutableList<String>,
                    callback: OnPermissionCallback
                ) {
                    val interceptor = this
                    DialogUtils.showMsgDialog(
                        this@XBaseActivity.mContext,
                        getString(R.string.base_refuse_permission_not_use_camera_hint),
                        object : SimpleTwoBtnClickListener() {
                            override fun onRightClick() {
                                PermissionFragment.launch(activity, ArrayList(allPermissions), interceptor, callback)
                            }
                        }
                    )
                }
            }).request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    if (all) {
                        mCompressLimit = compressLimit
                        goCameraView()
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    super.onDenied(permissions, never)
                    if (never) {
                        DialogUtils.showMsgDialog(this@XBaseActivity.mContext,
                            getString(R.string.base_set_use_camera_permission_hint),
                            object : SimpleTwoBtnClickListener() {
                                override fun onRightClick() {
                                    mCompressLimit = compressLimit
                                    XXPermissions.startPermissionActivity(
                                        this@XBaseActivity, permissions,
                                        REQUEST_CODE_APPLY_CAMERA_PERMISSION
                                    )
                                }
                            })
                    }
                }
            })

    }
}
