/*
 * Shows a list of File objects in a recycler adapter, as list rows or as grid cells depending on
 * the mutable gridMode flag. getDefItemViewType picks one of three view types per position,
 * onCreateDefViewHolder inflates the matching layout, and convert hands every item to bindItem,
 * which fills the name, size and date text, icons and click handlers. Thumbnails load through
 * Glide in loadImage, images open full screen through PhotoPreview, and other files open in an
 * external app through a FileProvider content URI. Icons come from suffix checks in the is*
 * helpers, and selection state is read from the activity on every bind.
 */
package com.belnoria.filepicker

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.annotation.DrawableRes
import androidx.core.content.FileProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.NestQuickAdapter
import com.wgw.photo.preview.PhotoPreview

import androidx.core.content.ContextCompat

import com.bumptech.glide.load.MultiTransformation

import com.chad.library.adapter.base.viewholder.ItemViewHolder

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * authority is the FileProvider authority used by openFile. gridMode is read both when view types
 * are computed and when items are bound, so after it changes the whole list has to be re-bound
 * before the layouts switch.
 */
class FilePickerAdapter(
    private val activity: FilePickerActivity,
    private val authority: String,
    var gridMode: Boolean,
    data: MutableList<File>?
) : NestQuickAdapter<File, ItemViewHolder>(R.layout.item_file_list, data) {
    /**
     * Converts 4dp to pixels and truncates, e.g. density 2.75 gives 11 px; the same radius rounds
     * list thumbnails and the list preview shape.
     */
    private val cornerRadius = (activity.resources.displayMetrics.density * 4).toInt()
    /**
     * Converts 5dp to pixels for the checked icon, e.g. density 2.75 gives 13.75, truncated to 13
     * px.
     */
    private val iconPadding = (activity.resources.displayMetrics.density * 5).toInt()
    private val roundedCorners: RoundedCorners = RoundedCorners(cornerRadius)
    private val fileHelper: GlideImageLoader = GlideImageLoader()
    /**
     * Produces the date part of tv_info: year-month-day, then hour and minute on a 24-hour clock.
     */
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
    override fun convert(helper: ItemViewHolder, file: File) {
        bindItem(helper, file)
    }

    /**
     * In grid mode, directories and entries whose path equals "/placeHolderFolder" get the folder
     * layout and every other entry gets the file grid layout; list mode uses one type for all
     * rows.
     */
    override fun getDefItemViewType(position: Int): Int {
        if (gridMode) {
            val f = data[position]
            return if (f.isDirectory || "/placeHolderFolder" == f.path) {
                VIEW_TYPE_PLACEHOLDER
            } else {
                VIEW_TYPE_GRID
            }
        }
        return VIEW_TYPE_LIST
    }

    /**
     * Any view type that is neither grid nor placeholder falls back to the list layout.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return if (VIEW_TYPE_GRID == viewType) {
            super.createBaseViewHolder(parent, R.layout.item_file_grid)
        } else if (VIEW_TYPE_PLACEHOLDER == viewType) {
            super.createBaseViewHolder(parent, R.layout.item_folder_grid)
        } else {
            super.createBaseViewHolder(parent, R.layout.item_file_list)
        }
    }

    /**
     * Binds one entry: name first, then an early return for grid folder cells, then info text, the
     * action button and the icon views, whose branches differ between list and grid layouts.
     */
    fun bindItem(helper: ItemViewHolder, file: File) {
        val isDiv = file.isDirectory || "/placeHolderFolder" == file.path
        val fileName = file.name
        helper.setText(R.id.tv_name, fileName)
        // Holders are recycled, so a holder last used for a hidden placeholder must be made
        // visible again here.
        helper.itemView.visibility = View.VISIBLE
        // Grid folder cells show only their name; a placeholder cell stays INVISIBLE, so it still
        // takes up its grid slot.
        if (gridMode && isDiv) {
            if ("/placeHolderFolder" == file.path) {
                helper.itemView.visibility = View.INVISIBLE
            }
            return
        }
        val date = dateFormat.format(Date(file.lastModified()))
        // Directories show only the date, while files show "size | date", e.g. a 1536-byte file
        // gives "1KB | " before the date.
        val fileSize = if (isDiv) "" else formatSize(file.length()) + " | "
        helper.setText(R.id.tv_info, fileSize + date)
        val isImage = isImage(fileName)
        val ivIcon = helper.getView<View>(R.id.iv_icon) as ImageView
        // The list layout puts the action on iv_right and the grid layout on iv_open.
        val ivAction =
            (if (!gridMode) helper.getView<View>(R.id.iv_right) else helper.getView<View>(R.id.iv_open)) as ImageView
        // getSelectedIndex returns -1 for a file that is not selected.
        val isCheck = activity.getSelectedIndex(file) != -1
        // For directories the arrow is only an indicator: it is drawn but not clickable or
        // enabled.
        if (isDiv) {
            ivAction.visibility = View.VISIBLE
            ivAction.setImageResource(R.drawable.ic_arrow_right)
            ivAction.isClickable = false
            ivAction.isEnabled = false
        } else {
            // In grid mode the action view keeps the visibility and image set by its layout; only
            // the click listener below is attached.
            if (!gridMode) {
                ivAction.visibility = View.VISIBLE
                ivAction.setImageResource(R.drawable.ic_open_file)
                ivAction.isClickable = true
                ivAction.isEnabled = true
            }
            // Non-image files open in an external app. Images open in the preview, which in grid
            // mode starts from the big thumbnail and in list mode from the rounded small icon.
            ivAction.setOnClickListener { if (!isImage) openFile(authority, file) else if (gridMode) showPreview(helper.getView<View>(R.id.iv_icon_big) as ImageView, file) else showPreview(ivIcon, file, true) }
        }
        if (!gridMode) {
            // Cancels any Glide request still pending on this recycled view, so a late thumbnail
            // cannot replace the icon set below.
            Glide.with(context).clear(ivIcon)
            // A checked entry shows the check mark, with padding, in place of its thumbnail or
            // type icon.
            if (isCheck) {
                ivIcon.isClickable = false
                ivIcon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
                ivIcon.setImageResource(R.drawable.ic_checked)
            } else if (isImage || isCommonVideo(fileName)) {
                ivIcon.setPadding(0, 0, 0, 0)
                if (isImage) {
                    // Only images get a preview on the icon; videos get a thumbnail but no click.
                    ivIcon.setOnClickListener { showPreview(ivIcon, file, true) }
                } else {
                    ivIcon.isClickable = false
                }
                // Rounded thumbnail, with an error drawable chosen by type: image error for
                // images, video icon for videos.
                loadImage(ivIcon, file, roundedCorners, if (isImage) R.drawable.ic_image_load_error else R.drawable.ic_file_video)
            } else {
                ivIcon.isClickable = false
                ivIcon.setPadding(0, 0, 0, 0)
                if (isApk(fileName)) {
                    ivIcon.setImageDrawable(loadApkIcon(activity, file.path))
                } else {
                    ivIcon.setImageResource(getFileIconRes(file))
                }
            }
        } else {
            // The grid cell has a big view for thumbnails and a small view for the type icon when
            // no thumbnail is shown.
            val ivIconBigPic = helper.getView<View>(R.id.iv_icon_big) as ImageView
            val ivIconSmall = helper.getView<View>(R.id.iv_icon_small) as ImageView
            val iconRes = getFileIconRes(file)
            if (isImage || isCommonVideo(fileName)) {
                ivIconSmall.visibility = View.GONE
                loadImage(ivIconBigPic, file)
            } else {
                // Clears any thumbnail left on this recycled view before showing the small type
                // icon.
                Glide.with(context).clear(ivIconBigPic)
                ivIconBigPic.setImageDrawable(null)
                ivIconSmall.visibility = View.VISIBLE
                if (isApk(fileName)) {
                    ivIconSmall.setImageDrawable(loadApkIcon(activity, file.path))
                } else {
                    ivIconSmall.setImageResource(iconRes)
                }
            }
            // ivIcon is the grid badge, and the first match wins: checked, audio, image
            // (isRawImage also covers isImage), video, apk, then generic file.
            if (isCheck) ivIcon.setImageResource(R.drawable.ic_checked)           else if (isAudio(fileName)) ivIcon.setImageResource(R.drawable.ic_badge_audio)           else if (isRawImage(fileName)) ivIcon.setImageResource(R.drawable.ic_file_image)           else if (isVideo(fileName)) ivIcon.setImageResource(R.drawable.ic_file_video)           else if (isApk(fileName)) ivIcon.setImageResource(R.drawable.ic_file_apk)           else ivIcon.setImageResource(R.drawable.ic_badge_file)        }
    }

    /**
     * Builds a scaling transform that matches the view's scaleType, then adds the optional
     * rounding, so corners are cut after the bitmap is scaled the way the view shows it. errorRes
     * -1 means no error drawable.
     */
    fun loadImage(
        iv: ImageView,
        file: File?,
        trans: RoundedCorners? = null,
        errorRes: Int = -1
    ) {
        val transList = ArrayList<Transformation<Bitmap>>()
        when (iv.scaleType) {
            ImageView.ScaleType.CENTER_CROP -> transList.add(CenterCrop())
            ImageView.ScaleType.CENTER_INSIDE -> transList.add(CenterInside())
            else -> transList.add(FitCenter())        }
        if (trans != null) {
            transList.add(trans)
        }
        // AUTOMATIC lets Glide choose what to cache on disk for the local file source.
        val options =
            RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).transform(MultiTransformation(transList))
        // Loads as a Bitmap so the Transformation<Bitmap> list above applies.
        var b = Glide.with(context).asBitmap().load(file)
        if (errorRes != -1) {
            b = b.error(errorRes)
        }
        b.apply(options).into(iv)
    }

    /**
     * Opens a full-screen preview of a single file, with iv as the view it opens from; needRound
     * gives the preview the same corner radius as list thumbnails.
     */
    fun showPreview(
        iv: View,
        file: File,
        needRound: Boolean = false
    ) {
        var ip = PhotoPreview.with(activity).setImageLoader(fileHelper)
        if (needRound) ip = ip.setShapeTransformType(1).setShapeCornerRadius(cornerRadius)
        ip.setSources(file)
            .setFullScreen(true)
            .build().show(iv)
    }

    /**
     * Turns the file into a content URI and sends an ACTION_VIEW intent. Each failure ends in a
     * short toast and no launch.
     */
    fun openFile(authority: String, openFile: File) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        var uri: Uri?
        try {
            // FileProvider.getUriForFile throws when the file is outside the roots configured for
            // this authority; that case shows the failure toast and returns.
            uri = FileProvider.getUriForFile(activity, authority, openFile)
        } catch (e: Exception) {
            Toast.makeText(activity, FilePicker.fileEngine.fileViewFailed(), Toast.LENGTH_SHORT).show()
            return
        }
        intent.setData(uri)
        // resolveActivity returns null when no installed app handles this URI, so the user gets
        // the no-app message and nothing is started.
        if (intent.resolveActivity(activity.packageManager) == null) {
            Toast.makeText(activity, FilePicker.fileEngine.noAppToOpen(), Toast.LENGTH_SHORT).show()
            return
        }
        // Grants the receiving app read access to the content URI.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        // startActivity can still throw after resolution, so that failure also ends in the toast.
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(activity, FilePicker.fileEngine.fileViewFailed(), Toast.LENGTH_SHORT).show()
        }
    }

    override fun getNestViewIds(): IntArray? {
        return null
    }

    fun disableScale(): Boolean {
        return true
    }

    /**
     * Divides by 1024 at each step and truncates, e.g. 1536 gives "1KB" and 5242880 gives "5MB".
     * GB is the largest unit, so very large values stay in GB, and 0 gives "0B".
     */
    fun formatSize(s: Long): String {
        var size = s * 1.0
        val kb = 1024.0
        if (size < kb) {
            return size.toInt().toString() + "B"
        }
        size /= kb
        if (size < kb) {
            return size.toInt().toString() + "KB"
        }
        size /= kb
        if (size < kb) {
            return size.toInt().toString() + "MB"
        } else {
            size /= kb
            return size.toInt().toString() + "GB"
        }
    }

    /**
     * Reads the package info from the archive file. Setting sourceDir and publicSourceDir to the
     * file path lets loadIcon read the icon from that file; if anything is missing or loadIcon
     * throws, the generic apk drawable is returned.
     */
    fun loadApkIcon(context: Context, apkPath: String): Drawable? {
        val pm = context.packageManager
        val info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES)
        var drawable: Drawable? = null
        if (info != null) {
            val appInfo = info.applicationInfo
            if (appInfo != null) {
                appInfo.sourceDir = apkPath
                appInfo.publicSourceDir = apkPath
                try {
                    drawable = appInfo.loadIcon(pm)
                } catch (ignored: Exception) {
                }
            }
        }
        if (drawable == null) {
            drawable = ContextCompat.getDrawable(context, R.drawable.ic_file_apk)
        }
        return drawable
    }

    /**
     * The first matching check wins, so order matters: e.g. ".webp" matches isRawImage before any
     * later check. Only real directories get the folder icon; the placeholder path is not tested
     * here.
     */
    @DrawableRes
    fun getFileIconRes(file: File): Int {
        val fileName = file.name
        return if (file.isDirectory) {
            R.drawable.ic_folder
        } else if (isTxt(fileName)) {
            R.drawable.ic_file_txt
        } else if (isXml(fileName)) {
            R.drawable.ic_file_xml
        } else if (isHtml(fileName)) {
            R.drawable.ic_file_html
        } else if (isJson(fileName)) {
            R.drawable.ic_file_json
        } else if (isRawImage(fileName)) {
            R.drawable.ic_file_image
        } else if (isApk(fileName)) {
            R.drawable.ic_file_apk
        } else if (isPdf(fileName)) {
            R.drawable.ic_file_pdf
        } else if (isWord(fileName)) {
            R.drawable.ic_file_word
        } else if (isPpt(fileName)) {
            R.drawable.ic_file_ppt
        } else if (isExcel(fileName)) {
            R.drawable.ic_file_excel
        } else if (isArchive(fileName)) {
            R.drawable.ic_file_archive
        } else if (isVideo(fileName)) {
            R.drawable.ic_file_video
        } else if (isAudio(fileName)) {
            R.drawable.ic_file_audio
        } else R.drawable.ic_file_unknown
    }

    // 图片
    fun isImage(fileName: String): Boolean {
        // Suffixes match only when fully lowercase or fully uppercase, so "a.Jpg" is not an image.
        return fileName.endsWith(".png") || fileName.endsWith(".jpg") || fileName.endsWith(".gif")             || fileName.endsWith(".webp") || fileName.endsWith(".jpeg") || fileName.endsWith(".PNG")             || fileName.endsWith(".JPG") || fileName.endsWith(".GIF") || fileName.endsWith(".WEBP")             || fileName.endsWith(".JPEG")
    }

    // 音频
    fun isMp3(fileName: String): Boolean {
        return fileName.endsWith(".mp3") || fileName.endsWith(".MP3")
    }

    fun isAudio(fileName: String): Boolean {
        // Includes playlist suffixes such as .m3u and .m3u8, so they get audio icons too.
        return isMp3(fileName) || fileName.endsWith(".mpga") || fileName.endsWith(".wav")             || fileName.endsWith(".m4a") || fileName.endsWith(".amr") || fileName.endsWith(".awb")             || fileName.endsWith(".ogg") || fileName.endsWith(".oga") || fileName.endsWith(".aac")             || fileName.endsWith(".mka") || fileName.endsWith(".mid") || fileName.endsWith(".midi")             || fileName.endsWith(".xmf") || fileName.endsWith(".rtttl") || fileName.endsWith(".smf")             || fileName.endsWith(".imy") || fileName.endsWith(".rtx") || fileName.endsWith(".ota")             || fileName.endsWith(".mxmf") || fileName.endsWith(".m3u") || fileName.endsWith(".m3u8")             || fileName.endsWith(".MPGA") || fileName.endsWith(".WAV") || fileName.endsWith(".M4A")             || fileName.endsWith(".AMR") || fileName.endsWith(".AWB") || fileName.endsWith(".OGG")             || fileName.endsWith(".OGA") || fileName.endsWith(".AAC") || fileName.endsWith(".MKA")             || fileName.endsWith(".MID") || fileName.endsWith(".MIDI") || fileName.endsWith(".XMF")             || fileName.endsWith(".RTTTL") || fileName.endsWith(".SMF") || fileName.endsWith(".IMY")             || fileName.endsWith(".RTX") || fileName.endsWith(".OTA") || fileName.endsWith(".MXMF")             || fileName.endsWith(".M3U") || fileName.endsWith(".M3U8")
    }

    // 视频
    fun isCommonVideo(fileName: String): Boolean {
        // This smaller set is the one bindItem loads thumbnails for.
        return fileName.endsWith(".mp4") || fileName.endsWith(".avi") || fileName.endsWith(".3gp")             || fileName.endsWith(".mkv") || fileName.endsWith(".mkv") || fileName.endsWith(".webm")             || fileName.endsWith(".MP4") || fileName.endsWith(".AVI") || fileName.endsWith(".3GP")             || fileName.endsWith(".MKV") || fileName.endsWith(".MKV") || fileName.endsWith(".WEBM")
    }

    /**
     * Adds further video suffixes to isCommonVideo; these get video icons but no thumbnail.
     */
    fun isVideo(fileName: String): Boolean {
        return isCommonVideo(fileName) || fileName.endsWith(".mpeg") || fileName.endsWith(".mpg")             || fileName.endsWith(".m4v") || fileName.endsWith(".mov") || fileName.endsWith(".3gpp")             || fileName.endsWith(".3g2") || fileName.endsWith(".3gpp2") || fileName.endsWith(".ts")             || fileName.endsWith(".MPEG") || fileName.endsWith(".MPG") || fileName.endsWith(".M4V")             || fileName.endsWith(".MOV") || fileName.endsWith(".3GPP") || fileName.endsWith(".3G2")             || fileName.endsWith(".3GPP2") || fileName.endsWith(".TS")
    }

    // apk
    fun isApk(fileName: String): Boolean {
        return fileName.endsWith(".apk") || fileName.endsWith(".APK")
    }

    // txt
    fun isTxt(fileName: String): Boolean {
        return fileName.endsWith(".txt") || fileName.endsWith(".TXT")
    }

    // xml
    fun isXml(fileName: String): Boolean {
        return fileName.endsWith(".xml") || fileName.endsWith(".XML")
    }

    // html
    fun isHtml(fileName: String): Boolean {
        return fileName.endsWith(".html") || fileName.endsWith(".HTML")
    }

    fun isJson(fileName: String): Boolean {
        return fileName.endsWith(".json") || fileName.endsWith(".JSON")
    }

    // 图片（含相机 RAW 格式）
    fun isRawImage(fileName: String): Boolean {
        // Includes every isImage suffix plus bmp, heic/heif and camera raw suffixes; it picks
        // icons only, not thumbnail loading.
        return (isImage(fileName) || fileName.endsWith(".bmp") || fileName.endsWith(".wbmp")
                || fileName.endsWith(".webp") || fileName.endsWith(".heic") || fileName.endsWith(".heif")
                || fileName.endsWith(".dng") || fileName.endsWith(".cr2") || fileName.endsWith(".nef")
                || fileName.endsWith(".nrw") || fileName.endsWith(".arw") || fileName.endsWith(".rw2")
                || fileName.endsWith(".orf") || fileName.endsWith(".raf") || fileName.endsWith(".pef")
                || fileName.endsWith(".srw") || fileName.endsWith(".BMP") || fileName.endsWith(".WBMP")
                || fileName.endsWith(".WEBP") || fileName.endsWith(".HEIC") || fileName.endsWith(".HEIF")
                || fileName.endsWith(".DNG") || fileName.endsWith(".CR2") || fileName.endsWith(".NEF")
                || fileName.endsWith(".NRW") || fileName.endsWith(".ARW") || fileName.endsWith(".RW2")
                || fileName.endsWith(".ORF") || fileName.endsWith(".RAF") || fileName.endsWith(".PEF")
                || fileName.endsWith(".SRW"))
    }

    /**
     * Both the old and the new Excel suffixes, lowercase or uppercase.
     */
    fun isExcel(fileName: String): Boolean {
        return fileName.endsWith(".xls") || fileName.endsWith(".xlsx") || fileName.endsWith(".XLS")             || fileName.endsWith(".XLSX")
    }

    /**
     * Both the old and the new Word suffixes, lowercase or uppercase.
     */
    fun isWord(fileName: String): Boolean {
        return fileName.endsWith(".doc") || fileName.endsWith(".docx") || fileName.endsWith(".DOC")             || fileName.endsWith(".DOCX")
    }

    /**
     * Both the old and the new PowerPoint suffixes, lowercase or uppercase.
     */
    fun isPpt(fileName: String): Boolean {
        return fileName.endsWith(".ppt") || fileName.endsWith(".pptx") || fileName.endsWith(".PPT")             || fileName.endsWith(".PPTX")
    }

    fun isPdf(fileName: String): Boolean {
        return fileName.endsWith(".pdf") || fileName.endsWith(".PDF")
    }

    /**
     * Only rar, zip and 7z, in lowercase or uppercase, get the archive icon.
     */
    fun isArchive(fileName: String): Boolean {
        return fileName.endsWith(".rar") || fileName.endsWith(".zip") || fileName.endsWith(".7z")             || fileName.endsWith(".RAR") || fileName.endsWith(".ZIP") || fileName.endsWith(".7Z")
    }

    /**
     * View type values returned by getDefItemViewType and matched in onCreateDefViewHolder.
     */
    companion object {
        private const val VIEW_TYPE_LIST = 0
        private const val VIEW_TYPE_GRID = 1
        private const val VIEW_TYPE_PLACEHOLDER = 2
    }
}
