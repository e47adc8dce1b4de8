/*
 * Robolectric tests run the main screen against its own MockWebServer. The server answers the
 * device-group path with two devices and every other path with success and null data. Setup points
 * the app at the server through a system property and rebuilds ApiClient; teardown undoes both
 * before shutting the server down. The tests cover the tabs and device count after the first data,
 * sign-out on an invalid token, a card picture fetched from the server, and the function tab
 * opening the stop-record screen. Each test ends by closing its activity.
 */
package com.belnoria.lightgofactory.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.DisplayPrefs;
import com.belnoria.lightgofactory.common.utils.SwitchServerUtils;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.data.event.TokenInvalidEvent;
import com.belnoria.lightgofactory.ui.act.login.LoginActivity;
import com.belnoria.lightgofactory.ui.act.stop.StopRecordActivity;
import com.belnoria.lightgofactory.ui.fgm.main.DashboardFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;

import api.ApiClient;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.concurrent.TimeUnit;

import functionadapter.AppListAdapter;
import me.zhouzhuo810.magpiex.ui.widget.TabBar;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh server.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The encoded path starts with a slash and may carry a prefix, hence the suffix
                // match.
                String path = request.getRequestUrl().encodedPath();
                if (path.endsWith("getAllDevicesUnderGroup")) {
                    // Device d1 has a relative picture path, so its picture is fetched from this
                    // same server as "/pics/d1.png".
                    return new MockResponse().setBody("{\"code\":\"1\",\"data\":{\"totalDeviceQty\":\"2\",\"workDeviceQty\":\"1\",\"deviceInfo\":["
                            + "{\"deviceId\":\"d1\",\"deviceName\":\"Press 1\",\"workStatus\":\"1\",\"devicePicUrl\":\"pics/d1.png\"},{\"deviceId\":\"d2\",\"deviceName\":\"Press 2\",\"workStatus\":\"0\"}]}}");
                }
                // Any other path gets a success code with null data.
                return new MockResponse().setBody("{\"code\":\"1\",\"data\":null}");
            }
        });
        server.start();
        // The property must be set before ApiClient.reset(), so that the rebuilt client takes this
        // server's address.
        System.setProperty(SwitchServerUtils.LOCAL_SERVER_PROPERTY, server.url("/").toString());
        ApiClient.reset();
    }

    @After
    public void tearDown() throws Exception {
        // The property is cleared before the reset, so no later client keeps this test's address;
        // the server is shut down last.
        System.clearProperty(SwitchServerUtils.LOCAL_SERVER_PROPERTY);
        ApiClient.reset();
        server.shutdown();
    }

    @Test
    public void showsTabsAfterFirstData() throws Exception {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = screen.get();
        TabBar tabBar = activity.findViewById(R.id.tab_bar);
        RecyclerView rv = activity.findViewById(R.id.rv);
        // Up to 1000 passes of 20 ms, about 20 seconds, each idling the main looper so answers
        // posted from network threads run; the loop stops once the fifth tab shows.
        for (int i = 0; i < 1000 && tabBar.getLl4().getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, tabBar.getLl0().getVisibility());
        assertEquals(View.VISIBLE, tabBar.getLl4().getVisibility());
        // measure(0, 0) passes UNSPECIFIED specs, and the layout then gives the list a fixed size
        // before its count is read.
        rv.measure(0, 0); rv.layout(0, 0, 1000, 2000);
        assertEquals(3, rv.getAdapter().getItemCount());
        // The total shown should include the "2" from totalDeviceQty.
        assertTrue(((TextView) activity.findViewById(R.id.tv_all)).getText().toString().contains("2"));

        // The server says the key is no longer valid: the account is dropped and sign-in opens.
        UserPrefs.setKey("k1");
        // The assertions straight after the post rely on the event being handled before post
        // returns.
        EventBus.getDefault().post(TokenInvalidEvent.getInstance());
        assertNull(UserPrefs.getKey());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Closed, so that its dashboard stops polling before the next test.
        screen.pause().stop().destroy();
    }

    @Test
    public void machineCardsLoadTheMachinesPicture() throws Exception {
        // The display mode is stored before the activity is built, so the first load already uses
        // it.
        DisplayPrefs.setDisplayMode(1);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView rv = screen.get().findViewById(R.id.rv);
        boolean asked = false;
        // Each pass runs posted work, lays out the list so the cards bind, and takes the next
        // recorded request, waiting up to 20 ms. Requests are taken in order, so earlier ones such
        // as the device list are passed over.
        for (int i = 0; i < 500 && !asked; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            rv.measure(0, 0); rv.layout(0, 0, 1000, 2000);
            RecordedRequest request = server.takeRequest(20, TimeUnit.MILLISECONDS);
            // getPath includes the leading slash, matching the relative path "pics/d1.png" from
            // the answer.
            asked = request != null && "/pics/d1.png".equals(request.getPath());
        }
        assertTrue(asked);
        screen.pause().stop().destroy();
    }

    @Test
    public void functionTabListsItsItemsAndOpensThem() throws Exception {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = screen.get();
        TabBar tabBar = activity.findViewById(R.id.tab_bar);
        // Idling after the tap runs the tab switch before the production list is looked up.
        tabBar.getLl1().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SwipeRecyclerView production = activity.findViewById(R.id.rv_production);
        AppListAdapter adapter = (AppListAdapter) production.getOriginAdapter();
        int downtime = -1;
        // The last row with appId "25" is kept; if there is none, downtime stays -1 and the
        // assertion below fails.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if ("25".equals(adapter.getData().get(i).getAppId())) {
                downtime = i;
            }
        }
        assertTrue(downtime >= 0);
        // The 4000-pixel height gives the found row room to be laid out; otherwise its view holder
        // would be null.
        production.measure(0, 0); production.layout(0, 0, 1000, 4000);
        production.findViewHolderForAdapterPosition(downtime).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StopRecordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        screen.pause().stop().destroy();
    }
}
