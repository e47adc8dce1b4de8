/*
 * Stores function entries through the Room-style FunctionDao from the shared Database instance and
 * reads them back. The first batch inserts two ids; the second inserts an existing id with new
 * values. The assertions expect that replacement, not a second row, that null fields round-trip,
 * and that rows come back in sort order.
 */
package com.belnoria.lightgofactory.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.belnoria.lightgofactory.data.db.entity.FunctionEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import dao.FunctionDao;

@RunWith(RobolectricTestRunner.class)
public class FunctionDaoTest {

    /**
     * Builds an entry with type fixed at 2 and defaultSort equal to sort. The drawable may be
     * null.
     */
    private static FunctionEntity function(String id, String drawable, boolean enable, int sort) {
        FunctionEntity entity = new FunctionEntity();
        entity.setFunctionId(id);
        entity.setDrawableRes(drawable);
        entity.setType(2);
        entity.setEnable(enable);
        entity.setSort(sort);
        entity.setDefaultSort(sort);
        return entity;
    }

    @Test
    public void storedFunctionsComeBackInTheirOrderAndTheSameIdReplaces() {
        FunctionDao dao = Database.getInstance().getFunctionDao();
        // report has sort 2 and alarm has sort 1, inserted in that order.
        dao.insertAll(Arrays.asList(function("report", "ic_report", true, 2), function("alarm", null, true, 1)));
        // Same id, with enable now false and sort 3. The test expects this batch to overwrite the
        // stored report.
        dao.insertAll(Collections.singletonList(function("report", "ic_report", false, 3)));

        // Two rows, not three, with alarm (sort 1) ahead of report (sort 3), which is ascending
        // sort order.
        List<FunctionEntity> all = dao.getAll();
        assertEquals(2, all.size());
        assertEquals("alarm", all.get(0).getFunctionId());
        // A null drawable is stored and read back as null, not as an empty string.
        assertNull(all.get(0).getDrawableRes());
        FunctionEntity report = all.get(1);
        assertEquals("ic_report", report.getDrawableRes());
        assertEquals(2, report.getType());
        assertFalse(report.isEnable());
        assertEquals(3, report.getSort());
    }
}
