/*
 * Every callback is posted through the main-thread handler, so onStart comes before the call is
 * built and onFinish always follows onSuccess or onError.
 */
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;

/**
 * Replacement for OkGo's request base (not served). execute runs the call on OkHttp's threads:
 * convertResponse runs there, onStart, onSuccess or onError, and onFinish on the main thread. A
 * status outside 200..299 is an error.
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected Object tag;

    protected Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public Object getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    protected abstract okhttp3.Request.Builder generateRequest(okhttp3.Request.Builder builder);

    public void execute(final Callback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        okGo.getDelivery().post(() -> callback.onStart(this));
        okhttp3.Request request;
        try {
            // A malformed URL throws IllegalArgumentException here and goes to onError without any
            // network call.
            request = generateRequest(new okhttp3.Request.Builder().url(url).tag(tag)).build();
        } catch (IllegalArgumentException e) {
            deliverError(callback, e);
            return;
        }
        okGo.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    T body = callback.convertResponse(response);
                    okGo.getDelivery().post(() -> {
                        callback.onSuccess(Response.success(body));
                        callback.onFinish();
                    });
                } catch (Throwable t) {
                    deliverError(callback, t);
                }
            }
        });
    }

    private void deliverError(Callback<T> callback, Throwable throwable) {
        OkGo.getInstance().getDelivery().post(() -> {
            callback.onError(Response.error(throwable));
            callback.onFinish();
        });
    }
}
