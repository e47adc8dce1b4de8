/*
 * Three nested levels, province to city to area, each with an int code and a name. The types have
 * only getters, so their fields are set only by reflection when the data is read.
 */
package com.belnoria.lightgofactory.data.api.entity;

import java.util.List;

/**
 * A province of assets/china-city_data.json with its cities, each with its areas.
 */
public class ProvinceData {

    private int code;
    private String name;
    /**
     * Null when the data leaves it out, because no empty list is created here. The same holds for
     * areaDataList.
     */
    private List<CityData> cityDataList;

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public List<CityData> getCityDataList() {
        return cityDataList;
    }

    public static class CityData {

        private int code;
        private String name;
        private List<AreaData> areaDataList;

        public int getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public List<AreaData> getAreaDataList() {
            return areaDataList;
        }

        public static class AreaData {

            /**
             * As at the other levels, a missing code reads as 0, so a code of 0 cannot be told
             * apart from an absent one.
             */
            private int code;
            private String name;

            public int getCode() {
                return code;
            }

            public String getName() {
                return name;
            }
        }
    }
}
