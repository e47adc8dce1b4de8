/*
 * Runs the LoRa configuration screen against a LoraStationBox registered for discovery under
 * station code ST007 and the address below. Bluetooth, GPS and fine location are all turned on or
 * granted first. RxJava's computation and io schedulers are replaced by one TestScheduler, and
 * advance moves it and the main looper together, so scan, connect and read timers fire only when a
 * test advances time. The box subclass records each write's length, which lets a test check how a
 * frame was split. Every screen opened is kept so the teardown can close it before the box and
 * scheduler hooks are cleared.
 */
package com.belnoria.lightgofactory.ui.act.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import ble.BleClientManager;

import com.belnoria.lightgofactory.R;
import com.inuker.bluetooth.library.standin.LoraStationBox;
import com.inuker.bluetooth.library.standin.StandInDevices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.schedulers.TestScheduler;
import util.PacketEncoder;

/**
 * The LoRa screen against the stand-in station box: it finds the box by the station code,
 * connects, reads the parameters into the form, writes edited ones back in 20-byte chunks and
 * reports a rejected frame. RxJava's timers run on a test clock moved together with the looper's.
 */
@RunWith(RobolectricTestRunner.class)
public class LoraBluetoothActivityTest {

    /**
     * The box's address; the form's address field must show it once connected.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:07";

    /**
     * Shared by the computation and io handlers installed in setUp; its time moves only inside
     * advance.
     */
    private final TestScheduler rxClock = new TestScheduler();

    /** Sizes of the writes the box received, in order. */
    private final List<Integer> writes = new ArrayList<>();

    /**
     * Created again in setUp for each test, so parameters written in one test do not carry into
     * another.
     */
    private LoraStationBox box;

    /**
     * Both openConnected calls in one test add here, and the teardown destroys every one of them.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        // Installed before any screen is built, so every delay the screen schedules on these
        // schedulers lands on rxClock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> rxClock);
        RxJavaPlugins.setIoSchedulerHandler(s -> rxClock);
        // Work scheduled for the main thread runs at once on the calling thread, so results reach
        // the views inside advance.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        box = new LoraStationBox("ST007", MAC) {
            @Override
            public int onWrite(UUID service, UUID character, byte[] value) {
                // The length is recorded before the write is passed on, so the box still handles
                // it as usual.
                writes.add(value.length);
                return super.onWrite(service, character, value);
            }
        };
        StandInDevices.add(box);
        Context app = RuntimeEnvironment.getApplication();
        // Bluetooth on, the GPS provider on and fine location granted are the conditions Android
        // sets for a Bluetooth LE scan.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        // Closing the screens disconnects them from the box.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // Runs what the destroyed screens posted before the schedulers are reset.
        shadowOf(Looper.getMainLooper()).idle();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        // Removes the box so that the next test's box is the only one found.
        StandInDevices.clear();
    }

    /**
     * Steps in 50 ms slices so Rx timers and looper messages interleave; a length not divisible by
     * 50 rounds up, so advance(120) runs three slices, 150 ms in all.
     */
    private void advance(long millis) {
        for (long t = 0; t < millis; t += 50) {
            rxClock.advanceTimeBy(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private LoraBluetoothActivity openConnected() {
        ActivityController<LoraBluetoothActivity> controller = Robolectric.buildActivity(LoraBluetoothActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoraBluetoothActivity.class).putExtra("station_code", "ST007"));
        screens.add(controller);
        // setup runs create through resume; the search and connection only happen once advance
        // moves the clocks.
        LoraBluetoothActivity activity = controller.setup().get();
        // Search, connect, notifications on, the read 800 ms later and its 2 s retry check.
        advance(3000);
        return activity;
    }

    private static String text(LoraBluetoothActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // Assumes each shown toast's view is a TextView; any other view makes the cast throw.
            texts.add(((TextView) toast.getView()).getText().toString());
        }
        return texts;
    }

    /**
     * Searches the tree depth-first in child order and returns the first TextView whose text
     * equals the given string, or null if none does.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void parametersAreWrittenAndReadBack() {
        LoraBluetoothActivity activity = openConnected();
        // These values come from the box's initial parameters, read right after connecting.
        assertEquals("1", text(activity, R.id.et_id));
        assertEquals("192", text(activity, R.id.et_ip_1));
        assertEquals("433", text(activity, R.id.tv_frequency_name));
        assertEquals(MAC, text(activity, R.id.tv_mac_address));

        // Checks the hand option, which the params[48] and cb_hand assertions below follow.
        activity.findViewById(R.id.ll_check_hand).performClick();
        ((TextView) activity.findViewById(R.id.et_ip_1)).setText("10");
        ((TextView) activity.findViewById(R.id.et_ip_2)).setText("0");
        ((TextView) activity.findViewById(R.id.et_ip_3)).setText("0");
        ((TextView) activity.findViewById(R.id.et_ip_4)).setText("7");
        // Cleared so the list holds only the writes caused by the rewrite.
        writes.clear();
        activity.findViewById(R.id.tv_re_write).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The rewrite asks for confirmation first; its button is found by the platform's ok
        // string.
        findText(confirm.getWindow().getDecorView(), activity.getString(android.R.string.ok)).performClick();
        advance(2500);

        // 67 bytes as three 20-byte chunks and the 7-byte rest, then the re-read request.
        assertEquals(List.of(20, 20, 20, 7, 6), writes);
        // Bytes 6 to 9 must hold the four address parts typed into the form.
        byte[] params = box.getParams();
        assertArrayEquals(new byte[]{10, 0, 0, 7}, new byte[]{params[6], params[7], params[8], params[9]});
        // Byte 48 must be 1 once the hand option has been checked.
        assertEquals(1, params[48]);
        assertTrue(toasts().contains(activity.getString(R.string.set_param_ok)));

        // A fresh screen reads the stored values.
        LoraBluetoothActivity again = openConnected();
        assertEquals("10", text(again, R.id.et_ip_1));
        assertEquals("7", text(again, R.id.et_ip_4));
        // Both enabled and checked, read back from the stored byte.
        assertTrue(((TextView) again.findViewById(R.id.cb_hand)).isEnabled());
        assertTrue(((android.widget.CheckBox) again.findViewById(R.id.cb_hand)).isChecked());
    }

    @Test
    public void malformedFrameIsRejected() {
        LoraBluetoothActivity activity = openConnected();
        byte[] before = box.getParams();
        byte[] frame = PacketEncoder.encode(new byte[]{0x55, 0x33, 0x01, 0x3E});
        // Flips the lowest bit of byte 5, so the box receives a frame that no longer matches its
        // encoding.
        frame[5] ^= 0x01;
        // Written through the BLE client directly rather than through the screen, with a callback
        // that ignores the result code.
        BleClientManager.getClient().write(MAC, LoraStationBox.SERVICE, LoraStationBox.WRITE, frame, code -> {
        });
        advance(200);

        assertTrue(toasts().contains(activity.getString(R.string.set_param_fail)));
        // The rejected frame leaves the box's parameters exactly as they were.
        assertArrayEquals(before, box.getParams());
        // The rejection does not land in the frame buffer: the next read still fills the form.
        ((TextView) activity.findViewById(R.id.et_ip_1)).setText("");
        // The field is emptied first, so 192 can reappear only through a fresh read.
        activity.findViewById(R.id.tv_re_read).performClick();
        advance(300);
        assertEquals("192", text(activity, R.id.et_ip_1));
    }
}
