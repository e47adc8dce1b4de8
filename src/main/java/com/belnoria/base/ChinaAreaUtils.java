package com.belnoria.base;

import com.belnoria.base.entity.Area;
import com.belnoria.base.entity.LinkedAreaEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * China's provinces, cities and districts for address pickers. The data is res/raw/base_china_area.json:
 * an object of provinces, each an object of its cities, each a list of its districts' names.
 */
public final class ChinaAreaUtils {

    private static Map<String, Map<String, List<String>>> sAreas;

    private ChinaAreaUtils() {
    }

    /**
     * The provinces, in the data's order. Reads the data on the first call: call it off the main
     * thread.
     */
    public static List<Area> getProvinceList() {
        List<Area> provinces = new ArrayList<>();
        for (String name : getAreas().keySet()) {
            provinces.add(new Area(name));
        }
        return provinces;
    }

    /**
     * The given provinces with their cities and districts, laid out for a linked picker.
     */
    public static LinkedAreaEntity expandProvinceInfo(List<Area> provinces) {
        List<List<Area>> cityList = new ArrayList<>();
        List<List<List<Area>>> areaList = new ArrayList<>();
        for (Area province : provinces) {
            Map<String, List<String>> cities = getAreas().get(province.getName());
            List<Area> provinceCities = new ArrayList<>();
            List<List<Area>> provinceDistricts = new ArrayList<>();
            if (cities != null) {
                for (Map.Entry<String, List<String>> city : cities.entrySet()) {
                    provinceCities.add(new Area(city.getKey()));
                    List<Area> districts = new ArrayList<>();
                    for (String district : city.getValue()) {
                        districts.add(new Area(district));
                    }
                    provinceDistricts.add(districts);
                }
            }
            cityList.add(provinceCities);
            areaList.add(provinceDistricts);
        }
        return new LinkedAreaEntity(provinces, cityList, areaList);
    }

    /**
     * The picker positions of a province, city and district given by name: {province, city,
     * district}; a name that is missing or not found gives 0 at its level and below.
     */
    public static Integer[] getAddressPosition(LinkedAreaEntity areas, String province, String city, String district) {
        Integer[] position = {0, 0, 0};
        int p = indexOf(areas.getProvinceList(), province);
        if (p < 0) {
            return position;
        }
        position[0] = p;
        int c = indexOf(areas.getCityList().get(p), city);
        if (c < 0) {
            return position;
        }
        position[1] = c;
        int d = indexOf(areas.getAreaList().get(p).get(c), district);
        if (d >= 0) {
            position[2] = d;
        }
        return position;
    }

    private static int indexOf(List<Area> areas, String name) {
        for (int i = 0; name != null && i < areas.size(); i++) {
            if (name.equals(areas.get(i).getName())) {
                return i;
            }
        }
        return -1;
    }

    private static synchronized Map<String, Map<String, List<String>>> getAreas() {
        if (sAreas == null) {
            Reader reader = new InputStreamReader(GlobalParamUtils.requireApplicationContext().getResources()
                    .openRawResource(R.raw.base_china_area), StandardCharsets.UTF_8);
            try {
                sAreas = new Gson().fromJson(reader,
                        new TypeToken<LinkedHashMap<String, LinkedHashMap<String, List<String>>>>() {
                        }.getType());
            } finally {
                IOUtils.closeQuietly(reader);
            }
        }
        return sAreas;
    }
}
