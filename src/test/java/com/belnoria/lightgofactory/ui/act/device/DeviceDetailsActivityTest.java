package com.belnoria.lightgofactory.ui.act.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ui.act.ServerScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import util.SharedPrefUtil;

/**
 * The older details screen, opened directly: the server's status, and the guide shown on the
 * first opening only.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailsActivityTest extends ServerScreenTest {

    @Test
    public void theFirstOpeningShowsTheGuideOnce() {
        answers.put("api/getDeviceDetails", ok("{\"deviceName\":\"IMM-9\",\"optMode\":\"2\"}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceDetailsActivity.class)
                .putExtra("selected_device", "d9");
        ActivityController<DeviceDetailsActivity> controller = Robolectric.buildActivity(DeviceDetailsActivity.class, intent).setup();
        DeviceDetailsActivity screen = controller.get();
        View root = screen.getWindow().getDecorView();
        String tip = screen.getString(R.string.device_details_guide);
        await(() -> find(root, tip) != null);
        assertEquals("IMM-9", ((TextView) screen.findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals("Idle", ((TextView) screen.findViewById(R.id.tv_status)).getText().toString());

        find(root, tip).performClick();
        assertNull(find(root, tip));
        assertFalse(SharedPrefUtil.getBoolean("is_first_open_device_detail", true));
        // Paused, so that its polling stops before the next test.
        controller.pause();
    }
}
