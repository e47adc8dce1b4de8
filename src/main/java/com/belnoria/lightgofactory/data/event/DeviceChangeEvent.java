/*
 * Event carrying a group id, a share-device flag and the inherited sender tag. getInstance returns
 * one shared, lazily created instance, so values set on it are seen by every holder. newInstance
 * returns a separate object. The setters return this for chaining.
 */
package com.belnoria.lightgofactory.data.event;

public class DeviceChangeEvent extends Sender {

    private String groupId;

    private boolean isShareDevice;

    private DeviceChangeEvent() {

    }

    public static DeviceChangeEvent getInstance() {
        return Inner.INSTANCE;
    }

    public static DeviceChangeEvent newInstance() {
        return new DeviceChangeEvent();
    }

    private static class Inner {
        private static final DeviceChangeEvent INSTANCE = new DeviceChangeEvent();
    }

    public String getGroupId() {
        return groupId;
    }

    public boolean isShareDevice() {
        return isShareDevice;
    }

    public DeviceChangeEvent setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public DeviceChangeEvent setShareDevice(boolean shareDevice) {
        isShareDevice = shareDevice;
        return this;
    }
}
