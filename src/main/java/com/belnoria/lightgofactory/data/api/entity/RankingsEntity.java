/*
 * Pairs a machine name with its alert count for ranking; the count reads as 0 when never set.
 */
package com.belnoria.lightgofactory.data.api.entity;

public class RankingsEntity {
    private String macName;
    private int qtyAlerts;

    public String getMacName() {
        return macName;
    }

    public int getQtyAlerts() {
        return qtyAlerts;
    }

    public void setMacName(String macName) {
        this.macName = macName;
    }

    public void setQtyAlerts(int qtyAlerts) {
        this.qtyAlerts = qtyAlerts;
    }
}
