/*
 * Holds one change record for an auxiliary machine parameter: the changed content and the revision
 * time, both as plain Strings.
 */
package com.belnoria.lightgofactory.data.api.entity;

public class GetModifyRecordAuxiliaryMacParameterEntity {

    private String modifyContent;
    /**
     * revisionTime is text and is not parsed here.
     */
    private String revisionTime;

    public String getModifyContent() {
        return modifyContent;
    }

    public String getRevisionTime() {
        return revisionTime;
    }

    public void setModifyContent(String modifyContent) {
        this.modifyContent = modifyContent;
    }

    public void setRevisionTime(String revisionTime) {
        this.revisionTime = revisionTime;
    }
}
