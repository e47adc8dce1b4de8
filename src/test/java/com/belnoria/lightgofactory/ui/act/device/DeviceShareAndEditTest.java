/*
 * Two Robolectric scenarios against replies from the server-test base. The share chooser waits for
 * its device list, checks both button labels and follows each click to the activity it starts. The
 * editor loads the editable details, the machine version info and the group list, checks that each
 * choose row holds its label, switches to edit mode, picks the second group from a dialog and
 * finally opens the machine picker.
 */
package com.belnoria.lightgofactory.ui.act.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ui.act.ServerScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;

/**
 * The device share chooser's two ways on, and the device editor's choose rows: each says what it
 * is and opens what comes next.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceShareAndEditTest extends ServerScreenTest {

    @Test
    public void theShareChooserButtonsSayHowAndOpenTheNextScreens() {
        // One device is enough for the list's first row to appear, and that row is the sign the
        // reply was handled.
        answers.put("api/getAllMyDevices", ok("[{\"deviceId\":\"d1\",\"deviceName\":\"Press 1\"}]"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareChooseDeviceActivity.class)
                .putExtra("deviceId", "d1");
        ShareChooseDeviceActivity screen = Robolectric.buildActivity(ShareChooseDeviceActivity.class, intent).setup().get();
        RecyclerView devices = screen.findViewById(R.id.rv);
        await(() -> devices.findViewHolderForAdapterPosition(0) != null);
        TextView byQrCode = screen.findViewById(R.id.tv_qrcode_share);
        TextView toUser = screen.findViewById(R.id.tv_user_share);
        assertEquals("Share by QR code", byQrCode.getText().toString());
        assertEquals("Share with a user", toUser.getText().toString());

        byQrCode.performClick();
        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // start caused by the second click.
        Intent note = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShareNoteActivity.class.getName(), note.getComponent().getClassName());
        // The chooser passes on the deviceId it was opened with.
        assertEquals("d1", note.getStringExtra("deviceId"));
        toUser.performClick();
        assertEquals(UserShareActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDeviceEditorsChooseRowsShowTheirLabelsAndOpenThePickers() {
        answers.put("api/getDeviceDetailsCanEdit", ok("{\"deviceName\":\"Press 1\",\"groupId\":\"g1\",\"groupName\":\"Line A\","
                + "\"mainStationName\":\"S1\",\"slaveStationNo\":\"B1\",\"deviceType\":\"0\"}"));
        answers.put("api/getMacVersionInfo", ok("{}"));
        answers.put("api/getDeviceGroups", ok("[{\"groupId\":\"g1\",\"groupName\":\"Line A\"},{\"groupId\":\"g2\",\"groupName\":\"Line B\"}]"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceEditActivity.class).putExtra("deviceId", "d1");
        DeviceEditActivity screen = Robolectric.buildActivity(DeviceEditActivity.class, intent).setup().get();
        TitleBar titleBar = screen.findViewById(R.id.title_bar);
        TextView groupName = screen.findViewById(R.id.tv_group_name);
        // The group name from the details reply shows the details have been applied before the
        // rows are inspected.
        await(() -> "Line A".contentEquals(groupName.getText()));
        // Each pair is a row's view id and the string resource its label must match; the row
        // itself is the search root, so the same text shown elsewhere on the screen does not
        // count.
        int[][] rows = {{R.id.ll_choose_group, R.string.device_group_label}, {R.id.ll_choose_station, R.string.main_station_label},
                {R.id.ll_mac_type, R.string.machine_type_label}, {R.id.ll_choose_controller_factory, R.string.controller_factory_label},
                {R.id.ll_controller_type, R.string.controller_type_label}};
        for (int[] row : rows) {
            assertNotNull(find(screen.findViewById(row[0]), screen.getString(row[1])));
        }

        // Edit mode: the group row lists the groups (tapped again until they have come back).
        titleBar.getLlRight().performClick();
        View groupRow = screen.findViewById(R.id.ll_choose_group);
        // A pass that finds no dialog listing Line B taps the group row again, so a tap made
        // before the groups reply arrived is simply repeated; the wait ends on the first pass that
        // sees Line B.
        await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && find(dialog.getWindow().getDecorView(), "Line B") != null) {
                return true;
            }
            groupRow.performClick();
            return false;
        });
        // Line B is the second group, g2; choosing it must replace Line A in the group name.
        clickInLatestDialog("Line B");
        assertEquals("Line B", groupName.getText().toString());

        screen.findViewById(R.id.ll_mac_type).performClick();
        // Unlike the group row, the machine type row starts a separate activity rather than a
        // dialog.
        assertEquals(MachineChooseActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
