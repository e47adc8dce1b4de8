package com.lzy.okgo.callback;

import com.lzy.okgo.convert.FileConverter;

import java.io.File;

/**
 * Replacement for OkGo's FileCallback (not served): writes the body into a file and reports the
 * download progress.
 */
public abstract class FileCallback extends AbsCallback<File> {

    private final FileConverter mConverter;

    public FileCallback() {
        this(null, null);
    }

    public FileCallback(String destFileName) {
        this(null, destFileName);
    }

    public FileCallback(String destFileDir, String destFileName) {
        mConverter = new FileConverter(destFileDir, destFileName);
        mConverter.setCallback(this);
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        File file = mConverter.convertResponse(response);
        response.close();
        return file;
    }
}
