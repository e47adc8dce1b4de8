/*
 * Checks that rows in the message list open different screens depending on the message type. A
 * Dispatcher answers any path ending in "getMessages" with two messages: type "0", and type "2"
 * carrying a relativeId. Every other path gets a null data body. The test waits until both rows
 * are bound, clicks each, and reads the started intents from the activity's shadow.
 */
package com.belnoria.lightgofactory.ui.act.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.SwitchServerUtils;
import com.belnoria.repair.RepairDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import api.ApiClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The message list: a message opens its details, a repair message the repair order.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // A dispatcher, unlike a response queue, answers any number of requests in any order, so
        // extra calls the screen makes do not exhaust it.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Matching on the path's end works whatever prefix the base address adds.
                if (request.getRequestUrl().encodedPath().endsWith("getMessages")) {
                    return new MockResponse().setBody("{\"code\":\"1\",\"data\":["
                            + "{\"msgId\":\"m1\",\"msgType\":\"0\",\"messageTitle\":\"Alarm\"},"
                            + "{\"msgId\":\"m2\",\"msgType\":\"2\",\"relativeId\":\"so-3\",\"messageTitle\":\"Repair\"}]}");
                }
                // Fallback for every other endpoint: success code with null data.
                return new MockResponse().setBody("{\"code\":\"1\",\"data\":null}");
            }
        });
        server.start();
        System.setProperty(SwitchServerUtils.LOCAL_SERVER_PROPERTY, server.url("/").toString());
        ApiClient.reset();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(SwitchServerUtils.LOCAL_SERVER_PROPERTY);
        ApiClient.reset();
        server.shutdown();
    }

    @Test
    public void aMessageOpensItsDetails() throws Exception {
        MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        // Up to 500 passes. Each sleeps 20 ms, advances the main looper clock by 100 ms so delayed
        // tasks run, then measures and lays out the list by hand. findViewHolderForAdapterPosition
        // returns only holders that are bound and laid out, and once position 1 exists, position 0
        // does too.
        for (int i = 0; i < 500 && rv.findViewHolderForAdapterPosition(1) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            rv.measure(0, 0);
            rv.layout(0, 0, 1000, 2000);
        }
        // The type "0" row opens MessageDetailsActivity with its msgId passed as the "msgId"
        // extra.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees only the
        // repair screen's start.
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("m1", details.getStringExtra("msgId"));

        // The type "2" row opens RepairDetailsActivity instead, with its relativeId passed as
        // "record_id".
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent repair = shadowOf(activity).getNextStartedActivity();
        assertEquals(RepairDetailsActivity.class.getName(), repair.getComponent().getClassName());
        assertEquals("so-3", repair.getStringExtra("record_id"));
    }
}
