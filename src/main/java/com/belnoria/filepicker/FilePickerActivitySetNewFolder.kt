package com.belnoria.filepicker

import java.io.File
import kotlinx.coroutines.delay

/**
 * Lists the accepted files of [folder] in sorted order, waiting [delayTime] ms before returning them.
 */
private suspend fun setNewFolderFiles(
    folder: File,
    delayTime: Long,
    activity: FilePickerActivity
): List<File>? {
    // listFiles yields null when folder cannot be listed; that null is returned as is.
    val files =
        folder.listFiles { file -> activity.acceptFile(file) }?.sortedWith(
            Comparator { o1, o2 -> activity.compareFunction(o1, o2) })
    // Waits after listing, and only for a positive delay.
    if (delayTime > 0) {
        delay(delayTime)
    }
    return files
}
