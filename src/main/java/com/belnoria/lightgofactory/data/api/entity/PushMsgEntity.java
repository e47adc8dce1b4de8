package com.belnoria.lightgofactory.data.api.entity;

/**
 * The extras of a push notification: typeId 0 is a message, 1 to 4 a device's alarm, 5 to 7 a
 * repair order.
 */
public class PushMsgEntity {

    private int typeId;
    private String msgId;
    private String deviceType;
    private String deviceId;
    private String deviceName;
    private String serviceOrderID;

    public int getTypeId() {
        return typeId;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getServiceOrderID() {
        return serviceOrderID;
    }
}
