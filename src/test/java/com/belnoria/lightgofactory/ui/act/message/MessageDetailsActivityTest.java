/*
 * Opens the message details screen against a local MockWebServer and checks both the request it
 * sends and the fields it shows. setUp starts the server, points the app at it through a system
 * property, and resets ApiClient. tearDown clears the property and resets ApiClient again before
 * shutting the server down, so later tests do not inherit this address. Each call to open enqueues
 * exactly one response and builds one new screen.
 */
package com.belnoria.lightgofactory.ui.act.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.SwitchServerUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.ApiClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A message opens with its title, time and text from the server; missing ones get placeholders.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDetailsActivityTest {

    /**
     * JUnit creates a new instance for each test, so each test gets its own server and request
     * queue.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // url("/") yields the server's base address with a trailing slash, used as the app's
        // server address.
        System.setProperty(SwitchServerUtils.LOCAL_SERVER_PROPERTY, server.url("/").toString());
        // Reset after the property is set, so ApiClient holds nothing from before the address
        // changed.
        ApiClient.reset();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(SwitchServerUtils.LOCAL_SERVER_PROPERTY);
        ApiClient.reset();
        server.shutdown();
    }

    /**
     * Enqueues the body and opens the screen for message "m7". It then polls up to 500 times at 20
     * ms each (about 10 seconds), idling the main looper until the title is non-empty. It returns
     * even if the title stays empty, leaving the failure to the caller's assertions.
     */
    private MessageDetailsActivity open(String body) throws InterruptedException {
        server.enqueue(new MockResponse().setBody(body));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDetailsActivity.class)
                .putExtra("msgId", "m7");
        MessageDetailsActivity activity = Robolectric.buildActivity(MessageDetailsActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.tv_title2);
        // An empty title is the only sign the response has not been shown yet; the placeholder
        // used for a blank title also ends the wait.
        for (int i = 0; i < 500 && title.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static String text(MessageDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheMessageTheServerSends() throws Exception {
        MessageDetailsActivity activity = open("{\"code\":\"1\",\"data\":{\"messageTitle\":\"Mould 3 stopped\","
                + "\"messageContents\":\"Check the heater\",\"messageCreationTime\":\"2024-05-02 08:00\"}}");
        // takeRequest returns the request the first screen made. It shows the "msgId" extra
        // travelling as a form field named "id".
        RecordedRequest request = server.takeRequest();
        assertEquals("/api/getMessageDetails", request.getRequestUrl().encodedPath());
        assertEquals("id=m7", request.getBody().readUtf8());
        assertEquals("Mould 3 stopped", text(activity, R.id.tv_title2));
        assertEquals("2024-05-02 08:00", text(activity, R.id.tv_time));
        assertEquals("Check the heater", text(activity, R.id.tv_content));

        // A blank title and no other fields: title and contents fall back to placeholder strings,
        // while the time is left empty with no placeholder.
        activity = open("{\"code\":\"1\",\"data\":{\"messageTitle\":\"\"}}");
        assertEquals(activity.getString(R.string.no_msg_title), text(activity, R.id.tv_title2));
        assertEquals(activity.getString(R.string.empty_msg), text(activity, R.id.tv_content));
        assertEquals("", text(activity, R.id.tv_time));
    }
}
