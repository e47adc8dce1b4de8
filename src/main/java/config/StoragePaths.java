package config;

import com.belnoria.lightgofactory.MyApplication;

import java.io.File;

/**
 * Folders the app keeps files in.
 */
public final class StoragePaths {

    /** Where downloaded update APKs go: the app's external cache, "apk" folder. */
    public static final String apkDir = baseDir() + File.separator + "apk";

    private StoragePaths() {
    }

    private static String baseDir() {
        File dir = MyApplication.getContext().getExternalCacheDir();
        if (dir == null) {
            dir = MyApplication.getContext().getCacheDir();
        }
        return dir.getAbsolutePath();
    }
}
