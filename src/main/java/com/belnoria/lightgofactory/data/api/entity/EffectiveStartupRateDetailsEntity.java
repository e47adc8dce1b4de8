/*
 * Holds one device's entry in the startup rate detail list: its automatic state code, name,
 * picture URL, how long the state has lasted, and the change time in raw and friendly text form.
 * isAutomatic turns the state code into a boolean for display.
 */
package com.belnoria.lightgofactory.data.api.entity;

public class EffectiveStartupRateDetailsEntity {
    /**
     * 自动加工状态 1.自动; 0.手动;
     */
    private String state;
    /**
     * 设备名称
     */
    private String deviceName;
    /**
     * 设备图片
     */
    private String devicePicUrl;
    /**
     * 持续时长
     */
    private long duration;
    /**
     * 友好显示状态改变时间: 10小时;
     */
    private String friendlyChangeTime;
    /**
     * 改变时间
     */
    private String changeTime;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDevicePicUrl() {
        return devicePicUrl;
    }

    public void setDevicePicUrl(String devicePicUrl) {
        this.devicePicUrl = devicePicUrl;
    }

    /**
     * A long with no unit stated in this class; callers must agree on what it counts.
     */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getChangeTime() {
        return changeTime;
    }

    public void setChangeTime(String changeTime) {
        this.changeTime = changeTime;
    }

    public String getFriendlyChangeTime() {
        return friendlyChangeTime;
    }

    public void setFriendlyChangeTime(String friendlyChangeTime) {
        this.friendlyChangeTime = friendlyChangeTime;
    }

    /**
     * 是不是自动加工状态
     *
     * @return
     */
    public boolean isAutomatic() {
        // Only the exact string "1" counts as automatic, and "0", null or any other value returns
        // false. Comparing from the literal side avoids a NullPointerException when state is null.
        return "1".equals(state);
    }
}
