/*
 * Wraps the activity's compareFunction as a (File, File) -> Int function for ordering files.
 */
package com.belnoria.filepicker

import java.io.File

private class FilePickerActivityQueryFilesComparator(private val activity: FilePickerActivity) :
    (File, File) -> Int {
    override fun invoke(lhs: File, rhs: File): Int {
        return activity.compareFunction(lhs, rhs)
    }
}
