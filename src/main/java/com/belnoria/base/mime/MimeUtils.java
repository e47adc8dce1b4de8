package com.belnoria.base.mime;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * File extensions and MIME types of the files the app shows or sends, from its own table (the
 * platform's table is not relied on).
 */
public class MimeUtils {

    private static final Map<String, String> EXTENSION_TO_MIME = new HashMap<>();
    private static final Map<String, String> MIME_TO_EXTENSION = new HashMap<>();

    static {
        add("jpg", "image/jpeg");
        add("jpeg", "image/jpeg");
        add("png", "image/png");
        add("gif", "image/gif");
        add("bmp", "image/bmp");
        add("webp", "image/webp");
        add("txt", "text/plain");
        add("log", "text/plain");
        add("csv", "text/csv");
        add("xml", "text/xml");
        add("json", "application/json");
        add("html", "text/html");
        add("htm", "text/html");
        add("pdf", "application/pdf");
        add("doc", "application/msword");
        add("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        add("xls", "application/vnd.ms-excel");
        add("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        add("ppt", "application/vnd.ms-powerpoint");
        add("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        add("zip", "application/zip");
        add("rar", "application/x-rar-compressed");
        add("apk", "application/vnd.android.package-archive");
        add("mp3", "audio/mpeg");
        add("wav", "audio/x-wav");
        add("mp4", "video/mp4");
        add("3gp", "video/3gpp");
        add("avi", "video/x-msvideo");
        add("dwg", "image/vnd.dwg");
    }

    private MimeUtils() {
    }

    private static void add(String extension, String mime) {
        EXTENSION_TO_MIME.put(extension, mime);
        // The first extension listed for a MIME type is the one given back for it.
        if (!MIME_TO_EXTENSION.containsKey(mime)) {
            MIME_TO_EXTENSION.put(mime, extension);
        }
    }

    /** Whether the extension (without the dot, any case) is a known one. */
    public static boolean hasExtension(String extension) {
        return !TextUtils.isEmpty(extension) && EXTENSION_TO_MIME.containsKey(extension.toLowerCase(Locale.ROOT));
    }

    public static String getMimeTypeFromExtension(String extension) {
        return TextUtils.isEmpty(extension) ? null : EXTENSION_TO_MIME.get(extension.toLowerCase(Locale.ROOT));
    }

    public static String getExtensionFromMimeType(String mime) {
        return TextUtils.isEmpty(mime) ? null : MIME_TO_EXTENSION.get(mime.toLowerCase(Locale.ROOT));
    }

    /** The known extension of a file name or URL ("a/b.PDF?x=1" gives "pdf"), or null. */
    public static String getFileExtensionFromUri(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        String path = name;
        int cut = path.indexOf('#');
        if (cut > 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('?');
        if (cut > 0) {
            path = path.substring(0, cut);
        }
        path = path.substring(path.lastIndexOf('/') + 1);
        int dot = path.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        String extension = path.substring(dot + 1).toLowerCase(Locale.ROOT);
        return hasExtension(extension) ? extension : null;
    }

    /** The MIME type of a file name or URL by its extension, or null. */
    public static String getFileMimeFromUrl(String name) {
        return getMimeTypeFromExtension(getFileExtensionFromUri(name));
    }

    public static boolean isImage(String mime) {
        return mime != null && mime.startsWith("image/");
    }
}
