/*
 * Tests the details pages of three machine kinds (Imm, Jxs and Cnc fragments), each hosted on a
 * bare BaseScreen and fed canned answers stored by API path in the inherited answers map. The Rx
 * computation scheduler is swapped for a TestScheduler before each test and restored after it, so
 * the pages' ten-second polling only moves when a test advances that clock. Each test stores an
 * answer and shows a page, then waits until the status text matches. It then either changes the
 * answer and forces a reload (by time, or by hiding and showing the page), or clicks through a
 * dialog and compares the request body that was sent.
 */
package com.belnoria.lightgofactory.ui.fgm.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belnoria.base.widget.BaseScreen;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.ui.act.ServerScreenTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import me.zhouzhuo810.magpiex.ui.dialog.TwoBtnTextDialog;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

/**
 * The details pages of the three machine kinds against a MockWebServer: the status the server
 * returns, the reloads, the settings and the count reset they send.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailsPagesTest extends ServerScreenTest {

    /**
     * Virtual clock shared by every test in the class: time stands still until advanceTimeBy moves
     * it, and triggerActions runs only tasks already due.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void useTestClock() {
        // The handler returns this same clock for every computation scheduler asked for, and it is
        // installed before any page is shown, so timers the pages start are scheduled on it.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    @After
    public void resetClock() {
        // RxJavaPlugins hooks are process-wide, so they are cleared here or later test classes
        // would keep running on the frozen clock.
        RxJavaPlugins.reset();
    }

    /**
     * Only optMode changes between answers. The fixed fields give the values the tests check:
     * currentModulus 120 shows as "120", recentUseRate 85 shows as "85%", and
     * moldChannelSilenceTime 15 comes back as silenceTime=15 when a target is set.
     */
    private static String details(String optMode) {
        return ok("{\"deviceName\":\"M-1\",\"optMode\":\"" + optMode + "\",\"currentModulus\":\"120\","
                + "\"recentUseRate\":\"85\",\"moldChannelSilenceTime\":\"15\",\"targetCoModulus\":\"500\"}");
    }

    /** A bare screen showing the page, as the details screens do in their pager. */
    private BaseScreen show(Fragment page) {
        // setup() drives the activity to resumed, so the fragment transaction below can run at
        // once.
        BaseScreen host = Robolectric.buildActivity(BaseScreen.class).setup().get();
        // commitNow runs the add synchronously, so the page's views exist when this method
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return host;
    }

    private static String text(BaseScreen host, int id) {
        // Throws if the id is missing or is not a TextView, which fails the test at the lookup
        // itself.
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    /** Runs the page's poll clock and the main looper until the condition holds. */
    private void awaitTicking(java.util.function.BooleanSupplier condition) {
        // Each check first runs the clock's due tasks and then tests the condition. triggerActions
        // never moves time, so only work that is already due (such as a first immediate load) can
        // run here.
        await(() -> {
            clock.triggerActions();
            return condition.getAsBoolean();
        });
    }

    @Test
    public void immPageShowsTheServersStatusAndPollsEveryTenSeconds() {
        // Mode "1" reads "Working" on this page; the later answer with mode "3" reads "Error".
        answers.put("api/getDeviceDetails", details("1"));
        BaseScreen host = show(DeviceDetailsImmFragment.newInstance("d1", "M-1"));
        awaitTicking(() -> "Working".equals(text(host, R.id.tv_status)));
        assertEquals("120", text(host, R.id.tv_mold_qty));
        assertEquals("85%", text(host, R.id.tv_last_day_use_rate));
        assertEquals("deviceId=d1", sent("api/getDeviceDetails"));

        answers.put("api/getDeviceDetails", details("3"));
        // The new answer is stored first, so the reload that becomes due after these ten virtual
        // seconds picks it up.
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        awaitTicking(() -> "Error".equals(text(host, R.id.tv_status)));
    }

    @Test
    public void jxsPageShowsModeFourAsWorkingAndPolls() {
        // On this page mode "4" also reads "Working", and mode "2" below reads "Idle".
        answers.put("api/getDeviceDetails", details("4"));
        BaseScreen host = show(DeviceDetailsJxsFragment.newInstance("d2", "J-1"));
        awaitTicking(() -> "Working".equals(text(host, R.id.tv_status)));

        answers.put("api/getDeviceDetails", details("2"));
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        awaitTicking(() -> "Idle".equals(text(host, R.id.tv_status)));
    }

    @Test
    public void cncPageShowsTheStatusAndLoadsAgainWhenShownAgain() {
        answers.put("api/getDeviceDetails", details("0"));
        DeviceDetailsCncFragment page = DeviceDetailsCncFragment.newInstance("d3", "C-1");
        BaseScreen host = show(page);
        // Plain await with no clock ticks, because this test reloads by hiding and showing the
        // page, not by time.
        await(() -> "Offline".equals(text(host, R.id.tv_status)));
        // The row that opens Output says so above its time.
        TextView outputLabel = (TextView) ((ViewGroup) host.findViewById(R.id.ll_count)).getChildAt(0);
        // The label is the first child of the ll_count row.
        assertEquals(host.getString(R.string.out_put_text), outputLabel.getText().toString());

        // The new answer must be in place before the page is shown again, since the show is what
        // makes it load.
        answers.put("api/getDeviceDetails", details("1"));
        // Hide and show are committed separately, so the fragment really passes through a hidden
        // state before it is shown again.
        host.getSupportFragmentManager().beginTransaction().hide(page).commitNow();
        host.getSupportFragmentManager().beginTransaction().show(page).commitNow();
        await(() -> "Working".equals(text(host, R.id.tv_status)));
    }

    @Test
    public void aTargetCountPickedWithNowIsSent() {
        answers.put("api/getDeviceDetails", details("1"));
        BaseScreen host = show(DeviceDetailsImmFragment.newInstance("d1", "M-1"));
        awaitTicking(() -> "Working".equals(text(host, R.id.tv_status)));

        // Opens the target-count picker as a dialog; the dialog's views are then reached through
        // the latest dialog's root view.
        host.findViewById(R.id.ll_close_mold_qty).performClick();
        // getRootView climbs from the text field to the dialog's whole view tree, so tv_now can be
        // found beside it.
        View picker = ShadowDialog.getLatestDialog().findViewById(R.id.et_content).getRootView();
        // The silence wheel opens on the stored 15; the target count is typed.
        ((TextView) picker.findViewById(R.id.et_content)).setText("600");
        // tv_now is the "apply now" choice and shows up as applyNow=1 in the body.
        picker.findViewById(R.id.tv_now).performClick();
        await(() -> sent("api/setCloseMoldQty") != null);
        // hemoQty is the typed 600, silenceTime is the 15 from the details answer, and silenceFlag
        // and applyNow are both 1.
        assertEquals("deviceId=d1&hemoQty=600&silenceTime=15&silenceFlag=1&applyNow=1", sent("api/setCloseMoldQty"));
    }

    @Test
    public void aManagerResetsBothWaysAndOthersOnlyOnTheMachine() {
        // The stored key must travel with the permission request, which the check on the next
        // block's last line confirms.
        UserPrefs.setKey("k1");
        answers.put("api/getDeviceDetails", details("1"));
        // Role "2" gets the choice dialog; role "3" further down gets a plain confirm.
        answers.put("api/getUserPermission", ok("{\"userRole\":\"2\"}"));
        BaseScreen host = show(DeviceDetailsImmFragment.newInstance("d1", "M-1"));
        awaitTicking(() -> "Working".equals(text(host, R.id.tv_status)));

        // Managers choose: the first way starts ticked, ticking the second too resets both (2).
        host.findViewById(R.id.tv_clear).performClick();
        // Waits until the choice dialog is showing and holds its list, because the permission
        // answer arrives before the dialog opens.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.rv_content) != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        androidx.recyclerview.widget.RecyclerView choices = dialog.findViewById(R.id.rv_content);
        // The dialog's RecyclerView is not laid out on its own here. Measuring and laying it out
        // at 1000×1000 binds its rows, so the row holder at position 1 is not null.
        choices.measure(0, 0);
        choices.layout(0, 0, 1000, 1000);
        // Ticks the second way; the first is already ticked, so both are chosen and resetType is
        // 2.
        choices.findViewHolderForAdapterPosition(1).itemView.performClick();
        dialog.findViewById(R.id.tv_ok).performClick();
        await(() -> sent("api/resetCloseMoldQty") != null);
        // resetType=2 is the "both ways" reset chosen above.
        assertEquals("deviceId=d1&resetType=2", sent("api/resetCloseMoldQty"));
        assertTrue(sent("api/getUserPermission").contains("k1"));

        // Anyone else only confirms, which resets on the machine (0).
        answers.put("api/getUserPermission", ok("{\"userRole\":\"3\"}"));
        answers.put("api/resetCloseMoldQty", "{\"code\":\"0\"}");
        host.findViewById(R.id.tv_clear).performClick();
        // Checking the dialog type tells the confirm apart from the earlier choice dialog, which
        // could still be the latest one until the confirm opens.
        await(() -> ShadowDialog.getLatestDialog() instanceof TwoBtnTextDialog
                && ShadowDialog.getLatestDialog().isShowing());
        clickInLatestDialog(host.getString(android.R.string.ok));
        // Waits for a reset body ending in "=0", the machine-only reset, which replaces the
        // earlier "=2" body.
        await(() -> sent("api/resetCloseMoldQty").endsWith("=0"));
    }
}
