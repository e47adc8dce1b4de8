/*
 * Keeps the files whose lowercased name contains the lowercased search text, in input order. An
 * empty search text keeps every file with a non-empty name.
 */
package com.belnoria.filepicker

import java.io.File

private fun searchCurrentFolder(searchText: String, files: List<File>): List<File> {
    val filterList = mutableListOf<File>()

    val searchTextLowerCase = searchText.lowercase()
    files.forEach {
        val name = it.name.lowercase()
        if (name.isNotEmpty() && name.contains(searchTextLowerCase)) {
            filterList.add(it)
        }
    }
    return filterList
}
