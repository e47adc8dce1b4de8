/*
 * Holds one message pushed from the backend, with its type code, read flag and check status, plus
 * a local selection flag for the UI. The type codes are string constants so callers compare
 * against them rather than against literals, and isCheckMsg is the one value derived from the
 * data.
 */
package com.belnoria.lightgofactory.data.api.entity;

/**
 * 后台消息实体类
 */
@SuppressWarnings("unused")
public class MessageEntity {
    /**
     * Type codes are compared with msgType as strings, so a value such as "01" does not match
     * MSG_TYPE_CHECK even though it reads as the same number.
     */
    public static final String MSG_TYPE_NORMAL = "0";
    public static final String MSG_TYPE_CHECK = "1";
    public static final String MSG_TYPE_REPAIR = "2";

    private String msgId;// 消息ID
    private String relativeId;// 相关ID
    private String messageCreationTime;// 时间
    private String messageCreationTimeStamp;// 时间戳
    private String messageTitle;// 消息标题
    private String messageContents;// 内容
    private String msgType;// 消息类型
    private String checkStatus;// 点检状态
    private String hasNoRead;// 是否已经阅读

    /**
     * Marked transient, so serializers that skip transient fields, such as Gson by default,
     * neither read nor write it; it holds only UI selection and starts false.
     */
    private transient boolean chosen;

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

    /**
     * Calls equals on the constant rather than on msgType, so a null or unknown type gives false
     * instead of throwing; "1" gives true and "2" gives false.
     */
    public boolean isCheckMsg() {
        return MSG_TYPE_CHECK.equals(msgType);
    }

    public boolean isChosen() {
        return chosen;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setChosen(boolean chosen) {
        this.chosen = chosen;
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
