package util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes image bytes into files.
 */
public final class ImageSaver {

    private ImageSaver() {
    }

    /** A file name of the current time, e.g. "IMG_20240131_142502123". */
    public static String timestampName() {
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.ROOT).format(new Date());
    }

    /**
     * Writes the bytes into the folder (made when missing) under the name.
     *
     * @return the file's path, or null when nothing was written
     */
    public static String saveFile(byte[] bytes, String dirPath, String name) {
        if (bytes == null || dirPath == null) {
            return null;
        }
        File dir = new File(dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
