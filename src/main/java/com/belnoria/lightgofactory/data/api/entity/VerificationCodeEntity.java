/*
 * isRegister() is true only for the string "1"; null or any other value gives false.
 */
package com.belnoria.lightgofactory.data.api.entity;

public class VerificationCodeEntity {
    private String isRegister;

    public boolean isRegister() {
        return "1".equals(isRegister);
    }

}
