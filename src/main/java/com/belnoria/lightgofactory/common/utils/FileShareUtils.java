/*
 * Builds one ACTION_SEND intent for an image file and starts it in a single target app; the three
 * public methods differ only in the package they name and whether they pass a title.
 */
package com.belnoria.lightgofactory.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belnoria.base.GlobalParamUtils;

import java.io.File;

import app.util.FileUris;

/**
 * Hands a picture to WeChat, QQ or TIM through the system's share screen of that app. Throws
 * ActivityNotFoundException when the app is not installed.
 */
public class FileShareUtils {

    private static final String WECHAT = "com.tencent.mm";
    private static final String QQ = "com.tencent.mobileqq";
    private static final String TIM = "com.tencent.tim";

    private FileShareUtils() {
    }

    public static void shareViaWeChat(Context context, String title, File file) {
        share(context, WECHAT, title, file);
    }

    public static void shareViaQq(Context context, File file) {
        share(context, QQ, null, file);
    }

    public static void shareViaTim(Context context, File file) {
        share(context, TIM, null, file);
    }

    private static void share(Context context, String packageName, String title, File file) {
        // The path becomes a content URI under the app's provider authority, and the read-grant
        // flag below lets the target app open it.
        Uri uri = FileUris.getFileUri(context, file.getAbsolutePath(), GlobalParamUtils.getFileProviderAuthorities());
        // Setting the package sends the intent straight to that app instead of a chooser.
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("image/*")
                .setPackage(packageName)
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Only WeChat sharing supplies a title; QQ and TIM sends carry none.
        if (title != null) {
            intent.putExtra(Intent.EXTRA_TITLE, title);
        }
        context.startActivity(intent);
    }
}
