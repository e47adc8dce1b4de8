/*
 * Holds one in-use device row for the production overview: device identity and state, product
 * details, counts, a completion rate and flags. The four DEVICE_STATUS constants are the string
 * codes that deviceState takes, so state checks compare text, not numbers. The class only stores
 * values through accessors and computes nothing.
 */
package com.belnoria.lightgofactory.data.api.entity;

/**
 * 生产总览，使用中设备
 */
public class HomePageMachineListResult {
    //设备状态 -> 离线
    public static final String DEVICE_STATUS_OFFLINE = "0";
    //设备状态 -> 空闲
    public static final String DEVICE_STATUS_IDLE = "1";
    //设备状态 -> 工作
    public static final String DEVICE_STATUS_WORK = "2";
    //设备状态 -> 故障
    public static final String DEVICE_STATUS_ERROR = "3";

    /**
     * 完成率
     */
    private float completionRate;

    /**
     * 周期时间
     */
    private String cyclePeriod;
    /**
     * 设备id
     */
    private String deviceId;
    /**
     * 设备名称
     */
    private String deviceName;
    /**
     * 设备状态 (0.离线,1.空闲,2.工作,3.故障)
     */
    private String deviceState;
    /**
     * 完成数量
     */
    private String finishNumber;
    /**
     * 是否是sigmatek数据
     */
    private boolean isSigmatek;
    /**
     * 计划数量
     */
    private String planNumber;
    /**
     * 产品颜色
     */
    private String productColor;
    /**
     * 产品图片
     */
    private String productImg;
    /**
     * 产品名称
     */
    private String productName;
    private String T1;
    private String T2;
    private String T3;
    /**
     * 是否紧急
     */
    private boolean urgent;

    /**
     * completionRate is kept apart from finishNumber and planNumber. Nothing here computes it from
     * them, so the three values can disagree if the source sends them that way.
     */
    public float getCompletionRate() {
        return completionRate;
    }

    public String getCyclePeriod() {
        return cyclePeriod;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Returns the raw state code. Compare it with a constant, as in
     * DEVICE_STATUS_WORK.equals(getDeviceState()), which gives false rather than throwing when the
     * state is null.
     */
    public String getDeviceState() {
        return deviceState;
    }

    /**
     * The counts are strings, so arithmetic needs parsing first. For example, "12" and "40" must
     * go through Integer.parseInt, which throws NumberFormatException on empty or non-numeric
     * text.
     */
    public String getFinishNumber() {
        return finishNumber;
    }

    public String getPlanNumber() {
        return planNumber;
    }

    public String getProductColor() {
        return productColor;
    }

    public String getProductImg() {
        return productImg;
    }

    public String getProductName() {
        return productName;
    }

    public String getT1() {
        return T1;
    }

    public String getT2() {
        return T2;
    }

    public String getT3() {
        return T3;
    }

    /**
     * The field is named isSigmatek, but this getter and setSigmatek follow the JavaBeans boolean
     * pattern, so bean-based tools see the property as sigmatek.
     */
    public boolean isSigmatek() {
        return isSigmatek;
    }

    public boolean isUrgent() {
        return urgent;
    }

    public void setCompletionRate(float completionRate) {
        this.completionRate = completionRate;
    }

    public void setCyclePeriod(String cyclePeriod) {
        this.cyclePeriod = cyclePeriod;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceState(String deviceState) {
        this.deviceState = deviceState;
    }

    public void setFinishNumber(String finishNumber) {
        this.finishNumber = finishNumber;
    }

    public void setPlanNumber(String planNumber) {
        this.planNumber = planNumber;
    }

    public void setProductColor(String productColor) {
        this.productColor = productColor;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSigmatek(boolean sigmatek) {
        isSigmatek = sigmatek;
    }

    public void setT1(String t1) {
        T1 = t1;
    }

    public void setT2(String t2) {
        T2 = t2;
    }

    public void setT3(String t3) {
        T3 = t3;
    }

    public void setUrgent(boolean urgent) {
        this.urgent = urgent;
    }
}
