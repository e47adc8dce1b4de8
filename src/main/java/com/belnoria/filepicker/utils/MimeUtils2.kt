/*
 * Resolves extensions and MIME types from a URL or path. It asks Android's MimeTypeMap first and
 * falls back to a small local table that is filled once at initialization. getMimeTypeFromUrl
 * chains extension extraction with type lookup, and extraction returns only extensions that one of
 * the two sources knows.
 */
package com.belnoria.filepicker.utils

import android.text.TextUtils
import android.webkit.MimeTypeMap
import java.util.Locale

object MimeUtils2 {
    private val mimeToExtension: MutableMap<String, String?> = HashMap()
    private val extensionToMime: MutableMap<String, String?> = HashMap()

    init {
        register("application/json", "json")
    }

    // Adds mappings to fill in any gaps in the "known" types
    private fun register(mimeType: String, extension: String) {
        // The first registration for a key wins, and later ones for the same key are ignored.
        if (!mimeToExtension.containsKey(mimeType)) {
            mimeToExtension[mimeType] = extension
        }
        if (!extensionToMime.containsKey(extension)) {
            extensionToMime[extension] = mimeType
        }
    }

    fun getExtensionFromUrl(url: String): String? {
        var sanitizedUrl = url
        var extension: String? = null
        if (!TextUtils.isEmpty(sanitizedUrl)) {
            if (sanitizedUrl.startsWith("http://") || sanitizedUrl.startsWith("https://")) {
                val fragment = sanitizedUrl.indexOf('#')
                if (fragment > 0) {
                    sanitizedUrl = sanitizedUrl.substring(0, fragment)
                }
                val query = sanitizedUrl.indexOf('?')
                if (query > 0) {
                    sanitizedUrl = sanitizedUrl.substring(0, query)
                }
            }
            if (sanitizedUrl.isNotEmpty()) {
                // The text after the last dot is taken even when that dot is in a directory name.
                // For example, "/a.b/c" yields "b/c", which no map knows, so the result is null.
                val dotIndex = sanitizedUrl.lastIndexOf('.')
                if (dotIndex >= 0) {
                    val temp = sanitizedUrl.substring(dotIndex + 1)
                    if (isSupportedExtension(temp)) {
                        extension = temp
                    }
                }
            }
        }
        if (extension == null || extension.isEmpty()) {
            return null
        }
        // Lowercased with the default locale, giving "json" for the example above.
        return extension.lowercase(Locale.getDefault())
    }

    fun getMimeTypeFromUrl(url: String): String? {
        val extension = getExtensionFromUrl(url)
        return getMimeTypeFromExtension2(extension)
    }


    fun getMimeTypeFromExtension2(extension: String?): String? {
        // TextUtils.isEmpty also covers null, which is why the !! below cannot throw.
        if (TextUtils.isEmpty(extension)) {
            return null
        }
        val temp = extension!!.lowercase(Locale.getDefault())
        var result: String? = MimeTypeMap.getSingleton().getMimeTypeFromExtension(temp)
        if (result == null) {
            result = extensionToMime[temp]
        }
        return result
    }

    fun isSupportedExtension(extension: String): Boolean {
        if (TextUtils.isEmpty(extension)) {
            return false
        }
        var isSupported: Boolean
        val temp = extension.lowercase(Locale.getDefault())
        isSupported = MimeTypeMap.getSingleton().hasExtension(temp)

        if (!isSupported) {
            isSupported = extensionToMime.containsKey(temp)
        }
        return isSupported
    }
}
