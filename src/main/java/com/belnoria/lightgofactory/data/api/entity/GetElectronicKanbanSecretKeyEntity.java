/*
 * Holds an enterprise account and password pair as two plain Strings with no logic.
 */
package com.belnoria.lightgofactory.data.api.entity;

/**
 * 获取电子看板密钥和密码请求返回实体
 *
 */
public class GetElectronicKanbanSecretKeyEntity {

    private String enterpriseAccount;//企业电子账号
    /**
     * The two fields are independent, and either may be null if it was never set.
     */
    private String enterprisePassword;//企业电子密码

    public String getEnterpriseAccount() {
        return enterpriseAccount;
    }

    public String getEnterprisePassword() {
        return enterprisePassword;
    }

    public void setEnterpriseAccount(String enterpriseAccount) {
        this.enterpriseAccount = enterpriseAccount;
    }

    public void setEnterprisePassword(String enterprisePassword) {
        this.enterprisePassword = enterprisePassword;
    }
}
