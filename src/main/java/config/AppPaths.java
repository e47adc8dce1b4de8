package config;

import android.content.Context;
import android.os.Environment;

import com.belnoria.lightgofactory.MyApplication;

import java.io.File;

/**
 * Folders the app saves the user's files in.
 */
public final class AppPaths {

    /** Saved pictures: the app's external "Pictures" folder, or one under its files folder. */
    public static final String IMAGE_DIR = imageDir();

    private AppPaths() {
    }

    private static String imageDir() {
        Context context = MyApplication.getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        return dir.getAbsolutePath();
    }
}
