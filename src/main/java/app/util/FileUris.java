/*
 * Builds Uris for local files and asks the system media scanner to index a file. getFileUri
 * chooses between a FileProvider content Uri and a plain file Uri by API level. scanFile normally
 * uses a file Uri and falls back to getFileUri with the app's provider authority.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.belnoria.lightgofactory.MyApplication;

import java.io.File;

public abstract class FileUris {

    /**
     * 获取File的Uri
     *
     * @param context   上下文
     * @param path      文件路径
     * @param authority FileProvider的authority
     * @return 文件Uri
     */
    public static Uri getFileUri(Context context, String path, String authority) {
        Uri uri;
        // The check is strictly above M, so API 24 and later get a content Uri; the authority must
        // match a FileProvider the app declares.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) { // 处理Android7.0获取Uri的情况
            uri = FileProvider.getUriForFile(context, authority, new File(path));
        } else {
            uri = Uri.fromFile(new File(path));
        }
        return uri;
    }

    /**
     * 扫描文件到相册
     *
     * @param path 文件路径
     */
    public static void scanFile(String path) {
        // The broadcast goes through the application instance, and any failure to send it is
        // printed rather than thrown.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri;
        try {
            uri = Uri.fromFile(new File(path));
        } catch (Exception e) {
            e.printStackTrace();
            uri = FileUris.getFileUri(MyApplication.getInstance(), path, "com.belnoria.lightgofactory.provider");
        }
        intent.setData(uri);
        try {
            MyApplication.getInstance().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
