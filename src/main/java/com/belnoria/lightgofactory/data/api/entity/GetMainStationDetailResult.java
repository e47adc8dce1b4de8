/*
 * Carries a main station's network settings (frequency, gateway, IP, MAC, subnet) together with a
 * list of attached cBox entries, each with a code, name and version. Both the outer class and
 * CBoxBean implement Serializable, so a populated result can be written whole with Java
 * serialization.
 */
package com.belnoria.lightgofactory.data.api.entity;

import java.io.Serializable;
import java.util.List;

public class GetMainStationDetailResult implements Serializable {
    /**
     * An explicit id lets serialized forms survive compatible edits. A changed id makes stored
     * data fail to load.
     */
    private static final long serialVersionUID = 852384855956860753L;

    private String frequence;
    private String gateway;
    private String ip;
    private String mac;
    private String subnet;
    /**
     * The element type must stay Serializable, or serializing a non-empty list throws
     * NotSerializableException.
     */
    private List<CBoxBean> cBox;


    /**
     * The accessors spell the name as CBox while the field keeps a lowercase c. The getter returns
     * the stored list reference, not a copy.
     */
    public List<CBoxBean> getCBox() {
        return cBox;
    }

    public String getFrequence() {
        return frequence;
    }

    public String getGateway() {
        return gateway;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public String getSubnet() {
        return subnet;
    }

    public void setCBox(List<CBoxBean> cBox) {
        this.cBox = cBox;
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

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setSubnet(String subnet) {
        this.subnet = subnet;
    }

    /**
     * Has its own serialVersionUID, separate from the outer class's id.
     */
    public static class CBoxBean implements Serializable {
        private static final long serialVersionUID = -5271102076215127635L;

        private String cBoxCode;
        private String cBoxName;
        private String cBoxVersion;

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
}
