/*
 * Builds an Intent for FilePickerActivity by storing each option as an extra, then hands it with a
 * callback to FilePickerActivityWrapper.launch in pickFiles. Setters return the same instance so
 * calls chain, and a later call replaces the extra stored under the same key.
 */
package com.belnoria.filepicker

import android.content.Context
import android.content.Intent
import android.os.Build

class FilePicker private constructor(private val context: Context) {

    private val intent: Intent

    init {
        intent = Intent(context, FilePickerActivity::class.java)
        // Defaults to one selection until setMaxChooseCount overrides it.
        intent.putExtra("maxChooseCount", 1)
    }

    fun setDefaultOpenPath(path: String): FilePicker {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Below API 29 these four values return early, so any earlier defaultOpenPath stays
            // unchanged.
            when (path) {
                "5", "6", "7", "8" -> return this //小于Android 10，忽略这些打开选项
            }
        }
        intent.putExtra("defaultOpenPath", path)
        return this
    }


    fun setChosenFileExtensions(vararg extension: String): FilePicker {
        intent.putExtra("chosenFileExtension", extension)
        return this
    }

    fun setMaxChooseCount(count: Int): FilePicker {
        intent.putExtra("maxChooseCount", if (count < 0) 0 else count)
        return this
    }

    fun setPreferredLayout(preferredLayout: String?): FilePicker {
        intent.putExtra("preferredLayout", preferredLayout)
        return this
    }


    fun setSpanCount(spanCount: Int): FilePicker {
        kotlin.run {
            // Values below 2 are raised to 2, so 1 becomes 2 while 3 stays 3.
            intent.putExtra("spanCount", if (spanCount < 2) 2 else spanCount)
        }
        return this
    }


    fun pickFiles(callback: FileListCallback) {
        FilePickerActivityWrapper.launch(context, intent, callback)
    }

    companion object {

        var fileEngine: PickerStrings = DefaultPickerStrings()
            @JvmStatic set

        /**
         * The only way to get an instance, since the constructor is private.
         */
        @JvmStatic
        fun create(context: Context): FilePicker {
            return FilePicker(context)
        }
    }
}
