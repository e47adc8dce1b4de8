/*
 * Checks the device group list shown by DeviceManagerActivity: deleting from a row's swipe menu
 * removes the group of that row, not the first one. A manager role and two deletable groups are
 * answered, then the second row's delete is confirmed, and the test checks both the request and
 * the list left behind.
 */
package com.belnoria.lightgofactory.ui.fgm.device;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ui.act.ServerScreenTest;
import com.belnoria.lightgofactory.ui.act.device.DeviceManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceGroupManagerFragmentTest extends ServerScreenTest {

    @Test
    public void swipeDeleteRemovesTheSwipedGroup() {
        answers.put("api/getUserPermission", ok("{\"userRole\":\"2\"}"));
        answers.put("api/getDeviceGroups", ok("[{\"groupId\":\"g1\",\"groupName\":\"Line A\",\"deleteable\":\"1\"},"
                + "{\"groupId\":\"g2\",\"groupName\":\"Line B\",\"deleteable\":\"1\"}]"));
        DeviceManagerActivity screen = Robolectric.setupActivity(DeviceManagerActivity.class);
        RecyclerView groups = screen.findViewById(R.id.rv);
        // Waits until the second row is bound, since the groups arrive from the server after the
        // screen is set up.
        await(() -> groups.findViewHolderForAdapterPosition(1) != null);

        // The second row's delete: the group at that row goes, not the first one.
        ViewGroup secondRow = (ViewGroup) groups.findViewHolderForAdapterPosition(1).itemView;
        ((ViewGroup) secondRow.findViewById(R.id.swipe_right)).getChildAt(0).performClick();
        // The delete asks first; the OK in that confirm dialog sends the request.
        clickInLatestDialog(screen.getString(android.R.string.ok));
        await(() -> sent("api/deleteDeviceGroup") != null);
        // groupId=g2 shows that the group taken is the one at the swiped row.
        assertEquals("groupId=g2", sent("api/deleteDeviceGroup"));
        // One group remains plus one further adapter item that is not a group, so the count falls
        // from 3 to 2.
        await(() -> groups.getAdapter().getItemCount() == 1 + 1);
        // The group left at position 0 is the first one, "Line A".
        assertEquals("Line A", ((TextView) groups.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_name)).getText().toString());
    }
}
