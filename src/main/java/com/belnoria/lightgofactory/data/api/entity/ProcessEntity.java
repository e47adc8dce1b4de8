/*
 * Holds one message item: title, contents, creation time both as text and as a timestamp string,
 * message id and type, check status, a related id and a new-message flag. Unlike its neighbours,
 * it is built through one constructor that takes all nine values in a fixed order, and it has no
 * no-argument constructor. Every value, the flag included, is a String, so callers compare text
 * rather than booleans or numbers.
 */
package com.belnoria.lightgofactory.data.api.entity;

public class ProcessEntity {

    private String messageTitle;
    private String messageContents;
    private String messageCreationTime;
    private String messageCreationTimeStamp;
    private String msgId;
    private String msgType;
    private String checkStatus;
    private String relativeId;
    private String hasNoRead; // 是否有新消息

    /**
     * Parameters are positional and all of type String, so swapping two arguments still compiles.
     * Callers must keep the same order as the field list.
     */
    public ProcessEntity(String messageTitle, String messageContents, String messageCreationTime, String messageCreationTimeStamp, String msgId, String msgType, String checkStatus, String relativeId, String hasNoRead) {
        this.messageTitle = messageTitle;
        this.messageContents = messageContents;
        this.messageCreationTime = messageCreationTime;
        this.messageCreationTimeStamp = messageCreationTimeStamp;
        this.msgId = msgId;
        this.msgType = msgType;
        this.checkStatus = checkStatus;
        this.relativeId = relativeId;
        this.hasNoRead = hasNoRead;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public String getHasNoRead() {
        return hasNoRead;
    }

    public String getMessageContents() {
        return messageContents;
    }

    public String getMessageCreationTime() {
        return messageCreationTime;
    }

    public String getMessageCreationTimeStamp() {
        return messageCreationTimeStamp;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getRelativeId() {
        return relativeId;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setHasNoRead(String hasNoRead) {
        this.hasNoRead = hasNoRead;
    }

    public void setMessageContents(String messageContents) {
        this.messageContents = messageContents;
    }

    public void setMessageCreationTime(String messageCreationTime) {
        this.messageCreationTime = messageCreationTime;
    }

    public void setMessageCreationTimeStamp(String messageCreationTimeStamp) {
        this.messageCreationTimeStamp = messageCreationTimeStamp;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setRelativeId(String relativeId) {
        this.relativeId = relativeId;
    }
}
