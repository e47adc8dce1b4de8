/*
 * Holds one message's title, contents and creation time. The time is kept both as text and as a
 * timestamp string.
 */
package com.belnoria.lightgofactory.data.api.entity;

public class GetMessageDetailsEntity {

    private String messageContents;
    /**
     * messageCreationTime and messageCreationTimeStamp are separate fields, and nothing here
     * derives one from the other, so they can disagree.
     */
    private String messageCreationTime;
    /**
     * The timestamp is a String, so it must be parsed before any numeric comparison.
     */
    private String messageCreationTimeStamp;
    private String messageTitle;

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
}
