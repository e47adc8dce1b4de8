package com.belnoria.lightgofactory.common.utils.filedisplay;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.Lifecycle;

import com.belnoria.base.GlobalParamUtils;
import com.belnoria.base.filedisplay.BaseFilePreviewCore;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's file preview: files are kept in the folder "file_preview", shared through the app's
 * file provider, and a JSON answer in place of the file is the server's error, shown as such.
 * No web preview page is offered, so files without an own preview go to another app.
 */
public class FilePreviewController extends BaseFilePreviewCore {

    public FilePreviewController(Context context, Lifecycle lifecycle) {
        super(context, lifecycle);
    }

    @Override
    public void checkDownloadResult(Response response, MediaType mediaType) throws Exception {
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty answer");
        }
        com.belnoria.base.net.response.Response<?> error = new Gson().fromJson(body.string(),
                com.belnoria.base.net.response.Response.class);
        throw new IOException(error == null ? "empty answer" : error.getMsg());
    }

    @Override
    public String getCacheDir() {
        return "file_preview";
    }

    @Override
    public Drawable getErrorDrawable() {
        return null;
    }

    @Override
    public String getProviderAuthorities() {
        return GlobalParamUtils.getFileProviderAuthorities();
    }

    @Override
    public void loadWebUrl(WebLoadListener webLoadListener) {
        webLoadListener.onLoad(null);
    }
}
