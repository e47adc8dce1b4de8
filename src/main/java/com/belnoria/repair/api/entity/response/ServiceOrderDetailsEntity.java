/*
 * Wraps a code string and a msg string around one DetailsEntity. That DetailsEntity holds string
 * fields, a list of FileUrlEntity items and a single WorkReviewListEntity. A caller reads code and
 * msg on the outer object, then getServiceOrderDetails, then the nested getters. Any level can be
 * null, because no field has an initializer and no getter substitutes a default. All four classes
 * are plain mutable holders whose setters store references as given, so nested objects and lists
 * are shared with whoever supplied or reads them.
 */
package com.belnoria.repair.api.entity.response;

import java.util.List;

/**
 * code and msg are kept as strings and not interpreted here, so any test for success belongs to
 * the caller.
 */
public class ServiceOrderDetailsEntity {
    private String code;
    private String msg;
    /**
     * Null until set, so callers must check it before reaching the nested fields.
     */
    private DetailsEntity serviceOrderDetails;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the stored object itself, so changes made through its setters show up through this
     * wrapper too.
     */
    public DetailsEntity getServiceOrderDetails() {
        return serviceOrderDetails;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Stores the given DetailsEntity by reference; passing null clears it, and later reads then
     * return null.
     */
    public void setServiceOrderDetails(DetailsEntity serviceOrderDetails) {
        this.serviceOrderDetails = serviceOrderDetails;
    }

    /**
     * This is a static nested class, so instances can be created and filled without any outer
     * ServiceOrderDetailsEntity. Its fields are split into two runs around FileUrlEntity, but each
     * one is still reached only through its own getter and setter.
     */
    public static class DetailsEntity {
        private String alias;
        private String corporateName;
        /**
         * Kept as text; nothing in this class parses it as a date.
         */
        private String dateOfProduction;
        /**
         * repairAddressId and repairAddress are separate fields with separate setters, so setting
         * one does not update the other.
         */
        private String repairAddressId;
        private String faultDescription;
        /**
         * May be null as well as empty, so a caller iterating it must handle both cases.
         */
        private List<FileUrlEntity> fileUrl;
        private String machineEquipmentCode;
        private String machineModel;
        private String onSiteContact;
        /**
         * onSiteContactId, onSiteContact and onSiteContactTelephone are independent; nothing keeps
         * them consistent with one another.
         */
        private String onSiteContactId;
        private String onSiteContactTelephone;

        /**
         * One entry of fileUrl, holding path and timeFilePath as two strings. Neither is checked
         * or resolved here, and each is set on its own.
         */
        public static class FileUrlEntity {
            private String path;
            private String timeFilePath;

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
        }

        private String registeredAddress;
        private String repairAddress;
        private String repairType;
        private String salesOrganization;
        /**
         * serviceOrderID and serviceOrderNo are separate strings; the class does not derive one
         * from the other.
         */
        private String serviceOrderID;
        private String serviceOrderNo;
        /**
         * salesOrganization and serviceOrganization are stored apart and may differ; nothing here
         * compares them.
         */
        private String serviceOrganization;
        /**
         * Holds a single WorkReviewListEntity rather than a collection, and stays null until set.
         */
        private WorkReviewListEntity workReviewList;

        /**
         * Fourteen strings in seven Evaluation/Star pairs, one pair per topic. The topics are
         * accessories price, complete machine quality, delivery time of accessories, maintenance
         * quality, processing results, response speed and service attitude. Star values are
         * strings too, so nothing here limits their range or type.
         */
        public static class WorkReviewListEntity {
            private String accessoriesPriceEvaluation;
            /**
             * A star value such as "4" must be parsed by the caller before it is compared or
             * summed. A blank or non-numeric value reaches the caller unchanged.
             */
            private String accessoriesPriceStar;
            private String completeMachineQualityEvaluation;
            private String completeMachineQualityStar;
            private String deliveryTimeOfAccessoriesEvaluation;
            private String deliveryTimeOfAccessoriesStar;
            private String maintenanceQualityEvaluation;
            private String maintenanceQualityStar;
            private String processingResultsEvaluation;
            private String processingResultsStar;
            private String responseSpeedEvaluation;
            private String responseSpeedStar;
            private String serviceAttitudeEvaluation;
            private String serviceAttitudeStar;

            /**
             * The getters and setters below follow the same Evaluation/Star pairs, and each one
             * touches only its own field.
             */
            public String getAccessoriesPriceEvaluation() {
                return accessoriesPriceEvaluation;
            }

            public String getAccessoriesPriceStar() {
                return accessoriesPriceStar;
            }

            public String getCompleteMachineQualityEvaluation() {
                return completeMachineQualityEvaluation;
            }

            public String getCompleteMachineQualityStar() {
                return completeMachineQualityStar;
            }

            public String getDeliveryTimeOfAccessoriesEvaluation() {
                return deliveryTimeOfAccessoriesEvaluation;
            }

            public String getDeliveryTimeOfAccessoriesStar() {
                return deliveryTimeOfAccessoriesStar;
            }

            public String getMaintenanceQualityEvaluation() {
                return maintenanceQualityEvaluation;
            }

            public String getMaintenanceQualityStar() {
                return maintenanceQualityStar;
            }

            public String getProcessingResultsEvaluation() {
                return processingResultsEvaluation;
            }

            public String getProcessingResultsStar() {
                return processingResultsStar;
            }

            public String getResponseSpeedEvaluation() {
                return responseSpeedEvaluation;
            }

            public String getResponseSpeedStar() {
                return responseSpeedStar;
            }

            public String getServiceAttitudeEvaluation() {
                return serviceAttitudeEvaluation;
            }

            public String getServiceAttitudeStar() {
                return serviceAttitudeStar;
            }

            public void setAccessoriesPriceEvaluation(String accessoriesPriceEvaluation) {
                this.accessoriesPriceEvaluation = accessoriesPriceEvaluation;
            }

            public void setAccessoriesPriceStar(String accessoriesPriceStar) {
                this.accessoriesPriceStar = accessoriesPriceStar;
            }

            public void setCompleteMachineQualityEvaluation(String completeMachineQualityEvaluation) {
                this.completeMachineQualityEvaluation = completeMachineQualityEvaluation;
            }

            public void setCompleteMachineQualityStar(String completeMachineQualityStar) {
                this.completeMachineQualityStar = completeMachineQualityStar;
            }

            public void setDeliveryTimeOfAccessoriesEvaluation(String deliveryTimeOfAccessoriesEvaluation) {
                this.deliveryTimeOfAccessoriesEvaluation = deliveryTimeOfAccessoriesEvaluation;
            }

            public void setDeliveryTimeOfAccessoriesStar(String deliveryTimeOfAccessoriesStar) {
                this.deliveryTimeOfAccessoriesStar = deliveryTimeOfAccessoriesStar;
            }

            public void setMaintenanceQualityEvaluation(String maintenanceQualityEvaluation) {
                this.maintenanceQualityEvaluation = maintenanceQualityEvaluation;
            }

            public void setMaintenanceQualityStar(String maintenanceQualityStar) {
                this.maintenanceQualityStar = maintenanceQualityStar;
            }

            public void setProcessingResultsEvaluation(String processingResultsEvaluation) {
                this.processingResultsEvaluation = processingResultsEvaluation;
            }

            public void setProcessingResultsStar(String processingResultsStar) {
                this.processingResultsStar = processingResultsStar;
            }

            public void setResponseSpeedEvaluation(String responseSpeedEvaluation) {
                this.responseSpeedEvaluation = responseSpeedEvaluation;
            }

            public void setResponseSpeedStar(String responseSpeedStar) {
                this.responseSpeedStar = responseSpeedStar;
            }

            public void setServiceAttitudeEvaluation(String serviceAttitudeEvaluation) {
                this.serviceAttitudeEvaluation = serviceAttitudeEvaluation;
            }

            public void setServiceAttitudeStar(String serviceAttitudeStar) {
                this.serviceAttitudeStar = serviceAttitudeStar;
            }
        }

        public String getAlias() {
            return alias;
        }

        public String getCorporateName() {
            return corporateName;
        }

        public String getDateOfProduction() {
            return dateOfProduction;
        }

        public String getFaultDescription() {
            return faultDescription;
        }

        /**
         * Returns the stored list reference, so adding to or clearing the returned list changes
         * this object's contents.
         */
        public List<FileUrlEntity> getFileUrl() {
            return fileUrl;
        }

        public String getMachineEquipmentCode() {
            return machineEquipmentCode;
        }

        public String getMachineModel() {
            return machineModel;
        }

        public String getOnSiteContact() {
            return onSiteContact;
        }

        public String getOnSiteContactId() {
            return onSiteContactId;
        }

        public String getOnSiteContactTelephone() {
            return onSiteContactTelephone;
        }

        public String getRegisteredAddress() {
            return registeredAddress;
        }

        public String getRepairAddress() {
            return repairAddress;
        }

        public String getRepairAddressId() {
            return repairAddressId;
        }

        public String getRepairType() {
            return repairType;
        }

        public String getSalesOrganization() {
            return salesOrganization;
        }

        public String getServiceOrderID() {
            return serviceOrderID;
        }

        public String getServiceOrderNo() {
            return serviceOrderNo;
        }

        public String getServiceOrganization() {
            return serviceOrganization;
        }

        /**
         * Returns the nested object itself, or null when none was set, so check it before calling
         * its getters.
         */
        public WorkReviewListEntity getWorkReviewList() {
            return workReviewList;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public void setCorporateName(String corporateName) {
            this.corporateName = corporateName;
        }

        public void setDateOfProduction(String dateOfProduction) {
            this.dateOfProduction = dateOfProduction;
        }

        public void setFaultDescription(String faultDescription) {
            this.faultDescription = faultDescription;
        }

        /**
         * Keeps the caller's list rather than a copy, so later changes the caller makes show
         * through getFileUrl.
         */
        public void setFileUrl(List<FileUrlEntity> fileUrl) {
            this.fileUrl = fileUrl;
        }

        public void setMachineEquipmentCode(String machineEquipmentCode) {
            this.machineEquipmentCode = machineEquipmentCode;
        }

        public void setMachineModel(String machineModel) {
            this.machineModel = machineModel;
        }

        public void setOnSiteContact(String onSiteContact) {
            this.onSiteContact = onSiteContact;
        }

        public void setOnSiteContactId(String onSiteContactId) {
            this.onSiteContactId = onSiteContactId;
        }

        public void setOnSiteContactTelephone(String onSiteContactTelephone) {
            this.onSiteContactTelephone = onSiteContactTelephone;
        }

        public void setRegisteredAddress(String registeredAddress) {
            this.registeredAddress = registeredAddress;
        }

        public void setRepairAddress(String repairAddress) {
            this.repairAddress = repairAddress;
        }

        public void setRepairAddressId(String repairAddressId) {
            this.repairAddressId = repairAddressId;
        }

        public void setRepairType(String repairType) {
            this.repairType = repairType;
        }

        public void setSalesOrganization(String salesOrganization) {
            this.salesOrganization = salesOrganization;
        }

        public void setServiceOrderID(String serviceOrderID) {
            this.serviceOrderID = serviceOrderID;
        }

        public void setServiceOrderNo(String serviceOrderNo) {
            this.serviceOrderNo = serviceOrderNo;
        }

        public void setServiceOrganization(String serviceOrganization) {
            this.serviceOrganization = serviceOrganization;
        }

        /**
         * Replaces the whole review object; individual ratings are changed through that object's
         * own setters.
         */
        public void setWorkReviewList(WorkReviewListEntity workReviewList) {
            this.workReviewList = workReviewList;
        }
    }
}
