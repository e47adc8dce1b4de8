/*
 * A main station's id, code and name. It implements Serializable, so it can be put in an Intent or
 * Bundle as a whole, and MainStationEntity extends it with the same fields.
 */
package com.belnoria.lightgofactory.data.api.entity;

import java.io.Serializable;

/**
 * A main station in the station manager list.
 */
public class GetMainStationsResult implements Serializable {

    private String stationId;
    /**
     * Separate from stationId. Nothing here says the two match, so lookups must use the right one
     * on purpose.
     */
    private String stationCode;
    private String stationName;

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

}
