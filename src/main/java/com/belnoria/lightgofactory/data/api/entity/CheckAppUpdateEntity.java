/*
 * Holds an app update answer, with version name, release note, package size and download address,
 * all as strings that are never parsed here.
 */
package com.belnoria.lightgofactory.data.api.entity;

public class CheckAppUpdateEntity {

    private String versionName;
    private String versionNote;
    /**
     * Public, so it can be read or written directly as well as through getFileSize and
     * setFileSize.
     */
    public String fileSize;
    private String apkUrl;

    public String getApkUrl() {
        return apkUrl;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionNote() {
        return versionNote;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionNote(String versionNote) {
        this.versionNote = versionNote;
    }
}
