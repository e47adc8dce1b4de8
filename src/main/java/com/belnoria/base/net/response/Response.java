/*
 * Generic envelope for a server reply, filled by Gson: a status code and message, paging counters,
 * an update time and a typed data payload.
 */
package com.belnoria.base.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * <pre>
 *     desc   : 网络请求返回实体类
 * </pre>
 */

public class Response<T> implements Serializable {

    /**
     * Pins the serialized form so instances written with Java serialization stay readable as the
     * class changes.
     */
    private static final long serialVersionUID = 2656392257381144268L;
    /**
     * Gson reads this from either the code or the statusCode key; the other annotated fields
     * accept their alternate keys the same way.
     */
    @SerializedName(value = "code", alternate = "statusCode")
    private String code;
    @SerializedName(value = "msg", alternate = "message")
    private String msg;
    /**
     * Has no annotation, so only a key named totalRow fills it.
     */
    private int totalRow;
    @SerializedName(value = "currentPage", alternate = "pageIndex")
    private int currentPage;
    @SerializedName(value = "generalPage", alternate = "pageCount")
    private int generalPage;
    private T data;

    private Long updateTime;

    /**
     * Carries the metadata into a Response of another payload type. Data comes back null for the
     * caller to set, and totalRow is not copied, so it stays 0.
     */
    public <N> Response<N> copy() {
        Response<N> response = new Response<>();
        response.setMsg(this.getMsg());
        response.setCode(this.getCode());
        response.setCurrentPage(this.getCurrentPage());
        response.setGeneralPage(this.getGeneralPage());
        response.setUpdateTime(this.getUpdateTime());
        return response;
    }

    public String getCode() {
        return code;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public T getData() {
        return data;
    }

    public int getGeneralPage() {
        return generalPage;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotalRow() {
        return totalRow;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setGeneralPage(int generalPage) {
        this.generalPage = generalPage;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTotalRow(int totalRow) {
        this.totalRow = totalRow;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }
}
