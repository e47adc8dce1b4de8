package com.belnoria.base.mime;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * File extensions and MIME types. A small table of its own comes first (MimeTypeMap is empty on
 * some hosts, e.g. under Robolectric); the platform's MimeTypeMap answers the rest.
 */
public final class MimeUtils {

    private static final Map<String, String> EXTENSION_TO_MIME = new HashMap<>();
    private static final Map<String, String> MIME_TO_EXTENSION = new HashMap<>();

    static {
        // The first extension given for a MIME type is the one getExtensionFromMimeType returns.
        add("txt", "text/plain");
        add("log", "text/plain");
        add("html", "text/html");
        add("htm", "text/html");
        add("xml", "text/xml");
        add("csv", "text/csv");
        add("json", "application/json");
        add("pdf", "application/pdf");
        add("doc", "application/msword");
        add("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        add("xls", "application/vnd.ms-excel");
        add("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        add("ppt", "application/vnd.ms-powerpoint");
        add("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        add("epub", "application/epub+zip");
        add("zip", "application/zip");
        add("apk", "application/vnd.android.package-archive");
        add("jpg", "image/jpeg");
        add("jpeg", "image/jpeg");
        add("png", "image/png");
        add("gif", "image/gif");
        add("bmp", "image/bmp");
        add("webp", "image/webp");
        add("mp3", "audio/mpeg");
        add("mp4", "video/mp4");
    }

    private MimeUtils() {
    }

    private static void add(String extension, String mime) {
        EXTENSION_TO_MIME.put(extension, mime);
        if (!MIME_TO_EXTENSION.containsKey(mime)) {
            MIME_TO_EXTENSION.put(mime, extension);
        }
    }

    /**
     * The extension of the last path segment of a file name or URL, without query or fragment;
     * for example "a/b/report.PDF?x=1" gives "PDF". Null when there is none.
     */
    public static String getFileExtensionFromUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        int index = url.indexOf('#');
        if (index >= 0) {
            url = url.substring(0, index);
        }
        index = url.indexOf('?');
        if (index >= 0) {
            url = url.substring(0, index);
        }
        url = url.substring(Math.max(url.lastIndexOf('/'), url.lastIndexOf('\\')) + 1);
        index = url.lastIndexOf('.');
        if (index < 0 || index == url.length() - 1) {
            return null;
        }
        return url.substring(index + 1);
    }

    /**
     * The MIME type of a file name or URL by its extension; null when the extension is unknown.
     */
    public static String getFileMimeFromUrl(String url) {
        return getMimeTypeFromExtension(getFileExtensionFromUri(url));
    }

    public static String getMimeTypeFromExtension(String extension) {
        if (TextUtils.isEmpty(extension)) {
            return null;
        }
        String lower = extension.toLowerCase(Locale.ROOT);
        String mime = EXTENSION_TO_MIME.get(lower);
        return mime != null ? mime : MimeTypeMap.getSingleton().getMimeTypeFromExtension(lower);
    }

    /**
     * The usual extension for a MIME type (parameters such as "; charset=utf-8" are ignored);
     * null when the type is unknown.
     */
    public static String getExtensionFromMimeType(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return null;
        }
        String mime = mimeType.toLowerCase(Locale.ROOT);
        int index = mime.indexOf(';');
        if (index >= 0) {
            mime = mime.substring(0, index);
        }
        mime = mime.trim();
        String extension = MIME_TO_EXTENSION.get(mime);
        return extension != null ? extension : MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
    }

    /**
     * True when the extension has a known MIME type.
     */
    public static boolean hasExtension(String extension) {
        return getMimeTypeFromExtension(extension) != null;
    }

    public static boolean isImage(String mimeType) {
        return mimeType != null && mimeType.toLowerCase(Locale.ROOT).startsWith("image/");
    }
}
