/*
 * One Robolectric test opens the current-process screen for device "c1", with the server answering
 * one holding pressure and one holding time. It taps the agree button in the dialog the screen
 * shows, then waits until the value rows hold "61.5" and have a height. Finally it checks that
 * each value's top in the window equals the top of its label in the fixed column.
 */
package com.belnoria.lightgofactory.ui.act.device;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ui.act.ServerScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An injection machine's current process: each row of values beside its label in the fixed column.
 */
@RunWith(RobolectricTestRunner.class)
public class CFYCurWorkArtActivityTest extends ServerScreenTest {

    /**
     * The y coordinate is taken in window space, so views in separate columns can be compared.
     */
    private static int top(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }

    @Test
    public void holdingPressuresAndTimesStandBesideTheirLabels() {
        answers.put("api/getCurrentProcessCFY", ok("{\"pressurePreserving\":{\"pressure1\":\"61.5\",\"time1\":\"2.75\"}}"));
        CFYCurWorkArtActivity screen = Robolectric.buildActivity(CFYCurWorkArtActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CFYCurWorkArtActivity.class).putExtra("deviceId", "c1"))
                .setup().get();
        // The screen shows a dialog first; the test taps its agree text before waiting for the
        // values.
        clickInLatestDialog(screen.getString(R.string.agree_text));
        View labels = screen.findViewById(R.id.ll_fix_root);
        View rows = screen.findViewById(R.id.ll_h_scroll_root);
        // A height of zero would mean no layout yet, and then every top would be equal and the
        // comparison would prove nothing.
        await(() -> find(rows, "61.5") != null && rows.getHeight() > 0);

        assertEquals(top(find(labels, screen.getString(R.string.pressure_keep_label))), top(find(rows, "61.5")));
        assertEquals(top(find(labels, screen.getString(R.string.pressure_keep_time_label))), top(find(rows, "2.75")));
    }
}
