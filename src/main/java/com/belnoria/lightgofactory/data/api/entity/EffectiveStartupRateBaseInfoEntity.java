/*
 * Holds summary figures for the effective startup rate: the rate text, an over-percent text that
 * is null when it should not be shown, and the shares of full-auto, half-auto and manual operation
 * as floats. Only plain getters and setters are provided, and nothing checks that the three shares
 * add up to 100.
 */
package com.belnoria.lightgofactory.data.api.entity;

/**
 * 有效开机率基础信息实体类
 */
public class EffectiveStartupRateBaseInfoEntity {
    /**
     * 有效开机率
     */
    private String effectiveStartupRate;
    /**
     * 超过百分比文字:79.8% ,超过全厂机床；null则不显示
     */
    private String overPercent;
    /**
     * 全自动百分比；50.00
     */
    private float fullAutoPercent;
    /**
     * 半自动百分比：25.00
     */
    private float halfAutoPercent;
    /**
     * 手动百分比: 25.00%
     */
    private float handPercent;

    public String getEffectiveStartupRate() {
        return effectiveStartupRate;
    }

    public void setEffectiveStartupRate(String effectiveStartupRate) {
        this.effectiveStartupRate = effectiveStartupRate;
    }

    public String getOverPercent() {
        return overPercent;
    }

    public void setOverPercent(String overPercent) {
        this.overPercent = overPercent;
    }

    /**
     * Values such as 50.00 are kept as numbers, not text, so no parsing is needed before charting
     * them.
     */
    public float getFullAutoPercent() {
        return fullAutoPercent;
    }

    public void setFullAutoPercent(float fullAutoPercent) {
        this.fullAutoPercent = fullAutoPercent;
    }

    public float getHalfAutoPercent() {
        return halfAutoPercent;
    }

    public void setHalfAutoPercent(float halfAutoPercent) {
        this.halfAutoPercent = halfAutoPercent;
    }

    public float getHandPercent() {
        return handPercent;
    }

    public void setHandPercent(float handPercent) {
        this.handPercent = handPercent;
    }
}
