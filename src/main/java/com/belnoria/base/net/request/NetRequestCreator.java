package com.belnoria.base.net.request;

import com.belnoria.base.net.response.Response;

import io.reactivex.rxjava3.core.Observable;

/**
 * 功能：请求创建接口
 */
public interface NetRequestCreator<T, R extends Response<T>> {

    /**
     * 创建请求
     *
     * @param requestTimeout 请求超时时间
     */
    Observable<R> onCreate(long requestTimeout);
}
