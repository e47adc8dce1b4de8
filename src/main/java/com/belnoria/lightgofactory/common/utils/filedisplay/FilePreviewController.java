package com.belnoria.lightgofactory.common.utils.filedisplay;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.belnoria.base.filedisplay.BaseFilePreviewCore;
import com.belnoria.lightgofactory.R;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.Response;

/**
 * The app's file preview: files are cached under "file_display", shared through the app's
 * FileProvider, and an answer of the server's JSON envelope with an error code in place of a file
 * fails the download with the server's message. There is no online preview service, so files the
 * preview cannot show are offered to other apps.
 */
public class FilePreviewController extends BaseFilePreviewCore {

    public FilePreviewController(Context context, Lifecycle lifecycle) {
        super(context, lifecycle);
    }

    @Override
    public void checkDownloadResult(Response response, MediaType mediaType) throws Exception {
        String body = response.peekBody(Long.MAX_VALUE).string();
        com.belnoria.lightgofactory.data.api.entity.Response<?> envelope;
        try {
            envelope = new Gson().fromJson(body, com.belnoria.lightgofactory.data.api.entity.Response.class);
        } catch (RuntimeException e) {
            return;
        }
        if (envelope != null && envelope.getCode() != null && !envelope.isValid()) {
            throw new IllegalStateException(envelope.getMsg());
        }
    }

    @Override
    public String getCacheDir() {
        return "file_display";
    }

    @Override
    public Drawable getErrorDrawable() {
        return ContextCompat.getDrawable(getContext(), R.drawable.ic_image_load_error);
    }

    @Override
    public String getProviderAuthorities() {
        return "com.belnoria.lightgofactory.provider";
    }

    @Override
    public void loadWebUrl(WebLoadListener webLoadListener) {
        webLoadListener.onLoad(null);
    }
}
