/*
 * Holds two sort orders, one for the workbench page and one for the management page. Each is a
 * comma-separated string of app ids such as "2,3,4", stored as text and never parsed here.
 */
package com.belnoria.lightgofactory.data.api.entity;

public class TableAppSortEntity {
    /**
     * 工作台页面(当前账号对应应用) 排序(每个微应用排序以逗号分隔 如:2,3,4 )
     */
    private String workAppIdSort;
    /**
     * 管理页面排序当前账号对应应用) (每个微应用排序以逗号分隔 如:2,3,4 )
     */
    private String manageAppIdSort;

    public String getManageAppIdSort() {
        return manageAppIdSort;
    }

    public String getWorkAppIdSort() {
        return workAppIdSort;
    }

    public void setManageAppIdSort(String manageAppIdSort) {
        this.manageAppIdSort = manageAppIdSort;
    }

    public void setWorkAppIdSort(String workAppIdSort) {
        this.workAppIdSort = workAppIdSort;
    }
}
