/*
 * Answers content queries by turning the URI path back into a filesystem path and reporting name,
 * size, path and MIME type in a one-row cursor. It takes over only when the projection is null or
 * asks for DATA. Any other projection falls back to FileProvider's own query, as do a missing
 * context, a missing path, an unknown root segment or any thrown exception.
 */
package com.belnoria.filepicker.provider

import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.belnoria.filepicker.utils.MimeUtils2
import java.io.File

class FPFileProvider : FileProvider() {


    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        // A non-null projection without DATA goes straight to the superclass. A null projection is
        // handled here with all four default columns.
        val notSupport: Boolean =
            projection != null && !projection.contains(MediaStore.MediaColumns.DATA)
        if (notSupport) {
            return super.query(uri, projection, selection, selectionArgs, sortOrder)
        }
        val unSplit: String = uri.path
            ?: return super.query(
                uri,
                projection,
                selection,
                selectionArgs,
                sortOrder
            )
        val ctx: Context = context ?: return super.query(
            uri, projection,
            selection, selectionArgs, sortOrder
        )
        val segments: MutableList<String> = uri.pathSegments
        if (segments == null || segments.isEmpty()) {
            return super.query(uri, projection, selection, selectionArgs, sortOrder)
        }

        return try {
            // The first segment picks the root: fp_path1 is external storage, fp_path2 the app
            // files directory, fp_path3 its cache directory and fp_path0 the filesystem root. That
            // segment is replaced by the root, so "/fp_path2/docs/a.json" becomes filesDir plus
            // "/docs/a.json".
            val path2: String? = if (segments[0] == "fp_path1") {
                var rootPath: String? =
                    Environment.getExternalStorageDirectory()?.absolutePath
                rootPath = rootPath?.let { unSplit.replace("/fp_path1", it) }
                rootPath

            } else if (segments[0] == "fp_path2") {
                var rootPath: String? =
                    ctx.filesDir?.absolutePath
                rootPath =
                    rootPath?.let { unSplit.replace("/fp_path2", it) }
                rootPath

            } else if (segments[0] == "fp_path3") {
                var rootPath: String? =
                    ctx.cacheDir?.absolutePath
                rootPath =
                    rootPath?.let { unSplit.replace("/fp_path3", it) }
                rootPath

            } else if (segments[0] == "fp_path0") {
                var rootPath: String? = unSplit.replace("/fp_path0", "/")
                rootPath
            } else {
                return super.query(uri, projection, selection, selectionArgs, sortOrder)
            }
            if (path2 == null || path2.isEmpty()) {
                return super.query(uri, projection, selection, selectionArgs, sortOrder)
            }
            val file = File(path2)
            // An optional displayName query parameter overrides the file's own name.
            val displayName: String? = uri.getQueryParameter("displayName")
            val cols = projection ?: DEFAULT_PROJECTION
            val outCols = arrayOfNulls<String>(cols.size)
            val values = arrayOfNulls<Any>(cols.size)
            var i = 0
            // Columns other than the four known ones are skipped, and i counts only filled slots.
            // A projection of [DATA, "x", SIZE] therefore fills slots 0 and 1.
            for (col in cols) {
                if (MediaStore.MediaColumns.DISPLAY_NAME == col) {
                    outCols[i] = MediaStore.MediaColumns.DISPLAY_NAME
                    values[i] = displayName ?: file.name
                    i++
                } else if (MediaStore.MediaColumns.SIZE == col) {
                    outCols[i] = MediaStore.MediaColumns.SIZE
                    // File.length returns 0 for a file that does not exist, so a missing file
                    // still produces a row.
                    values[i] = file.length()
                    i++
                } else if (MediaStore.MediaColumns.DATA == col) {
                    outCols[i] = MediaStore.MediaColumns.DATA
                    values[i] = path2
                    i++
                } else if (MediaStore.MediaColumns.MIME_TYPE == col) {
                    outCols[i] = MediaStore.MediaColumns.MIME_TYPE
                    values[i] = MimeUtils2.getMimeTypeFromUrl(path2)
                    i++
                }
            }

            // Trimming to i drops the unused trailing null slots, so in the example above both
            // arrays shrink from 3 to 2.
            val copyOf = outCols.copyOf(i)
            val copyOf1 = values.copyOf(i)

            // A capacity of 1 matches the single row added.
            val cursor = MatrixCursor(copyOf, 1)
            cursor.addRow(copyOf1)
            cursor
        } catch (ignore: Exception) {
            super.query(uri, projection, selection, selectionArgs, sortOrder)
        }
    }

    companion object {
        /**
         * Used when the caller passes no projection, so all four columns come back.
         */
        private val DEFAULT_PROJECTION: Array<String> = arrayOf(
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.MIME_TYPE
        )
    }
}
