/*
 * Carries a case review that HTService sends through both servicePoReviewInfo and
 * modifyCaseSubmit. caseID names the case, and seven aspects each pair a String evaluation with an
 * Integer star field. The aspects are accessories price, complete machine quality, accessory
 * delivery time, maintenance quality, processing results, response speed and service attitude.
 * Accessors store and return values unchanged.
 */
package com.belnoria.repair.api.entity.request;

public class ServicePoReviewInfoBody {
    private String accessoriesPriceEvaluation;
    /**
     * Star fields are Integer, not int, so an aspect never rated stays null rather than 0. No
     * range is enforced here, so 0, negative or large values pass through unchanged.
     */
    private Integer accessoriesPriceStar;
    private String caseID;
    /**
     * Evaluation texts are free Strings with no length limit or trimming, and an empty string and
     * null remain distinct values.
     */
    private String completeMachineQualityEvaluation;
    private Integer completeMachineQualityStar;
    private String deliveryTimeOfAccessoriesEvaluation;
    private Integer deliveryTimeOfAccessoriesStar;
    private String maintenanceQualityEvaluation;
    private Integer maintenanceQualityStar;
    private String processingResultsEvaluation;
    private Integer processingResultsStar;
    private String responseSpeedEvaluation;
    private Integer responseSpeedStar;
    private String serviceAttitudeEvaluation;
    private Integer serviceAttitudeStar;

    public String getAccessoriesPriceEvaluation() {
        return accessoriesPriceEvaluation;
    }

    /**
     * Returns the boxed value. Assigning it to an int while still unset throws
     * NullPointerException, as in int s = new ServicePoReviewInfoBody().getAccessoriesPriceStar().
     */
    public Integer getAccessoriesPriceStar() {
        return accessoriesPriceStar;
    }

    public String getCaseID() {
        return caseID;
    }

    public String getCompleteMachineQualityEvaluation() {
        return completeMachineQualityEvaluation;
    }

    public Integer getCompleteMachineQualityStar() {
        return completeMachineQualityStar;
    }

    public String getDeliveryTimeOfAccessoriesEvaluation() {
        return deliveryTimeOfAccessoriesEvaluation;
    }

    public Integer getDeliveryTimeOfAccessoriesStar() {
        return deliveryTimeOfAccessoriesStar;
    }

    public String getMaintenanceQualityEvaluation() {
        return maintenanceQualityEvaluation;
    }

    public Integer getMaintenanceQualityStar() {
        return maintenanceQualityStar;
    }

    public String getProcessingResultsEvaluation() {
        return processingResultsEvaluation;
    }

    public Integer getProcessingResultsStar() {
        return processingResultsStar;
    }

    public String getResponseSpeedEvaluation() {
        return responseSpeedEvaluation;
    }

    public Integer getResponseSpeedStar() {
        return responseSpeedStar;
    }

    public String getServiceAttitudeEvaluation() {
        return serviceAttitudeEvaluation;
    }

    public Integer getServiceAttitudeStar() {
        return serviceAttitudeStar;
    }

    public void setAccessoriesPriceEvaluation(String accessoriesPriceEvaluation) {
        this.accessoriesPriceEvaluation = accessoriesPriceEvaluation;
    }

    /**
     * Accepts null to clear a rating, as well as any int the caller autoboxes; the same holds for
     * every other star setter.
     */
    public void setAccessoriesPriceStar(Integer accessoriesPriceStar) {
        this.accessoriesPriceStar = accessoriesPriceStar;
    }

    /**
     * Nothing ties caseID to the ratings, so a body with ratings and a null caseID is built
     * without complaint.
     */
    public void setCaseID(String caseID) {
        this.caseID = caseID;
    }

    public void setCompleteMachineQualityEvaluation(String completeMachineQualityEvaluation) {
        this.completeMachineQualityEvaluation = completeMachineQualityEvaluation;
    }

    public void setCompleteMachineQualityStar(Integer completeMachineQualityStar) {
        this.completeMachineQualityStar = completeMachineQualityStar;
    }

    public void setDeliveryTimeOfAccessoriesEvaluation(String deliveryTimeOfAccessoriesEvaluation) {
        this.deliveryTimeOfAccessoriesEvaluation = deliveryTimeOfAccessoriesEvaluation;
    }

    public void setDeliveryTimeOfAccessoriesStar(Integer deliveryTimeOfAccessoriesStar) {
        this.deliveryTimeOfAccessoriesStar = deliveryTimeOfAccessoriesStar;
    }

    public void setMaintenanceQualityEvaluation(String maintenanceQualityEvaluation) {
        this.maintenanceQualityEvaluation = maintenanceQualityEvaluation;
    }

    public void setMaintenanceQualityStar(Integer maintenanceQualityStar) {
        this.maintenanceQualityStar = maintenanceQualityStar;
    }

    public void setProcessingResultsEvaluation(String processingResultsEvaluation) {
        this.processingResultsEvaluation = processingResultsEvaluation;
    }

    public void setProcessingResultsStar(Integer processingResultsStar) {
        this.processingResultsStar = processingResultsStar;
    }

    public void setResponseSpeedEvaluation(String responseSpeedEvaluation) {
        this.responseSpeedEvaluation = responseSpeedEvaluation;
    }

    public void setResponseSpeedStar(Integer responseSpeedStar) {
        this.responseSpeedStar = responseSpeedStar;
    }

    public void setServiceAttitudeEvaluation(String serviceAttitudeEvaluation) {
        this.serviceAttitudeEvaluation = serviceAttitudeEvaluation;
    }

    public void setServiceAttitudeStar(Integer serviceAttitudeStar) {
        this.serviceAttitudeStar = serviceAttitudeStar;
    }
}
