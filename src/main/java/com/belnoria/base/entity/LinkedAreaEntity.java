package com.belnoria.base.entity;

import java.util.List;

/**
 * The areas laid out for a three-level linked picker: the provinces; for each province its cities;
 * for each city its districts (cityList.get(p) and areaList.get(p).get(c) line up with them).
 */
public class LinkedAreaEntity {

    private final List<Area> provinceList;
    private final List<List<Area>> cityList;
    private final List<List<List<Area>>> areaList;

    public LinkedAreaEntity(List<Area> provinceList, List<List<Area>> cityList, List<List<List<Area>>> areaList) {
        this.provinceList = provinceList;
        this.cityList = cityList;
        this.areaList = areaList;
    }

    public List<Area> getProvinceList() {
        return provinceList;
    }

    public List<List<Area>> getCityList() {
        return cityList;
    }

    public List<List<List<Area>>> getAreaList() {
        return areaList;
    }
}
