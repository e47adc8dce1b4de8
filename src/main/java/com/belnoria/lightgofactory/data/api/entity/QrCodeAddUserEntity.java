/*
 * ScanResultParser.parseAddUserEntity fills this from the data object of a join-company QR code
 * through Gson. Either field is null when that JSON leaves it out.
 */
package com.belnoria.lightgofactory.data.api.entity;

/**
 * The company a join-company QR code invites to.
 */
public class QrCodeAddUserEntity {

    private String companyId;
    private String companyName;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
