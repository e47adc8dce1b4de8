/*
 * Describes one main station: network settings, descriptive text, photo keys and a list of
 * attached boxes. The outer class and both nested types are Serializable, so a whole station
 * detail, including its pics and cBox lists, can pass through Java serialization as one object
 * graph. Fields are set and read through plain accessors, with no validation of the address, mask
 * or frequency text.
 */
package com.belnoria.lightgofactory.data.api.entity;

import java.io.Serializable;
import java.util.List;

public class MainStationDetailEntity implements Serializable {

    /**
     * A fixed id keeps earlier serialized instances readable after compatible field changes.
     * Without it the JVM computes an id from the class structure, and any change would break
     * deserialization.
     */
    private static final long serialVersionUID = -3375985487757320081L;

    /**
     * 频点 ,   MHZ为单位
     */
    private String frequence;
    /**
     * 网关
     */
    private String gateway;
    /**
     * IP 地址
     */
    private String ip;
    /**
     * ip地址类型
     */
    private String ipType;
    private String mac;
    /**
     * 主站编号
     */
    private String mainStationNo;
    /**
     * 描述
     */
    private String note;
    /**
     * 现场 照片ossKey集合
     */
    private List<PicEntity> pics;
    /**
     * 主站 id
     */
    private String stationId;
    /**
     * 主站名称
     */
    private String stationName;
    /**
     * 子网掩码
     */
    private String subnet;
    private List<CBoxBean> cBox;

    public String getFrequence() {
        return frequence;
    }

    public String getGateway() {
        return gateway;
    }

    public String getIp() {
        return ip;
    }

    public String getIpType() {
        return ipType;
    }

    public String getMac() {
        return mac;
    }

    public String getMainStationNo() {
        return mainStationNo;
    }

    public String getNote() {
        return note;
    }

    public List<PicEntity> getPics() {
        return pics;
    }

    public String getStationId() {
        return stationId;
    }

    public String getStationName() {
        return stationName;
    }

    public String getSubnet() {
        return subnet;
    }

    /**
     * Returns the stored list itself, not a copy. It stays null if never set.
     */
    public List<CBoxBean> getcBox() {
        return cBox;
    }

    public void setFrequence(String frequence) {
        this.frequence = frequence;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIpType(String ipType) {
        this.ipType = ipType;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMainStationNo(String mainStationNo) {
        this.mainStationNo = mainStationNo;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPics(List<PicEntity> pics) {
        this.pics = pics;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setSubnet(String subnet) {
        this.subnet = subnet;
    }

    public void setcBox(List<CBoxBean> cBox) {
        this.cBox = cBox;
    }

    /**
     * One attached box entry: code, name and version strings, held as given, with its own explicit
     * serialVersionUID.
     */
    public static class CBoxBean implements Serializable {
        private static final long serialVersionUID = -5271102076215127635L;
        /**
         * c端ID
         */
        private String cBoxCode;
        /**
         * c端名称
         */
        private String cBoxName;
        /**
         * c端版本号
         */
        private String cBoxVersion;

        /**
         * These accessors start with an uppercase C while the fields start with a lowercase c.
         * Under JavaBeans naming the properties are CBoxCode, CBoxName and CBoxVersion, so keep
         * fields and accessors in step when renaming.
         */
        public String getCBoxCode() {
            return cBoxCode;
        }

        public String getCBoxName() {
            return cBoxName;
        }

        public String getCBoxVersion() {
            return cBoxVersion;
        }


        public void setCBoxCode(String cBoxCode) {
            this.cBoxCode = cBoxCode;
        }

        public void setCBoxName(String cBoxName) {
            this.cBoxName = cBoxName;
        }

        public void setCBoxVersion(String cBoxVersion) {
            this.cBoxVersion = cBoxVersion;
        }
    }

    /**
     * Holds one photo key. It declares no serialVersionUID, so the JVM derives one from the class
     * structure, and changing its fields breaks reading of earlier serialized forms.
     */
    public static class PicEntity implements Serializable {

        /**
         * 图片的 ID
         */
        private String ossKey;

        public String getOssKey() {
            return ossKey;
        }

        public void setOssKey(String ossKey) {
            this.ossKey = ossKey;
        }
    }
}
