package com.belnoria.lightgofactory.common.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.belnoria.base.GlobalParamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves bitmaps as PNG files.
 */
public class BitmapSaver {

    private BitmapSaver() {
    }

    /** Saves into the app's pictures folder; the file's path, or null when nothing was saved. */
    public static String saveToFile(Bitmap bitmap) {
        File dir = GlobalParamUtils.requireApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(GlobalParamUtils.requireApplicationContext().getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        return save(bitmap, dir.getAbsolutePath());
    }

    /** Saves into the folder, made when missing; the file's path, or null when nothing was saved. */
    public static String save(Bitmap bitmap, String dirPath) {
        if (bitmap == null || dirPath == null) {
            return null;
        }
        File dir = new File(dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
