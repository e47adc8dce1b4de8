/*
 * Holds one person's profile and activity figures, mixing strings with long timestamps. It has
 * only getters and setters and no logic.
 */
package com.belnoria.lightgofactory.data.api.entity;

/**
 * A person of the company as the organisation screens show them; gender "0" or "1"; times in ms.
 */
public class PersonDetailEntity {

    private String userId;
    private String realName;
    private String account;
    private String email;
    private String telephone;
    /**
     * Kept as a string, so comparisons use the text "0" or "1", not numbers. A null gender or any
     * other value matches neither.
     */
    private String gender;
    /**
     * A count held as text, so it must be parsed before any arithmetic, and the parse can fail if
     * the text is not a number.
     */
    private String logOnCount;
    /**
     * A long in milliseconds that defaults to 0 when absent. Formatted as a date, 0 gives the
     * epoch start, so callers check for 0 before showing it.
     */
    private long lastVisit;
    /**
     * Has the same millisecond form and the same zero default as lastVisit.
     */
    private long lastOperateTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getLogOnCount() {
        return logOnCount;
    }

    public void setLogOnCount(String logOnCount) {
        this.logOnCount = logOnCount;
    }

    public long getLastVisit() {
        return lastVisit;
    }

    public void setLastVisit(long lastVisit) {
        this.lastVisit = lastVisit;
    }

    public long getLastOperateTime() {
        return lastOperateTime;
    }

    public void setLastOperateTime(long lastOperateTime) {
        this.lastOperateTime = lastOperateTime;
    }

}
