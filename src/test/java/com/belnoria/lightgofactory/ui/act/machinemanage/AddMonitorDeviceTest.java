/*
 * Tests monitor-device management screens against ServerScreenTest's stubbed answers. Adding a
 * device runs from the list's title bar through the add form, its two choosers and the save
 * request, then back to a reloaded list. Other tests cover the details screen's menu button for a
 * manager role, the station picker for a box switched away from 4G, and the list's pull-to-refresh
 * turning off while a letter is pressed on the index bar.
 */
package com.belnoria.lightgofactory.ui.act.machinemanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoria.base.cache.ShadowDataCacheDao;
import com.belnoria.indexbar.IndexBar;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ui.act.ServerScreenTest;
import com.belnoria.lightgofactory.ui.act.stationmanage.StationManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;

@RunWith(RobolectricTestRunner.class)
public class AddMonitorDeviceTest extends ServerScreenTest {

    @Test
    public void addedDeviceIsListed() {
        // Role, an empty list and one controller factory with one type: all the add flow needs
        // from the server.
        answers.put("api/getUserPermission", ok("{\"userRole\":\"2\"}"));
        answers.put("api/getAllDevicesUnderGroup", ok("{\"deviceInfo\":[]}"));
        answers.put("api/getControllers", ok("[{\"factoryId\":\"f1\",\"factoryName\":\"Acme\","
                + "\"types\":[{\"typeId\":\"t1\",\"typeName\":\"K9\"}]}]"));
        // setupActivity builds the activity and runs create, start and resume.
        DeviceManageListActivity list = Robolectric.setupActivity(DeviceManageListActivity.class);
        TitleBar titleBar = list.findViewById(R.id.title_bar);
        // The add button shows from the start but works only once the user's role has come back.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Each pass clicks the add button and takes any started intent; clicks before the role
        // arrives start nothing, so polling continues. The one-slot array lets the lambda hand the
        // intent out.
        await(() -> {
            titleBar.getLlRight().performClick();
            started[0] = shadowOf(list).getNextStartedActivityForResult();
            return started[0] != null;
        });
        assertEquals(View.VISIBLE, titleBar.getIvRight().getVisibility());
        ShadowActivity.IntentForResult request = started[0];
        assertEquals(AddMonitorDeviceActivity.class.getName(), request.intent.getComponent().getClassName());
        // The add screen is built from the captured intent, so its result can later be returned to
        // the list.
        AddMonitorDeviceActivity add = Robolectric.buildActivity(AddMonitorDeviceActivity.class, request.intent).setup().get();
        ((TextView) add.findViewById(R.id.et_device_name)).setText("Press 9");
        ((TextView) add.findViewById(R.id.et_caiji_id)).setText("C100");
        // The 4G radio is what puts threeG=1 in the saved request.
        add.findViewById(R.id.rb_4g).performClick();
        // The machine type comes back from its chooser, the controller from the linked picker.
        add.findViewById(R.id.ll_machine_type).performClick();
        ShadowActivity.IntentForResult typeRequest = shadowOf(add).getNextStartedActivityForResult();
        // The machine type is returned through the activity result with its name, id and IsHaiTan
        // extras.
        shadowOf(add).receiveResult(typeRequest.intent, Activity.RESULT_OK, new Intent()
                .putExtra("machineTypeName", "200T").putExtra("machineTypeId", "m1").putExtra("IsHaiTan", true));
        // Picked again until the controllers have come back from the server.
        TextView controller = add.findViewById(R.id.tv_changjia);
        // Each pass opens the picker and confirms the latest dialog, until Acme appears in the
        // field.
        await(() -> {
            add.findViewById(R.id.ll_changjia).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
            return "Acme".equals(controller.getText().toString());
        });

        // Answered only now, just before save sends it.
        answers.put("api/addDevice", ok("null"));
        add.findViewById(R.id.tv_save).performClick();
        await(add::isFinishing);
        String body = sent("api/addDevice");
        // The body is the failure message, so a mismatch shows what was sent.
        assertTrue(body, body.contains("boxSn=C100") && body.contains("deviceName=Press 9") && body.contains("threeG=1"));

        // The list answer now holds the new device before the result comes back, so the reload
        // that follows gets it.
        answers.put("api/getAllDevicesUnderGroup", ok("{\"deviceInfo\":[{\"deviceId\":\"d9\",\"deviceName\":\"Press 9\",\"deviceNo\":\"C100\"}]}"));
        // A RESULT_OK result for the add request makes the list load again; no result data is
        // needed.
        shadowOf(list).receiveResult(request.intent, Activity.RESULT_OK, null);
        RecyclerView devices = list.findViewById(R.id.rv);
        // Waits until the first row is bound and has its name view.
        await(() -> devices.findViewHolderForAdapterPosition(0) != null
                && devices.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name) != null);
        assertEquals("Press 9", ((TextView) devices.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    @Config(instrumentedPackages = "com.belnoria.base.cache.DataCacheDao", shadows = ShadowDataCacheDao.class)
    public void theDetailsMenuButtonShowsAndOpensEditAndDelete() {
        answers.put("api/getUserPermission", ok("{\"userRole\":\"2\"}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonitorDeviceDetailsActivity.class)
                .putExtra("deviceId", "d1");
        MonitorDeviceDetailsActivity details = Robolectric.buildActivity(MonitorDeviceDetailsActivity.class, intent).setup().get();
        TitleBar titleBar = details.findViewById(R.id.title_bar);
        // A manager's role has come back once the details are asked for.
        await(() -> sent("api/getDeviceDetail") != null);
        assertEquals(View.VISIBLE, titleBar.getLlRight().getVisibility());
        assertEquals(View.VISIBLE, titleBar.getIvRight().getVisibility());
        // The button must also show an icon, not only be visible.
        assertTrue(titleBar.getIvRight().getDrawable() != null);

        titleBar.getLlRight().performClick();
        // The menu opens in its own window, so the most recently added window view is taken as the
        // menu.
        ArrayList<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        View menu = windows.get(windows.size() - 1);
        assertTrue(menu.findViewById(R.id.ll_edit) != null && menu.findViewById(R.id.ll_delete) != null);
    }

    @Test
    public void aFourGBoxSwitchedToNotFourGOpensTheStationPicker() {
        // Opened for an existing 4G box through the boxSn and is4g extras.
        AddMonitorDeviceActivity add = Robolectric.buildActivity(AddMonitorDeviceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddMonitorDeviceActivity.class)
                        .putExtra("boxSn", "C100").putExtra("is4g", true)).setup().get();
        // Switching to not-4G makes the main station row open StationManageActivity for a result.
        add.findViewById(R.id.rb_not_4g).performClick();
        add.findViewById(R.id.ll_main_station).performClick();
        ShadowActivity.IntentForResult request = shadowOf(add).getNextStartedActivityForResult();
        assertNotNull(request);
        assertEquals(StationManageActivity.class.getName(), request.intent.getComponent().getClassName());
    }

    @Test
    public void pullToRefreshIsOnAgainOnceALetterIsPickedAndTheFingerLifted() {
        // Two devices with names starting B and D give the index bar more than one letter.
        answers.put("api/getAllDevicesUnderGroup", ok("{\"deviceInfo\":[{\"deviceId\":\"d1\",\"deviceName\":\"Bravo\"},"
                + "{\"deviceId\":\"d2\",\"deviceName\":\"Delta\"}]}"));
        DeviceManageListActivity list = Robolectric.setupActivity(DeviceManageListActivity.class);
        RecyclerView devices = list.findViewById(R.id.rv);
        await(() -> devices.getAdapter().getItemCount() >= 2);

        IndexBar bar = list.findViewById(R.id.sidebar);
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; a press at
        // (5, 5) picks a letter.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Pull-to-refresh is off while the finger is on the bar.
        assertFalse(list.findViewById(R.id.refresh).isEnabled());
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        // Lifting the finger turns it back on.
        assertTrue(list.findViewById(R.id.refresh).isEnabled());
    }
}
