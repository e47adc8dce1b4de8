/*
 * Holds a user's profile for Gson to fill: name, birthday, sexuality, telephone, QQ and Wx open
 * ids and binding flags, and an ImageEntity describing a picture. The @SerializedName annotations
 * tie three fields to JSON keys that differ from their Java names. Those fields can be renamed
 * freely, but the annotation strings must keep matching the incoming keys.
 */
package com.belnoria.lightgofactory.data.api.entity;

import com.google.gson.annotations.SerializedName;

public class UsersPersonalInfoEntity {
    private String birthday;

    /**
     * Stays null if nothing sets it, so callers must check before reading fileName or imageKey.
     */
    private ImageEntity imageVo;

    private String name;

    @SerializedName("qqBindingState")
    private boolean bindQQ;

    private String qqOpenId;

    @SerializedName("wxBindingState")
    private boolean bindWx;

    private String sexuality;

    private String telephone;

    private String wxOpenId;

    public boolean isBindQQ() {
        return bindQQ;
    }

    public boolean isBindWx() {
        return bindWx;
    }

    public void setBindQQ(boolean bindQQ) {
        this.bindQQ = bindQQ;
    }

    public void setBindWx(boolean bindWx) {
        this.bindWx = bindWx;
    }

    public String getBirthday() {
        return birthday;
    }

    public ImageEntity getImageVo() {
        return imageVo;
    }

    public String getName() {
        return name;
    }

    public String getQqOpenId() {
        return qqOpenId;
    }

    public String getSexuality() {
        return sexuality;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getWxOpenId() {
        return wxOpenId;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setImageVo(ImageEntity imageVo) {
        this.imageVo = imageVo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQqOpenId(String qqOpenId) {
        this.qqOpenId = qqOpenId;
    }

    public void setSexuality(String sexuality) {
        this.sexuality = sexuality;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setWxOpenId(String wxOpenId) {
        this.wxOpenId = wxOpenId;
    }

    public static class ImageEntity {

        private String fileName;

        /**
         * A long, so sizes past the int range fit; defaults to 0 when unset.
         */
        private long fileSize;

        /**
         * Read from the key imgKey while the accessors use imageKey.
         */
        @SerializedName("imgKey")
        private String imageKey;

        public String getFileName() {
            return fileName;
        }

        public long getFileSize() {
            return fileSize;
        }

        public String getImageKey() {
            return imageKey;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }

        public void setImageKey(String imageKey) {
            this.imageKey = imageKey;
        }
    }
}
