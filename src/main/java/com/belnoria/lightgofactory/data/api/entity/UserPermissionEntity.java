/*
 * Turns the userRole string into two checks: isManager is true for "1" or "2", isOwner only for
 * "2", and null or any other value makes both false.
 */
package com.belnoria.lightgofactory.data.api.entity;

public class UserPermissionEntity {

    /**
     * 0普通员工1车间负责人2工厂掌柜
     */
    private String userRole;

    public String getUserRole() {
        return userRole;
    }

    public boolean isManager() {
        return "1".equals(userRole) || "2".equals(userRole);
    }

    public boolean isOwner() {
        return "2".equals(userRole);
    }


    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }
}
