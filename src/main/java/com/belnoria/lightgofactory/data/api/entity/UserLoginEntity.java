/*
 * Holds a login result: a factory list, the isXZG flag string, a key, a phone and a user id.
 * canLogin decides from two of these whether login may go on. FactoryEntity rows describe each
 * factory and answer isXZGCompany from their own flag string.
 */
package com.belnoria.lightgofactory.data.api.entity;

import java.util.List;

public class UserLoginEntity {

    private List<FactoryEntity> factory;

    private String isXZG;

    private String key;

    private String phone;

    private String userId;

    /**
     * 用户能否正常登录
     */
    public boolean canLogin() {
        // Only an isXZG of exactly "1" with a null userId gives false; isXZG "0" or null gives
        // true, and "1" with any non-null userId gives true.
        return !"1".equals(getIsXZG()) || getUserId() != null;
    }

    public List<FactoryEntity> getFactory() {
        return factory;
    }

    public String getIsXZG() {
        return isXZG;
    }

    public String getKey() {
        return key;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserId() {
        return userId;
    }

    public void setFactory(List<FactoryEntity> factory) {
        this.factory = factory;
    }

    public void setIsXZG(String isXZG) {
        this.isXZG = isXZG;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public static class FactoryEntity {

        private String factoryId;

        private String factoryName;

        private String isXZGCompany;

        public String getFactoryId() {
            return factoryId;
        }

        public String getFactoryName() {
            return factoryName;
        }

        public String getIsXZGCompany() {
            return isXZGCompany;
        }

        /**
         * 该工厂是否是XZG公司
         */
        public boolean isXZGCompany() {
            // True only for the exact string "1"; null, "0" or "true" give false.
            return "1".equals(isXZGCompany);
        }

        public void setFactoryId(String factoryId) {
            this.factoryId = factoryId;
        }

        public void setFactoryName(String factoryName) {
            this.factoryName = factoryName;
        }

        public void setIsXZGCompany(String isXZGCompany) {
            this.isXZGCompany = isXZGCompany;
        }
    }
}
