/*
 * Holds the unread count as a long beside a url string. A missing count reads as zero, the default
 * for a long.
 */
package com.belnoria.lightgofactory.data.api.entity;

/**
 * Count of unread messages.
 */
public class NewMessageCountEntity {

    private long msgCount;
    private String url;

    public long getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(long msgCount) {
        this.msgCount = msgCount;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
