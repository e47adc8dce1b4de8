/*
 * Drives the device-group screens under Robolectric against server answers registered per path in
 * the inherited answers map, then checks the rows shown, the bodies sent and the results returned.
 * openChooserOfNewGroup builds a new-group screen, opens the device chooser from it and keeps that
 * screen and the captured start request in fields. The two creation tests then feed the chooser's
 * result back into that same screen with receiveResult before saving. The other tests cover the
 * groups tab of the management list, the group setting list and the detail screen's edit menu.
 */
package com.belnoria.lightgofactory.ui.act.machinemanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.ui.act.ServerScreenTest;
import com.belnoria.lightgofactory.ui.act.device.GroupingSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;

@RunWith(RobolectricTestRunner.class)
public class DeviceGroupTest extends ServerScreenTest {

    /**
     * Set by openChooserOfNewGroup, so it is null in any test that does not call that helper
     * first.
     */
    private AddDeviceGroupActivity addGroup;
    /**
     * The chooser start captured from addGroup; its intent goes back with receiveResult so the
     * result is delivered against the same request.
     */
    private ShadowActivity.IntentForResult request;

    /** A new group named Line A opens the device chooser, which lists two devices. */
    private ChooseMonitorDeviceActivity openChooserOfNewGroup() {
        // Two devices, d1 with serial P1 and d2 with serial P2; the search test filters on "P2" to
        // hide d1.
        answers.put("api/getDevicesOfGroup", ok("[{\"id\":\"d1\",\"machineName\":\"Press 1\",\"machineSn\":\"P1\"},"
                + "{\"id\":\"d2\",\"machineName\":\"Press 2\",\"machineSn\":\"P2\"}]"));
        addGroup = Robolectric.setupActivity(AddDeviceGroupActivity.class);
        ((TextView) addGroup.findViewById(R.id.et_group_name)).setText("Line A");
        addGroup.findViewById(R.id.rl_choose_mac).performClick();
        // Takes the start that the click on the choose row just made; building the chooser from
        // request.intent hands it the same extras.
        request = shadowOf(addGroup).getNextStartedActivityForResult();
        ChooseMonitorDeviceActivity chooser = Robolectric.buildActivity(ChooseMonitorDeviceActivity.class, request.intent)
                .setup().get();
        RecyclerView devices = chooser.findViewById(R.id.rv);
        // A holder at position 1 exists only once both rows are bound, so tests can then click
        // either row.
        await(() -> devices.findViewHolderForAdapterPosition(1) != null);
        return chooser;
    }

    @Test
    public void theGroupsTabKeepsGroupsThatCameBeforeItsPage() {
        answers.put("api/getDeviceGroups", ok("[{\"groupId\":\"g1\",\"groupName\":\"Line A\"},"
                + "{\"groupId\":\"g2\",\"groupName\":\"Line B\"}]"));
        // Only created here; start, resume and visible follow after the wait below, so the groups
        // answer can be in before the page is made.
        ActivityController<DeviceManageListActivity> controller =
                Robolectric.buildActivity(DeviceManageListActivity.class).create();
        // Time for answers to come before the pager, laid out once the screen shows, makes its pages.
        long until = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > until);
        DeviceManageListActivity screen = controller.start().resume().visible().get();
        ((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(1);
        // The page is found by type rather than by index, since the fragment manager's order is
        // not relied on.
        DeviceGroupFragment groups = (DeviceGroupFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof DeviceGroupFragment).findFirst().get();
        // Passes only if the page shows both groups even though they arrived before the page
        // existed.
        await(() -> groups.recyclerView.getAdapter().getItemCount() == 2);
    }

    @Test
    public void theGroupSettingListsTheGroupsDevices() {
        // This answer wraps the devices in a deviceInfo object, unlike the plain array given for
        // getDevicesOfGroup.
        answers.put("api/getAllDevicesUnderGroup", ok("{\"deviceInfo\":[{\"deviceId\":\"d1\",\"deviceName\":\"Press 1\"},"
                + "{\"deviceId\":\"d2\",\"deviceName\":\"Press 2\"}]}"));
        GroupingSettingActivity screen = Robolectric.buildActivity(GroupingSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupingSettingActivity.class)
                        .putExtra("groupId", "g1").putExtra("groupName", "Line A")).setup().get();
        RecyclerView devices = screen.findViewById(R.id.rv);
        // More than one child and a list taller than its first row means the rows are laid out one
        // below another, not squeezed into one row's height.
        await(() -> devices.getChildCount() > 1 && devices.getHeight() > devices.getChildAt(0).getHeight());
    }

    @Test
    public void newGroupTakesTheChosenDevice() {
        ChooseMonitorDeviceActivity chooser = openChooserOfNewGroup();
        RecyclerView devices = chooser.findViewById(R.id.rv);
        // The device picker: the second device is chosen and taken back to the group.
        devices.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((TitleBar) chooser.findViewById(R.id.title_bar)).getLlRight().performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // Delivers the chooser's result intent to addGroup as the answer to the captured request.
        shadowOf(addGroup).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        RecyclerView chosen = addGroup.findViewById(R.id.rv);
        // One row: only d2, the device tapped at position 1, was taken back.
        assertEquals(1, chosen.getAdapter().getItemCount());

        addGroup.findViewById(R.id.tv_save).performClick();
        await(addGroup::isFinishing);
        // The form body joins the typed group name and the chosen device's id d2.
        assertEquals("groupName=Line A&machineIds=d2", sent("api/addDeviceGroup"));
        assertEquals(Activity.RESULT_OK, shadowOf(addGroup).getResultCode());
        assertTrue(toasts().contains(addGroup.getString(R.string.add_ok)));
    }

    @Test
    public void theGroupMenuUnlocksEditingAndTheChooseRowOpensTheChooser() {
        // The role is stored before the screen is built, since the next check expects an icon on
        // the title bar's right side under this role.
        UserPrefs.setUserRole("2");
        DeviceGroupDetailActivity detail = Robolectric.buildActivity(DeviceGroupDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeviceGroupDetailActivity.class)
                        .putExtra("groupId", "g1").putExtra("groupName", "Line A")).setup().get();
        TitleBar titleBar = detail.findViewById(R.id.title_bar);
        assertNotNull(titleBar.getIvRight().getDrawable());
        titleBar.getLlRight().performClick();
        // The popup shown by the title bar click is the screen's menu; its edit entry is tapped
        // next.
        PopupWindow menu = shadowOf(detail.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.ll_edit).performClick();

        View chooseRow = detail.findViewById(R.id.rl_choose_mac);
        // After edit, the choose row is enabled and the save button shown; the click then must
        // start the chooser for a result.
        assertTrue(chooseRow.isEnabled());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_save).getVisibility());
        chooseRow.performClick();
        assertEquals(ChooseMonitorDeviceActivity.class.getName(),
                shadowOf(detail).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aChosenDeviceHiddenBySearchStaysInTheGroup() {
        ChooseMonitorDeviceActivity chooser = openChooserOfNewGroup();
        RecyclerView devices = chooser.findViewById(R.id.rv);
        // The first device is chosen, then a search shows only the second before the choice is taken back.
        devices.findViewHolderForAdapterPosition(0).itemView.performClick();
        ((TextView) chooser.findViewById(R.id.et_search)).setText("P2");
        ((TitleBar) chooser.findViewById(R.id.title_bar)).getLlRight().performClick();
        // The result is delivered while the search for P2 hides d1, the row that was chosen.
        shadowOf(addGroup).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());

        addGroup.findViewById(R.id.tv_save).performClick();
        await(addGroup::isFinishing);
        // d1 is still sent although the search hid it, so the choice outlives the filter.
        assertEquals("groupName=Line A&machineIds=d1", sent("api/addDeviceGroup"));
    }
}
