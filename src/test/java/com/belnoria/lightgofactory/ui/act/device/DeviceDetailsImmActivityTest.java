/*
 * Drives the device details screen under Robolectric with replies served by the shared server-test
 * base, then checks the request bodies the screen sends. open serves the details, waits until the
 * title shows the reply's device name and only then taps the title bar's right button, so the menu
 * is built from loaded data before menu() picks it as the newest window. The follow test also
 * registers this object on the default EventBus, so that onFocusChange counts the focus-change
 * events. stopListening closes the screen and drops the subscription after each test.
 */
package com.belnoria.lightgofactory.ui.act.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.event.DeviceFocusChangeEvent;
import com.belnoria.lightgofactory.ui.act.ServerScreenTest;
import com.belnoria.lightgofactory.ui.widget.X5WebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;

/**
 * A machine's details screen: its menu follows and unfollows the device, telling other screens,
 * and opens the machine's manual.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailsImmActivityTest extends ServerScreenTest {

    /**
     * Filled by onFocusChange; the follow test waits for its size to reach 1 after following and 2
     * after unfollowing, one event per click.
     */
    private final List<DeviceFocusChangeEvent> focusEvents = new ArrayList<>();

    @Subscribe
    public void onFocusChange(DeviceFocusChangeEvent event) {
        focusEvents.add(event);
    }

    /**
     * Set only by open, so it stays null in a test that never opens the screen, which is why the
     * teardown checks it.
     */
    private ActivityController<DeviceDetailsImmActivity> controller;

    @After
    public void stopListening() {
        // Closed, so that its page stops polling before the next test.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Only the follow test registers, so the check keeps unregister from being called for an
        // object the bus does not hold.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private DeviceDetailsImmActivity open(String details) {
        answers.put("api/getDeviceDetails", ok(details));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceDetailsImmActivity.class)
                .putExtra("selected_device", "d1").putExtra("selected_device_name", "M-1");
        controller = Robolectric.buildActivity(DeviceDetailsImmActivity.class, intent).setup();
        DeviceDetailsImmActivity screen = controller.get();
        TitleBar titleBar = screen.findViewById(R.id.title_bar);
        // The title turns to IMM-1 once the details reply is applied; waiting for it means the
        // menu opened next reflects those details.
        await(() -> "IMM-1".contentEquals(titleBar.getTvTitle().getText()));
        titleBar.getLlRight().performClick();
        return screen;
    }

    /** The menu the title bar's right button opened: the window shown last. */
    private static View menu() {
        ArrayList<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // Relies on the menu's popup being the most recently added window; any window added after
        // it would be returned instead.
        return windows.get(windows.size() - 1);
    }

    @Test
    public void theMenuFollowsAndUnfollowsTheDevice() {
        EventBus.getDefault().register(this);
        open("{\"deviceName\":\"IMM-1\",\"optMode\":\"1\",\"isAttention\":false}");
        TextView label = menu().findViewById(R.id.tv_attention);
        assertEquals("Follow", label.getText().toString());

        // Served before the click, so whatever the screen loads after following reports
        // isAttention true.
        answers.put("api/getDeviceDetails", ok("{\"deviceName\":\"IMM-1\",\"isAttention\":true}"));
        menu().findViewById(R.id.ll_attention).performClick();
        // Both conditions must hold: the label has flipped and exactly one focus event has been
        // posted.
        await(() -> "Unfollow".contentEquals(label.getText()) && focusEvents.size() == 1);
        assertEquals("deviceId=d1", sent("api/addFocus"));

        menu().findViewById(R.id.ll_attention).performClick();
        await(() -> "Follow".contentEquals(label.getText()) && focusEvents.size() == 2);
        assertEquals("deviceId=d1", sent("api/cancelFocus"));
    }

    @Test
    public void theManualOpensInTheWebView() {
        answers.put("api/getManualLink", ok("{\"link\":\"http://manual.example/m7\"}"));
        DeviceDetailsImmActivity screen = open("{\"deviceName\":\"IMM-1\",\"machineNo\":\"MN-7\"}");
        menu().findViewById(R.id.ll_device_use_note).performClick();
        // The request body and the started page are both checked below, so both are awaited first.
        await(() -> sent("api/getManualLink") != null && shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("macNo=MN-7&deviceId=d1", sent("api/getManualLink"));

        // getNextStartedActivity consumes the intent that peekNextStartedActivity only looked at.
        Intent manual = shadowOf(screen).getNextStartedActivity();
        UseNoteWebActivity page = Robolectric.buildActivity(UseNoteWebActivity.class, manual).setup().get();
        // Runs 200 ms of the page's posted main-looper work before the loaded URL is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        X5WebView web = page.findViewById(R.id.webview);
        assertEquals("http://manual.example/m7", shadowOf(web.getSystemWebView()).getLastLoadedUrl());
        // The page's title is the machineNo from the details reply, which only reaches the page
        // through the started intent.
        assertEquals("MN-7", ((TitleBar) page.findViewById(R.id.title_bar)).getTvTitle().getText().toString());
    }
}
