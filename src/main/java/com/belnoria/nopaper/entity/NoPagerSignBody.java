/*
 * Carries one signing submission: a list of order rows, a list of images and an SMS code, each
 * held in a plain field with a getter and setter. The nested OrderInfo holds per-row values as
 * strings. The nested ImageInfo pairs an image string with a type code, and its constants name the
 * two type codes. Nothing is checked, parsed or defaulted here. The lists stay null until set, and
 * the setters keep the list object passed in rather than building their own.
 */
package com.belnoria.nopaper.entity;

import java.util.List;

public class NoPagerSignBody {
    /**
     * Order rows for the submission; null until setNpDelivery is called, and an empty list is
     * stored as given.
     */
    private List<OrderInfo> npDelivery;

    /**
     * Images for the submission; null until set, with no check on how many of each type it holds.
     */
    private List<ImageInfo> npImage;

    /**
     * 短信验证码
     */
    private String smsCode;

    public List<OrderInfo> getNpDelivery() {
        return npDelivery;
    }

    public List<ImageInfo> getNpImage() {
        return npImage;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setNpDelivery(List<OrderInfo> npDelivery) {
        this.npDelivery = npDelivery;
    }

    public void setNpImage(List<ImageInfo> npImage) {
        this.npImage = npImage;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    /**
     * One order row. Every field is a String, the counts and coordinates included, so any numeric
     * or coordinate formatting is up to the code that fills it; several names match fields of
     * NoPaperEntity.
     */
    public static class OrderInfo {
        /**
         * 进门数量
         */
        private String tsnum;
        /**
         * 出门数量
         */
        private String tpnum;
        /**
         * 订单编号
         */
        private String vbeln;
        private String posnr;

        private String receComment;

        /**
         * 接收纬度
         */
        private String receLatitude;

        /**
         * 接收经度
         */
        private String receLongitude;

        private String zjbjShdw;

        private String zjwhShdw;

        private String zoptionShdw;

        public String getPosnr() {
            return posnr;
        }

        public String getReceComment() {
            return receComment;
        }

        public String getReceLatitude() {
            return receLatitude;
        }

        public String getReceLongitude() {
            return receLongitude;
        }

        public String getTpnum() {
            return tpnum;
        }

        public String getTsnum() {
            return tsnum;
        }

        public String getVbeln() {
            return vbeln;
        }

        public String getZjbjShdw() {
            return zjbjShdw;
        }

        public String getZjwhShdw() {
            return zjwhShdw;
        }

        public String getZoptionShdw() {
            return zoptionShdw;
        }

        public void setPosnr(String posnr) {
            this.posnr = posnr;
        }

        public void setReceComment(String receComment) {
            this.receComment = receComment;
        }

        public void setReceLatitude(String receLatitude) {
            this.receLatitude = receLatitude;
        }

        public void setReceLongitude(String receLongitude) {
            this.receLongitude = receLongitude;
        }

        public void setTpnum(String tpnum) {
            this.tpnum = tpnum;
        }

        public void setTsnum(String tsnum) {
            this.tsnum = tsnum;
        }

        public void setVbeln(String vbeln) {
            this.vbeln = vbeln;
        }

        public void setZjbjShdw(String zjbjShdw) {
            this.zjbjShdw = zjbjShdw;
        }

        public void setZjwhShdw(String zjwhShdw) {
            this.zjwhShdw = zjwhShdw;
        }

        public void setZoptionShdw(String zoptionShdw) {
            this.zoptionShdw = zoptionShdw;
        }
    }

    /**
     * One image of the submission. The type field is meant to hold TYPE_TAKE or TYPE_SIGN, but
     * setType and the two-argument constructor accept any string.
     */
    public static class ImageInfo {
        /**
         * 拍照
         */
        public static final String TYPE_TAKE = "0";
        /**
         * 签章图片
         */
        public static final String TYPE_SIGN = "1";

        /**
         * Image content as a string, stored as given; nothing here encodes or decodes it.
         */
        private String imagebase64;
        /**
         * 图片的类型，0：拍照 1：签章
         */
        private String type;

        /**
         * Leaves both fields null until the setters run.
         */
        public ImageInfo() {
        }

        public String getImagebase64() {
            return imagebase64;
        }

        public String getType() {
            return type;
        }

        public void setImagebase64(String imagebase64) {
            this.imagebase64 = imagebase64;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Sets content and type in one step, for example new ImageInfo(data, TYPE_SIGN) for a
         * signature image, with no checks on either value.
         */
        public ImageInfo(String imagebase64, String type) {
            this.imagebase64 = imagebase64;
            this.type = type;
        }
    }
}
