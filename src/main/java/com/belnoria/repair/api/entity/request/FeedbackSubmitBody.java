/*
 * Carries a feedback entry that HTService.feedbackSubmit posts. It has five String fields: machine
 * code, model, production date, description and service organisation. fileUrls lists the
 * attachments as FileUrlsEntity path pairs. All accessors store and return values unchanged.
 */
package com.belnoria.repair.api.entity.request;

import java.util.List;

public class FeedbackSubmitBody {

    /**
     * dateOfProduction is a String, so no date format is parsed or enforced before sending.
     */
    private String dateOfProduction;
    private String describe;
    /**
     * Null until setFileUrls is called; the setter keeps the caller's list by reference, so later
     * edits to it still reach the sent body.
     */
    private List<FileUrlsEntity> fileUrls;
    private String machineEquipmentCode;
    private String machineModel;
    private String serviceOrganization;

    public String getDateOfProduction() {
        return dateOfProduction;
    }

    public String getDescribe() {
        return describe;
    }

    public List<FileUrlsEntity> getFileUrls() {
        return fileUrls;
    }

    public String getMachineEquipmentCode() {
        return machineEquipmentCode;
    }

    public String getMachineModel() {
        return machineModel;
    }

    public String getServiceOrganization() {
        return serviceOrganization;
    }

    public void setDateOfProduction(String dateOfProduction) {
        this.dateOfProduction = dateOfProduction;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setFileUrls(List<FileUrlsEntity> fileUrls) {
        this.fileUrls = fileUrls;
    }

    public void setMachineEquipmentCode(String machineEquipmentCode) {
        this.machineEquipmentCode = machineEquipmentCode;
    }

    public void setMachineModel(String machineModel) {
        this.machineModel = machineModel;
    }

    public void setServiceOrganization(String serviceOrganization) {
        this.serviceOrganization = serviceOrganization;
    }

    /**
     * Mirrors CaseSubmitBody.FileURLsEntity field for field, but is a separate type, so attachment
     * lists cannot be shared between the two bodies without copying.
     */
    public static class FileUrlsEntity {
        private String path;
        private String timeFilePath;

        public FileUrlsEntity() {
        }

        public String getPath() {
            return path;
        }

        public String getTimeFilePath() {
            return timeFilePath;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setTimeFilePath(String timeFilePath) {
            this.timeFilePath = timeFilePath;
        }

        /**
         * Fills path, then timeFilePath; both are Strings, so swapped arguments still compile.
         */
        public FileUrlsEntity(String path, String timeFilePath) {
            this.path = path;
            this.timeFilePath = timeFilePath;
        }
    }
}
