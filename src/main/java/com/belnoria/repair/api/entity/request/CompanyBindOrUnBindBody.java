/*
 * Request body for HTService.companyBindOrUnBind, holding the two Strings corporateName and state
 * through plain accessors, with neither value checked or defaulted here.
 */
package com.belnoria.repair.api.entity.request;

public class CompanyBindOrUnBindBody {
    private String corporateName;
    private String state;

    public String getCorporateName() {
        return corporateName;
    }

    public String getState() {
        return state;
    }

    public void setCorporateName(String corporateName) {
        this.corporateName = corporateName;
    }

    public void setState(String state) {
        this.state = state;
    }
}
