/*
 * Sends the URL as a plain GET request.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

/**
 * Replacement for OkGo's GetRequest (not served).
 */
public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder generateRequest(okhttp3.Request.Builder builder) {
        return builder.get();
    }
}
