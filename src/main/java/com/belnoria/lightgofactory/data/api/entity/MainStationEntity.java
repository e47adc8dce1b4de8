package com.belnoria.lightgofactory.data.api.entity;

/**
 * A main station in the device manager list; the same fields as in the station manager list.
 */
public class MainStationEntity extends GetMainStationsResult {
}
