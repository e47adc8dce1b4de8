/*
 * Holds three message counts, for waiting review, completed and initiated, each kept as the string
 * received. Callers must parse them before doing arithmetic.
 */
package com.belnoria.lightgofactory.data.api.entity;

/**
 * 功能消息实体类
 */
public class FunctionMsgNumEntity {
    /**
     * 待审核
     */
    private String waitCheck;
    /**
     * 已完成
     */
    private String hasCheck;
    /**
     * 已发起
     */
    private String initiated;

    public String getWaitCheck() {
        return waitCheck;
    }

    public void setWaitCheck(String waitCheck) {
        this.waitCheck = waitCheck;
    }

    public String getHasCheck() {
        return hasCheck;
    }

    public void setHasCheck(String hasCheck) {
        this.hasCheck = hasCheck;
    }

    public String getInitiated() {
        return initiated;
    }

    public void setInitiated(String initiated) {
        this.initiated = initiated;
    }
}
