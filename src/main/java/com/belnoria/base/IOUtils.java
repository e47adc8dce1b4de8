package com.belnoria.base;

import java.io.Closeable;
import java.io.File;

/**
 * Stream and file helpers.
 */
public final class IOUtils {

    private IOUtils() {
    }

    /**
     * Closes the stream and ignores a null stream or an error while closing.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Deletes a file, or a folder with everything in it.
     *
     * @return true when nothing is left at that path
     */
    public static boolean delFileOrFolder(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delFileOrFolder(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * Deletes the file at this path, or the files inside this folder and its sub-folders; the
     * folders themselves are kept.
     */
    public static void justDeleteFile(String path) {
        if (path == null) {
            return;
        }
        justDeleteFile(new File(path));
    }

    private static void justDeleteFile(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    justDeleteFile(child);
                }
            }
        } else if (file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
    }

    /**
     * The length of a file, or the summed length of all files under a folder; 0 when nothing is
     * there.
     */
    public static long getFileOrDirSize(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileOrDirSize(child);
            }
        }
        return size;
    }
}
