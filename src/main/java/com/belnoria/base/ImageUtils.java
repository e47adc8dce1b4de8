package com.belnoria.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.belnoria.base.uri.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Image helpers: compressing a picked or taken photo, and reading images from streams.
 */
public class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Writes the image as a JPEG of at most limitKb kilobytes (lowering the quality, then the
     * size), into the photo cache folder, and returns that file. The source is returned unchanged
     * when it cannot be read or written.
     */
    public static Uri compressImage(Uri source, int limitKb) {
        Context context = GlobalParamUtils.requireApplicationContext();
        Bitmap bitmap = null;
        try (InputStream in = open(context, source)) {
            if (in != null) {
                bitmap = BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            Logger.printStackTrace(e);
        }
        if (bitmap == null) {
            return source;
        }
        long limit = limitKb * 1024L;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        while (true) {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            if (out.size() <= limit || (quality <= 10 && bitmap.getWidth() <= 64)) {
                break;
            }
            if (quality > 10) {
                quality -= 10;
            } else {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 2),
                        Math.max(1, bitmap.getHeight() / 2), true);
            }
        }
        String dirPath = GlobalParamUtils.getTakePhotoCachePath();
        File dir = TextUtils.isEmpty(dirPath) ? context.getCacheDir() : new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            return source;
        }
        File file = new File(dir, "compress_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            out.writeTo(fos);
        } catch (IOException e) {
            Logger.printStackTrace(e);
            return source;
        }
        return Uri.fromFile(file.getAbsolutePath());
    }

    private static InputStream open(Context context, Uri uri) throws IOException {
        if (uri.getAndroidUri() != null) {
            return context.getContentResolver().openInputStream(uri.getAndroidUri());
        }
        if (uri.getUriType() == Uri.TYPE_FILE && !TextUtils.isEmpty(uri.getPath())) {
            return new FileInputStream(uri.getPath());
        }
        return null;
    }

    /** Reads the stream to its end; null for a null stream or a read error. */
    public static byte[] inputStream2ByteArray(InputStream in) {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        try {
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Logger.printStackTrace(e);
            return null;
        }
        return out.toByteArray();
    }

    public static Bitmap inputStream2Bitmap(InputStream in) {
        return in == null ? null : BitmapFactory.decodeStream(in);
    }
}
