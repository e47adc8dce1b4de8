/*
 * Streams the body into the file in 8 KB reads and posts a progress step after each read.
 */
package com.lzy.okgo.convert;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

/**
 * Replacement for OkGo's FileConverter (not served). Writes the response body into
 * destFileDir/destFileName (defaults: the temp folder and the last segment of the URL) and posts
 * each step of the progress to the callback on the main thread.
 */
public class FileConverter {

    private final String mDestFileDir;
    private final String mDestFileName;
    private Callback<File> mCallback;

    public FileConverter(String destFileDir, String destFileName) {
        mDestFileDir = destFileDir;
        mDestFileName = destFileName;
    }

    public void setCallback(Callback<File> callback) {
        mCallback = callback;
    }

    public File convertResponse(okhttp3.Response response) throws IOException {
        ResponseBody body = response.body();
        if (body == null) {
            // A response without a body gives null, not an error.
            return null;
        }
        File dir = new File(TextUtils.isEmpty(mDestFileDir) ? System.getProperty("java.io.tmpdir") : mDestFileDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String name = mDestFileName;
        if (TextUtils.isEmpty(name)) {
            String path = response.request().url().encodedPath();
            // For the path /files/a.apk the name is a.apk; a path ending in a slash falls back to
            // download.
            name = path.substring(path.lastIndexOf('/') + 1);
            if (TextUtils.isEmpty(name)) {
                name = "download";
            }
        }
        File file = new File(dir, name);
        long totalSize = body.contentLength();
        long currentSize = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                currentSize += count;
                postProgress(currentSize, totalSize);
            }
            out.flush();
        }
        return file;
    }

    private void postProgress(long currentSize, long totalSize) {
        final Callback<File> callback = mCallback;
        if (callback == null) {
            return;
        }
        final Progress progress = new Progress();
        progress.currentSize = currentSize;
        progress.totalSize = totalSize;
        OkGo.getInstance().getDelivery().post(() -> callback.downloadProgress(progress));
    }
}
