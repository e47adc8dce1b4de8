/*
 * Holds a count of unread messages; an unset count reads as 0.
 */
package com.belnoria.lightgofactory.data.api.entity;

public class QtyUnreadMsgEntity {
    private int unReadQty;

    public int getUnReadQty() {
        return unReadQty;
    }

    public void setUnReadQty(int unReadQty) {
        this.unReadQty = unReadQty;
    }
}
