package com.belnoria.nopaper.common.utils;

import java.io.File;

public class FileUtils {

    /**
     * Deletes the file at path, or the folder's contents; with deleteSelf a folder goes as well.
     * A missing path or a null path does nothing.
     */
    public static void delFileOrFolder(boolean deleteSelf, String path) {
        if (path == null) {
            return;
        }
        delFileOrFolder(deleteSelf, new File(path));
    }

    private static void delFileOrFolder(boolean deleteSelf, File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delFileOrFolder(true, child);
                }
            }
            if (!deleteSelf) {
                return;
            }
        }
        file.delete();
    }
}
