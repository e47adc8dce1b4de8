/*
 * Carries a QR code operation name and a payload whose type the caller picks through T.
 */
package com.belnoria.lightgofactory.data.api.entity;

public class QrCodeOpEntity<T> {
    /**
     * Known op value; callers compare getOp() against this constant to recognise the add-user
     * case.
     */
    public static final String OP_ADD_USER = "addUserByQrCode";

    private String op;
    private T data;

    public T getData() {
        return data;
    }

    public String getOp() {
        return op;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setOp(String op) {
        this.op = op;
    }
}
