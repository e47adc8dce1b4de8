/*
 * Plain holder for a URL and a message count; both are set and read through getters and setters
 * with no checks.
 */
package com.belnoria.lightgofactory.data.api.entity;

/**
 * Address of the shop or community page.
 */
public class ShopAddressEntity {

    private String url;
    private long msgCount;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(long msgCount) {
        this.msgCount = msgCount;
    }

}
