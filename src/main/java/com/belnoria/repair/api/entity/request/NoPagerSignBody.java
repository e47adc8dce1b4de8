/*
 * Groups the data of a signing request: npDelivery lists OrderInfo records, npImage lists
 * ImageInfo entries, and smsCode holds a code as a String. Both lists are set whole and kept by
 * reference. No accessor checks count, order or content, and an unset list stays null.
 */
package com.belnoria.repair.api.entity.request;

import java.util.List;

public class NoPagerSignBody {
    private List<OrderInfo> npDelivery;
    private List<ImageInfo> npImage;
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
     * Ten String fields passed through unchanged. vbeln and posnr are the same two field names
     * that ReadPdfBody in this package holds, so one record supplies both values for that body.
     */
    public static class OrderInfo {
        private String posnr;
        private String receComment;
        /**
         * receLatitude and receLongitude are Strings, so coordinates travel as text with no range
         * or format check, and callers must format them themselves.
         */
        private String receLatitude;
        private String receLongitude;
        private String tpnum;
        private String tsnum;
        private String vbeln;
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

    public static class ImageInfo {
        /**
         * These are the two values the type comment lists: TYPE_SIGN is "1" for a signature and
         * TYPE_TAKE is "0" for a photo. setType accepts any String, so passing these constants
         * keeps the value within those two.
         */
        public static final String TYPE_SIGN = "1";
        public static final String TYPE_TAKE = "0";

        /**
         * Holds the image as text; this class neither encodes nor checks it, so the caller
         * supplies the finished string.
         */
        private String imagebase64;

        /**
         * 照片类型，用户拍照传0，签名传1
         */
        private String type;

        /**
         * Leaves both fields null until the setters fill them.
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
         * Image text comes first, then the type, for example new ImageInfo(data,
         * ImageInfo.TYPE_SIGN) for a signature.
         */
        public ImageInfo(String imagebase64, String type) {
            this.imagebase64 = imagebase64;
            this.type = type;
        }
    }
}
