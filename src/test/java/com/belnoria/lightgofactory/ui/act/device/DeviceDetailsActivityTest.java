/*
 * One Robolectric test replaces the RxJava computation scheduler with a TestScheduler, so the
 * screen's timed work runs only when the test moves the clock. It opens the details for "d9",
 * waits for the first-opening guide, and checks the name and the status shown for optMode "2". It
 * then runs three 10-second reloads, each with a new name, and checks that the guide still appears
 * exactly once. Tapping the guide removes it, and the stored first-open flag must then read false.
 */
package com.belnoria.lightgofactory.ui.act.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ui.act.ServerScreenTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;
import util.SharedPrefUtil;

/**
 * The older details screen, opened directly: the server's status, and the guide shown on the
 * first opening only, as one layer however often the details reload.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailsActivityTest extends ServerScreenTest {

    /**
     * Its virtual time moves only through advanceTimeBy or triggerActions.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void useTestClock() {
        // Every computation scheduler is replaced by the one clock. @Before runs before the
        // activity is built, so the screen's timers use it.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    @After
    public void resetClock() {
        // Resetting all hooks gives later tests the real schedulers again.
        RxJavaPlugins.reset();
    }

    @Test
    public void theFirstOpeningShowsTheGuideOnce() {
        // The test expects optMode "2" to be shown as "Idle".
        answers.put("api/getDeviceDetails", ok("{\"deviceName\":\"IMM-9\",\"optMode\":\"2\"}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceDetailsActivity.class)
                .putExtra("selected_device", "d9");
        ActivityController<DeviceDetailsActivity> controller = Robolectric.buildActivity(DeviceDetailsActivity.class, intent).setup();
        DeviceDetailsActivity screen = controller.get();
        View root = screen.getWindow().getDecorView();
        String tip = screen.getString(R.string.device_details_guide);
        // triggerActions runs work due at the current virtual time on each poll, without moving
        // the clock.
        await(() -> {
            clock.triggerActions();
            return find(root, tip) != null;
        });
        assertEquals("IMM-9", ((TextView) screen.findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals("Idle", ((TextView) screen.findViewById(R.id.tv_status)).getText().toString());

        // Each 10-second refresh starts the guide again while it shows; it stays one layer.
        TextView name = screen.findViewById(R.id.tv_device_name);
        // Each pass changes the answer before advancing, so the reload fetches the new name; for
        // example, the first pass waits for "IMM-9.1".
        for (int i = 1; i <= 3; i++) {
            String reloaded = "IMM-9." + i;
            answers.put("api/getDeviceDetails", ok("{\"deviceName\":\"" + reloaded + "\",\"optMode\":\"2\"}"));
            clock.advanceTimeBy(10, TimeUnit.SECONDS);
            await(() -> reloaded.contentEquals(name.getText()));
        }
        // After three reloads while the guide was showing, it must still be a single text view.
        assertEquals(1, count(root, tip));

        find(root, tip).performClick();
        assertNull(find(root, tip));
        // The default of true means false can only come from a stored value.
        assertFalse(SharedPrefUtil.getBoolean("is_first_open_device_detail", true));
        // Paused, so that its polling stops before the next test.
        controller.pause();
    }

    /**
     * Counts every TextView whose text equals the given string, counting the view itself and all
     * its descendants.
     */
    private static int count(View view, String text) {
        int n = view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i), text);
            }
        }
        return n;
    }
}
