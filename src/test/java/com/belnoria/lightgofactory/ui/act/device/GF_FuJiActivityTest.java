/*
 * Exercises the auxiliary machine screens with replies from the server-test base. The first test
 * passes two auxiliaries as a parcelable list with a2 selected, then checks that the pager opens
 * that auxiliary's tab, that the details request carries the machine and auxiliary ids, and that
 * the shown state, alarm, groups and hidden revise row match the reply. It also checks that the
 * alarm row starts the record screen with the same id. The second test opens the alarm records and
 * then the revise records from one intent.
 */
package com.belnoria.lightgofactory.ui.act.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.GetAuxiliariesAndStatusEntity;
import com.belnoria.lightgofactory.ui.act.ServerScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * A device's auxiliary machines: the tab of the one tapped shows its details, and its records
 * open from there.
 */
@RunWith(RobolectricTestRunner.class)
public class GF_FuJiActivityTest extends ServerScreenTest {

    /**
     * Only the id and the name are set; every other field keeps its default.
     */
    private static GetAuxiliariesAndStatusEntity auxiliary(String id, String name) {
        GetAuxiliariesAndStatusEntity entity = new GetAuxiliariesAndStatusEntity();
        entity.setAuxiliaryId(id);
        entity.setAuxiliaryName(name);
        return entity;
    }

    /**
     * Throws a ClassCastException if the view found is not a TextView, and a NullPointerException
     * if the id is absent under the root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theTappedAuxiliarysTabShowsItsDetails() {
        // The test expects auxiliaryCondition 2 to show as Working, showReviseRecord 0 to hide the
        // revise row, and one group with two entries.
        answers.put("api/getDetailsTheAuxiliaries", ok("{\"auxiliaryEngineRecentInfo\":{\"auxiliaryCondition\":2,"
                + "\"auxiliaries\":\"Running\",\"lastAlert\":\"Too hot\",\"lastAlarmTime\":\"08:00\",\"showReviseRecord\":0},"
                + "\"auxiliaryInfo\":[{\"groupName\":\"Temperatures\",\"subterm\":[{\"title\":\"Set\",\"content\":\"80\"},"
                + "{\"title\":\"Actual\",\"content\":\"82\"}]}]}"));
        ArrayList<GetAuxiliariesAndStatusEntity> status = new ArrayList<>();
        status.add(auxiliary("a1", "Dryer"));
        status.add(auxiliary("a2", "Chiller"));
        // a2 is the second entry in status, which selects the third tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GF_FuJiActivity.class)
                .putParcelableArrayListExtra("status", status).putExtra("macId", "m1").putExtra("auxiliaryId", "a2");
        GF_FuJiActivity screen = Robolectric.buildActivity(GF_FuJiActivity.class, intent).setup().get();

        // The overview comes first, so the second auxiliary is the third tab.
        ViewPager pager = screen.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Chiller", pager.getAdapter().getPageTitle(2));
        assertEquals(2, pager.getCurrentItem());
        // The request goes out before any details can be shown, so it is awaited before the state
        // text is read.
        await(() -> sent("api/getDetailsTheAuxiliaries") != null);
        View root = screen.getWindow().getDecorView();
        await(() -> "Working".equals(text(root, R.id.tv_state)));
        assertEquals("macId=m1&auxiliaryId=a2", sent("api/getDetailsTheAuxiliaries"));
        assertEquals("Too hot", text(root, R.id.tv_alarm_content));
        assertEquals(View.GONE, root.findViewById(R.id.ll_revise_record).getVisibility());
        // The group's name and its two rows.
        assertEquals(3, ((LinearLayout) root.findViewById(R.id.ll_groups)).getChildCount());

        root.findViewById(R.id.ll_alarm_record).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(GF_FujiAlarmRecordActivity.class.getName(), opened.getComponent().getClassName());
        // The record screen receives the selected auxiliary's id, not the first one's.
        assertEquals("a2", opened.getStringExtra("auxiliaryId"));
    }

    @Test
    public void theRecordsShowTheFirstPageOrNoData() {
        answers.put("api/getAlarmRecordAuxiliaryMac", ok("[{\"alertContent\":\"Too hot\",\"alarmTime\":\"08:00\"}]"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GF_FujiAlarmRecordActivity.class)
                .putExtra("auxiliaryId", "a2");
        GF_FujiAlarmRecordActivity alarms = Robolectric.buildActivity(GF_FujiAlarmRecordActivity.class, intent).setup().get();
        RecyclerView list = alarms.findViewById(R.id.rv);
        // One record in the reply gives one list item.
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("pageIndex=1&auxiliaryId=a2", sent("api/getAlarmRecordAuxiliaryMac"));

        answers.put("api/getModifyRecordAuxiliaryMacParameter", ok("[]"));
        // Copying intent keeps its auxiliaryId extra; only the target class changes.
        GF_FujiReviseRecordActivity changes = Robolectric.buildActivity(GF_FujiReviseRecordActivity.class,
                new Intent(intent).setClass(RuntimeEnvironment.getApplication(), GF_FujiReviseRecordActivity.class)).setup().get();
        // An empty reply shows the no-data view instead of a list.
        await(() -> changes.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals("pageIndex=1&auxiliaryId=a2", sent("api/getModifyRecordAuxiliaryMacParameter"));
    }
}
