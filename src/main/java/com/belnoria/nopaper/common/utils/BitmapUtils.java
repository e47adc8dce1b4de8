/*
 * Writes a Bitmap as a JPEG with a random UUID name into a folder, creating the folder when it is
 * absent, and returns the file's absolute path. The one-argument form targets
 * Cons.QRCODE_SHARE_SAVE_PATH, while DrawBoardView passes the hand-sign folder.
 */
package com.belnoria.nopaper.common.utils;

import android.graphics.Bitmap;

import com.belnoria.base.IOUtils;
import com.belnoria.base.Logger;
import com.belnoria.nopaper.common.cons.Cons;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

public class BitmapUtils {

    private static String generateFileName() {
        // A fresh random UUID per call keeps repeated saves in the same folder from overwriting
        // each other.
        return UUID.randomUUID().toString();
    }

    public static String saveBitmap(Bitmap bitmap) {
        return saveBitmap(bitmap, Cons.QRCODE_SHARE_SAVE_PATH);
    }

    public static String saveBitmap(Bitmap bitmap, String saveFolderPath) {
        FileOutputStream out = null;
        try {
            File saveFolder = new File(saveFolderPath);
            if (!saveFolder.exists()) {
                // If the folder cannot be created, the method returns null before touching any
                // file.
                if (!saveFolder.mkdirs()) {
                    return null;
                }
            }
            File imagePath = new File(saveFolderPath + File.separator + generateFileName() + ".jpg");
            // When bitmap is null no stream is opened, so the returned path names a file this call
            // did not write.
            if (bitmap != null) {
                out = new FileOutputStream(imagePath);
                // Quality 100 is the highest JPEG setting, chosen at the cost of larger files.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            }
            return imagePath.getAbsolutePath();
        } catch (Exception ex) {
            // Any exception is logged and control falls through to return null; the finally block
            // still runs closeQuietly on the stream.
            Logger.printStackTrace(ex);
        } finally {
            IOUtils.closeQuietly(out);
        }
        return null;
    }

}
