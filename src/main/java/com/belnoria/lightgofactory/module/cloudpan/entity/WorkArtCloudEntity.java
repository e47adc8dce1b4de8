/*
 * Plain holder for one entry of a drive listing, filled through setters. Every field is text
 * except the chosen flag, which starts false and changes only through setChosen. That flag is
 * local selection state, kept beside the entry's own data.
 */
package com.belnoria.lightgofactory.module.cloudpan.entity;

/**
 * A file ("0") or folder ("1") of the drive; chosen is local selection state.
 */
public class WorkArtCloudEntity {

    private String fileId;
    private String fileName;
    private String fileType;
    private String macType;
    private String updateTime;
    private boolean isChosen;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * The file-or-folder marker is kept as text, so compare it with equals, not ==.
     */
    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getMacType() {
        return macType;
    }

    public void setMacType(String macType) {
        this.macType = macType;
    }

    /**
     * The update time is stored as text exactly as set; nothing here parses it.
     */
    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isChosen() {
        return isChosen;
    }

    /**
     * The setter is named for the property "chosen", not for the field isChosen.
     */
    public void setChosen(boolean isChosen) {
        this.isChosen = isChosen;
    }

}
