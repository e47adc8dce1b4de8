package com.belnoria.repair;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.belnoria.base.ChinaAreaUtils;
import com.belnoria.base.entity.LinkedAreaEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the repair screens' address pickers rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RepairRulesTest {

    @Test
    public void thePickerReopensOnTheAreaChosenBefore() {
        LinkedAreaEntity areas = ChinaAreaUtils.expandProvinceInfo(ChinaAreaUtils.getProvinceList());
        assertEquals(areas.getProvinceList().size(), areas.getCityList().size());
        assertEquals("天津市", areas.getProvinceList().get(1).getName());
        assertArrayEquals(new Integer[]{1, 0, 2}, ChinaAreaUtils.getAddressPosition(areas, "天津市", "天津市", "南开区"));
        // An unknown city keeps the province and starts the lower levels at their first entry.
        assertArrayEquals(new Integer[]{1, 0, 0}, ChinaAreaUtils.getAddressPosition(areas, "天津市", "Nowhere", "南开区"));
        assertArrayEquals(new Integer[]{0, 0, 0}, ChinaAreaUtils.getAddressPosition(areas, null, null, null));
    }
}
