/*
 * Gathers two breakdowns of process files, one list per device and one list per uploading person.
 * Each element pairs an id and a name with a file count and the latest upload time, all as
 * Strings. The two nested classes share the count and time fields but are separate types. The
 * getters return the stored list references, and either list is null until it is set.
 */
package com.belnoria.lightgofactory.data.api.entity;

import java.util.List;

public class GetSmartClassificationEntity {

    /**
     * Each field is a list: deviceName holds per-device entries and uploadPerson holds per-person
     * entries.
     */
    private List<DeviceNameEntity> deviceName;
    private List<UploadPersonEntity> uploadPerson;

    public List<DeviceNameEntity> getDeviceName() {
        return deviceName;
    }

    public List<UploadPersonEntity> getUploadPerson() {
        return uploadPerson;
    }

    public void setDeviceName(List<DeviceNameEntity> deviceName) {
        this.deviceName = deviceName;
    }

    public void setUploadPerson(List<UploadPersonEntity> uploadPerson) {
        this.uploadPerson = uploadPerson;
    }

    /**
     * Per-device entry, identified by deviceId.
     */
    public static class DeviceNameEntity {

        private String deviceId;
        private String deviceName;
        /**
         * The count arrives as a String, so it must be parsed before summing across entries, and
         * null or non-numeric text needs handling.
         */
        private String processFileQty;
        /**
         * Kept as text and not parsed here.
         */
        private String recentUploadTime;

        public String getDeviceId() {
            return deviceId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getProcessFileQty() {
            return processFileQty;
        }

        public String getRecentUploadTime() {
            return recentUploadTime;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setProcessFileQty(String processFileQty) {
            this.processFileQty = processFileQty;
        }

        public void setRecentUploadTime(String recentUploadTime) {
            this.recentUploadTime = recentUploadTime;
        }
    }

    /**
     * Per-person entry, identified by personId, with the same count and time fields as
     * DeviceNameEntity.
     */
    public static class UploadPersonEntity {

        /**
         * names is a single String, not a list.
         */
        private String names;
        private String personId;
        private String processFileQty;
        private String recentUploadTime;

        public String getNames() {
            return names;
        }

        public String getPersonId() {
            return personId;
        }

        public String getProcessFileQty() {
            return processFileQty;
        }

        public String getRecentUploadTime() {
            return recentUploadTime;
        }

        public void setNames(String names) {
            this.names = names;
        }

        public void setPersonId(String personId) {
            this.personId = personId;
        }

        public void setProcessFileQty(String processFileQty) {
            this.processFileQty = processFileQty;
        }

        public void setRecentUploadTime(String recentUploadTime) {
            this.recentUploadTime = recentUploadTime;
        }
    }

}
