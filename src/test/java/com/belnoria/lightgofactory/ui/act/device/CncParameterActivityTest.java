/*
 * One Robolectric test answers the three CNC paths and opens the screen for "c1" named "CNC-1". It
 * checks the title, the basic values and the single form field sent. It then taps the detail tab
 * and waits for two rows on page 1 of the pager. Last it taps the program tab, waits for the
 * program name, and checks its content and which tab underline shows.
 */
package com.belnoria.lightgofactory.ui.act.device;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ui.act.ServerScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The CNC parameter screen: each tab loads and shows its values when it first shows.
 */
@RunWith(RobolectricTestRunner.class)
public class CncParameterActivityTest extends ServerScreenTest {

    /**
     * The page's view tree is searched by id; a missing id gives a NullPointerException.
     */
    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void theTabsShowTheirValues() {
        // sSettingRatio "80" should appear as "80.0%", and spindlePower "45.8" as "45.8%".
        answers.put("api/getCncBasicParameters", ok("{\"sCurrentValue\":\"1200\",\"sSetValue\":\"1500\","
                + "\"sSettingRatio\":\"80\",\"spindleRate\":\"100\",\"fCurrentValue\":\"300\",\"spindlePower\":\"45.8\"}"));
        answers.put("api/getCncDetailParameters", ok("[{\"name\":\"X\",\"value\":\"12.5\",\"unit\":\"mm\"},"
                + "{\"name\":\"Y\",\"value\":\"3\",\"unit\":\"mm\"}]"));
        answers.put("api/getCncProgramRecent", ok("{\"programName\":\"O1001\",\"lineNumber\":\"N20\",\"fileContent\":\"G01 X10\"}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CncParameterActivity.class)
                .putExtra("deviceId", "c1").putExtra("deviceName", "CNC-1");
        CncParameterActivity screen = Robolectric.buildActivity(CncParameterActivity.class, intent).setup().get();
        View root = screen.getWindow().getDecorView();
        // The basic values come back asynchronously, so the first value is polled before anything
        // is asserted.
        await(() -> "1200".equals(text(root, R.id.tv_rpm_current)));
        // The expected title is the deviceName extra followed by " parameters".
        assertEquals("CNC-1 parameters", ((me.zhouzhuo810.magpiex.ui.widget.TitleBar) screen.findViewById(R.id.title_bar))
                .getTvTitle().getText().toString());
        assertEquals("80.0%", text(root, R.id.tv_rpm_rate));
        // The power bar takes the whole number; the label keeps the server's value.
        assertEquals("45.8%", text(root, R.id.tv_progress));
        // sent() returns the decoded form body, here only the device id.
        assertEquals("deviceId=c1", sent("api/getCncBasicParameters"));

        screen.findViewById(R.id.tv_detail_parameter).performClick();
        // The detail page's list may not exist until the tab is first shown, so null is checked
        // before its count.
        await(() -> {
            RecyclerView rows = root.findViewById(R.id.rv);
            return rows != null && rows.getAdapter().getItemCount() == 2;
        });
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.view_pager)).getCurrentItem());

        screen.findViewById(R.id.tv_program_info).performClick();
        // The program page is created on first showing, so its view is checked for null before its
        // text.
        await(() -> root.findViewById(R.id.tv_program_name) != null
                && "O1001".equals(text(root, R.id.tv_program_name)));
        assertEquals("G01 X10", text(root, R.id.tv_content));
        // The visible underline marks the selected tab: the program tab's shows and the base tab's
        // is gone.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.line_program_info).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.line_base_parameter).getVisibility());
    }
}
