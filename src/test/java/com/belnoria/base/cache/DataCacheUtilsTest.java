/*
 * Runs DataCacheUtils against the in-memory shadow table. Writes reach the table later, so each
 * test polls the table through await before it asserts. setUp empties the table and tearDown
 * restores the size limit, so each test starts from the same state.
 */
package com.belnoria.base.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.util.function.BooleanSupplier;

/**
 * The cache as the screens use it (keys from generateCacheKey, put, get, remove), over an
 * in-memory table: see ShadowDataCacheDao.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.belnoria.base.cache.DataCacheDao", shadows = ShadowDataCacheDao.class)
public class DataCacheUtilsTest {

    /**
     * The shadow behind the DAO instance, read directly to see rows without going through the
     * cache.
     */
    private ShadowDataCacheDao table;

    @Before
    public void setUp() {
        table = Shadow.extract(CacheDatabase.INSTANCE.getDao());
        // Rows left by an earlier test would change size checks and lookups.
        CacheDatabase.INSTANCE.getDao().deleteAll();
    }

    @After
    public void tearDown() {
        // The overflow test lowers the limit, and this resets it for the tests that follow.
        CacheDatabase.INSTANCE.getCacheConfig().setMaxCacheSize(50 * 1024 * 1024);
    }

    /**
     * Polls every 5 ms and fails after 10 s. It is needed because puts and deletions reach the
     * table after the call returns.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(5);
        }
    }

    @Test
    public void keepsAnEntryAndDropsItOnceExpired() throws Exception {
        String key = DataCacheUtils.generateCacheKey("getMainStations");
        DataCacheUtils.put(key, "stations".getBytes());
        await(() -> table.row(key) != null);
        // A reader passing -1 gets the entry whether or not it has an expiry.
        assertArrayEquals("stations".getBytes(), DataCacheUtils.get(key, -1));
        // An entry without expiry is refused to a reader that asks for one.
        assertNull(DataCacheUtils.get(key, 60_000));

        String shortKey = DataCacheUtils.generateCacheKey("getMonitorDeviceDetail", "7");
        // A one-unit expiry makes the entry stale almost at once.
        DataCacheUtils.put(shortKey, "device".getBytes(), 1);
        await(() -> table.row(shortKey) != null);
        // Sleeping past the expiry makes the next read find the entry stale.
        Thread.sleep(5);
        assertNull(DataCacheUtils.get(shortKey, 1));
        // Besides refusing it, the cache also removes the stale row, again after the call returns.
        await(() -> table.row(shortKey) == null);
    }

    @Test
    public void overflowTrimsLeastRecentlyUsedOnly() throws Exception {
        CacheDatabase.INSTANCE.getCacheConfig().setMaxCacheSize(1000);
        // Both rows hold 300 bytes. "old" was last accessed at 1000 and "used" at 2000, so "old"
        // sorts first in the LRU query.
        CacheDatabase.INSTANCE.getDao().insert(
                new DataCacheEntity(0, "old", new byte[300], -1, 1000, 1000),
                new DataCacheEntity(0, "used", new byte[300], -1, 2000, 1000));

        // 900 bytes are over 80% of 1000: the least recently used entry goes, the rest stay.
        DataCacheUtils.put("new", new byte[300]);
        await(() -> table.row("old") == null);
        assertNotNull(table.row("used"));
        assertNotNull(table.row("new"));
        // Only one row was evicted: 900 bytes drop to 600 once "old" is gone.
        assertEquals(2, table.rows.size());
    }
}
