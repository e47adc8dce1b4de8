package com.belnoria.lightgofactory.data.api.entity;

import api.ResponseCodes;

public class Response<T> extends com.belnoria.base.net.response.Response<T> {
    /**
     * Only code "1" or "10000" counts as valid. A null code gives false, not an exception, since
     * equals is called on the constant.
     */
    public boolean isValid() {
        return ResponseCodes.CODE_SUCCESS.equals(getCode()) || ResponseCodes.CODE_CACHE.equals(getCode());
    }

    /**
     * Copies msg, code, paging and update time into a response of another type; no payload is
     * carried over.
     */
    @Override
    public <N> Response<N> copy() {
        Response<N> response = new Response<>();
        response.setMsg(getMsg());
        response.setCode(getCode());
        response.setCurrentPage(getCurrentPage());
        response.setGeneralPage(getGeneralPage());
        response.setUpdateTime(getUpdateTime());
        return response;
    }
}
