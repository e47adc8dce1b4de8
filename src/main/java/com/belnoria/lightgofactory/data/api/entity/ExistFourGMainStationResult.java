/*
 * Wraps one boolean result, isFourG, whose setter is named setFourG.
 */
package com.belnoria.lightgofactory.data.api.entity;

public class ExistFourGMainStationResult {
    /**
     * 是不是4g主站
     */
    private boolean isFourG;

    public boolean isFourG() {
        return isFourG;
    }

    public void setFourG(boolean fourG) {
        isFourG = fourG;
    }
}
