/*
 * Feeds push intents straight into MyMessageReceiver.onReceive and observes the results. The test
 * object subscribes to the default EventBus to collect NewNotificationEvent posts, and clicks are
 * checked through the activities the application records as started. The login flag in UserPrefs
 * is set between two identical notifications, so only the second one should post.
 */
package com.belnoria.lightgofactory.common.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.data.event.NewNotificationEvent;
import com.belnoria.lightgofactory.ui.act.device.DeviceDetailsCncActivity;
import com.belnoria.repair.RepairDetailsActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pushes: a notification posts NewNotificationEvent when signed in; a click opens the screen its
 * typeId names.
 */
@RunWith(RobolectricTestRunner.class)
public class MyMessageReceiverTest {

    /**
     * Filled by onNewNotification while this object is registered on the bus.
     */
    private final List<NewNotificationEvent> events = new ArrayList<>();

    @Subscribe
    public void onNewNotification(NewNotificationEvent event) {
        events.add(event);
    }

    private static Intent click(String extraMap) {
        // extraMap carries the JSON whose typeId picks the screen to open; openType is 4 for every
        // click here.
        return new Intent(MessageReceiver.ACTION_NOTIFICATION_OPENED).putExtra("openType", 4).putExtra("extraMap", extraMap);
    }

    @Test
    public void notificationPostsAnEventAndAClickOpensItsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        MyMessageReceiver receiver = new MyMessageReceiver();
        // Registered only around the notification steps and unregistered in finally, so a failed
        // assertion does not leave this object subscribed to the shared default bus.
        EventBus.getDefault().register(this);
        try {
            Intent notification = new Intent(MessageReceiver.ACTION_RECEIVE).putExtra("title", "Alarm").putExtra("summary", "Press 1");
            receiver.onReceive(app, notification);
            // Not signed in yet, so nothing is posted.
            assertTrue(events.isEmpty());
            UserPrefs.setLoggedIn(true);
            receiver.onReceive(app, notification);
            assertEquals(1, events.size());
        } finally {
            EventBus.getDefault().unregister(this);
        }

        // typeId 2 with device fields should open the device details screen with deviceId as
        // selected_device; typeId 6 below should open repair details with serviceOrderID as
        // record_id.
        receiver.onReceive(app, click("{\"typeId\":2,\"deviceType\":\"1\",\"deviceId\":\"d1\",\"deviceName\":\"Lathe\"}"));
        Intent device = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceDetailsCncActivity.class.getName(), device.getComponent().getClassName());
        assertEquals("d1", device.getStringExtra("selected_device"));

        receiver.onReceive(app, click("{\"typeId\":6,\"serviceOrderID\":\"so-9\"}"));
        Intent repair = shadowOf(app).getNextStartedActivity();
        assertEquals(RepairDetailsActivity.class.getName(), repair.getComponent().getClassName());
        assertEquals("so-9", repair.getStringExtra("record_id"));
    }
}
