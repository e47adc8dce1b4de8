/*
 * Holds a drive folder's id and display name through plain getters and setters; both are null
 * until set.
 */
package com.belnoria.lightgofactory.module.cloudpan.entity;

/**
 * A folder of the drive, as a move target.
 */
public class WorkArtCloudFolderEntity {

    private String folderId;
    private String folderName;

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

}
