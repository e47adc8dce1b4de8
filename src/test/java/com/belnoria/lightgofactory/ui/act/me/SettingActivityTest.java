/*
 * Checks that the settings screen's clear-cache row empties both the data-cache table and the
 * app's cache directory. The test first seeds a cache row through DataCacheUtils and writes a
 * 4096-byte file into the cache directory. It then waits for the size label to show a KB value and
 * clicks the row. Finally it checks the label, the success toast, and that the row and the file
 * are both gone. The DAO and database are shadowed so that the cache table lives in memory.
 */
package com.belnoria.lightgofactory.ui.act.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.belnoria.base.cache.CacheDatabase;
import com.belnoria.base.cache.DataCacheUtils;
import com.belnoria.base.cache.ShadowCacheDatabase;
import com.belnoria.base.cache.ShadowDataCacheDao;
import com.belnoria.lightgofactory.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * The settings screen's cache row, over the cache's in-memory table (ShadowDataCacheDao).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.belnoria.base.cache.DataCacheDao", "com.belnoria.base.cache.CacheDatabase"},
        shadows = {ShadowDataCacheDao.class, ShadowCacheDatabase.class})
public class SettingActivityTest {

    // Polls the condition up to 1000 times. Each pass drains the main looper and then sleeps 20
    // ms, so work finished on other threads can post its results back. That caps the wait at about
    // 20 seconds before the final assertion fails the test.
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void settingsClearTheCache() throws Exception {
        // Seeds a 2048-byte entry so the cache is not empty before the screen opens.
        String key = DataCacheUtils.generateCacheKey("getUserList");
        DataCacheUtils.put(key, new byte[2048]);
        // Read through the DAO: DataCacheUtils.get also rewrites the row's access time, and a rewrite
        // that lands after the clearing would put the row back.
        idleUntil(() -> CacheDatabase.INSTANCE.getDao().queryById(key) != null);
        // setup() drives the activity through create, start and resume, which is when the screen
        // fills in its cache-size row.
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A file in getCacheDir gives the clearing something on disk to remove, alongside the
        // table row.
        File cached = new File(screen.getCacheDir(), "page.html");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        TextView size = screen.findViewById(R.id.tv_cache);
        // A label ending in "KB" means the size has been computed, so the click below acts on a
        // settled screen.
        idleUntil(() -> size.getText().toString().endsWith("KB"));

        screen.findViewById(R.id.rl_clear_cache).performClick();
        // The label is checked straight after the click, while the deletions themselves are
        // awaited below because they may finish later.
        assertEquals("0KB", size.getText().toString());
        assertEquals(screen.getString(R.string.cache_clear_success),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // Waits for both the file and the row, since either can still be in flight after the label
        // changes.
        idleUntil(() -> !cached.exists() && CacheDatabase.INSTANCE.getDao().queryById(key) == null);
        // Read through DataCacheUtils only after the row is confirmed gone, so the access-time
        // rewrite it performs cannot race the clearing.
        assertNull(DataCacheUtils.get(key, -1));
        assertFalse(cached.exists());
    }
}
