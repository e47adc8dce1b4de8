/*
 * Holds two lists of InfoEntity rows, one read through getModuleInfo and one through
 * getServiceInfo, with no logic beyond get and set. Each row carries a name. It also carries
 * either a single detail text or a before/after text pair with a check flag for each side, and the
 * isText flag tells which shape it holds. Both lists stay null until set, so callers must handle
 * null as well as empty.
 */
package com.belnoria.lightgofactory.data.api.entity;

import java.util.List;

public class UpgradeDescEntity {
    private List<InfoEntity> moduleInfo;

    private List<InfoEntity> serviceInfo;

    public List<InfoEntity> getModuleInfo() {
        return moduleInfo;
    }

    public List<InfoEntity> getServiceInfo() {
        return serviceInfo;
    }

    public void setModuleInfo(List<InfoEntity> moduleInfo) {
        this.moduleInfo = moduleInfo;
    }

    public void setServiceInfo(List<InfoEntity> serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public static class InfoEntity {
        private String name;

        /**
         * Chooses between detailText and the before/after pair; nothing here enforces that only
         * the chosen fields are filled.
         */
        private boolean isText;

        private String detailText;

        private String beforeText;

        private String afterText;

        private boolean beforeCheck;

        private boolean afterCheck;

        /**
         * Mutable flag with its own setter that defaults to false and is not tied to any of the
         * text fields.
         */
        private boolean expand;

        public String getAfterText() {
            return afterText;
        }

        public String getBeforeText() {
            return beforeText;
        }

        public String getDetailText() {
            return detailText;
        }

        public String getName() {
            return name;
        }

        public boolean isAfterCheck() {
            return afterCheck;
        }

        public boolean isBeforeCheck() {
            return beforeCheck;
        }

        public boolean isExpand() {
            return expand;
        }

        public boolean isText() {
            return isText;
        }

        public void setAfterCheck(boolean afterCheck) {
            this.afterCheck = afterCheck;
        }

        public void setAfterText(String afterText) {
            this.afterText = afterText;
        }

        public void setBeforeCheck(boolean beforeCheck) {
            this.beforeCheck = beforeCheck;
        }

        public void setBeforeText(String beforeText) {
            this.beforeText = beforeText;
        }

        public void setDetailText(String detailText) {
            this.detailText = detailText;
        }

        public void setExpand(boolean expand) {
            this.expand = expand;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setText(boolean text) {
            isText = text;
        }
    }
}
