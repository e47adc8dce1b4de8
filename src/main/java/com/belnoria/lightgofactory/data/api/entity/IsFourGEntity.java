/*
 * Holds one isFourG value as a String, so callers compare text rather than read a boolean.
 */
package com.belnoria.lightgofactory.data.api.entity;

public class IsFourGEntity {
    private String isFourG;

    public String getIsFourG() {
        return isFourG;
    }

    public void setIsFourG(String isFourG) {
        this.isFourG = isFourG;
    }
}
