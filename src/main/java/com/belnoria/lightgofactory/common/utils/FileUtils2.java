package com.belnoria.lightgofactory.common.utils;

import java.io.File;

/**
 * Deleting files and folders.
 */
public class FileUtils2 {

    private FileUtils2() {
    }

    /** Deletes the file, or the folder with everything in it; a missing path is left alone. */
    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    /** Deletes the folder (or file) with everything in it; a null or missing one is left alone. */
    public static boolean deleteFolder(File folder) {
        return folder != null && deleteFile(folder);
    }

    /** Bytes of the file, or of all files in the folder and its subfolders; 0 for null. */
    public static long getFolderSize(File folder) {
        if (folder == null || !folder.exists()) {
            return 0;
        }
        File[] children = folder.listFiles();
        if (children == null) {
            return folder.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    private static boolean deleteFile(File file) {
        if (!file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
