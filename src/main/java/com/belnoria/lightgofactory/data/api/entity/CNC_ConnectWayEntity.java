/*
 * Pairs a CNC machine name with its connection-way text, set either by the two-argument
 * constructor or by the setters.
 */
package com.belnoria.lightgofactory.data.api.entity;

/**
 * CNC联机方式实体类
 */
public class CNC_ConnectWayEntity {
    private String name;
    private String connectWay;



    public String getConnectWay() {
        return connectWay;
    }


    public String getName() {
        return name;
    }


    public void setConnectWay(String connectWay) {
        this.connectWay = connectWay;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Wraps each value in single quotes and prints a field that was never set as the word null.
     */
    @Override
    public String toString() {
        return "CNC_StagingEntity{" +
                "name='" + name + '\'' +
                ", staging='" + connectWay + '\'' +
                '}';
    }

    public CNC_ConnectWayEntity() {
    }

    public CNC_ConnectWayEntity(String name, String connectWay) {
        this.name = name;
        this.connectWay = connectWay;
    }


}
