/*
 * Tests the me and people screens under Robolectric against a MockWebServer fed a queue of
 * answers, one per request in order. Each test enqueues its answers before building the screen;
 * take() then pulls the recorded requests in order to check path and body, and idleUntil runs the
 * main looper until the screen shows the result. setUp and tearDown set and clear the server's
 * base URL as a system property, resetting ApiClient each time.
 */
package com.belnoria.lightgofactory.ui.act.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoria.base.uri.Uri;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.SwitchServerUtils;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.ui.act.orgmanage.DevicePermissionsActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import api.ApiClient;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The me and people screens against a mock of the app's server.
 */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {

    private static final String OK = "{\"code\":\"1\",\"msg\":\"ok\"}";

    /**
     * No dispatcher is set, so answers come from the queue in the order enqueued, not by path.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        System.setProperty(SwitchServerUtils.LOCAL_SERVER_PROPERTY, server.url("/").toString());
        ApiClient.reset();
        UserPrefs.setKey("k1");
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(SwitchServerUtils.LOCAL_SERVER_PROPERTY);
        ApiClient.reset();
        server.shutdown();
    }

    /** Runs the main looper until the condition holds (answers arrive on io threads), at most ~10 s. */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of a 20 ms sleep after idling give the roughly 10 seconds named above.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private RecordedRequest take() throws InterruptedException {
        // Returns null after 10 seconds with no request, which assertNotNull turns into a failure.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(request);
        return request;
    }

    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void feedbackSendsTextAndAPhoto() throws Exception {
        server.enqueue(new MockResponse().setBody(OK));
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8 by 8 PNG written into the .jpg temp file; the upload is checked by file name,
            // not content.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Hands the photo straight to the screen's handler instead of going through a picker.
        screen.onPhotoChosen(Uri.fromFile(photo.getAbsolutePath()));
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) screen.findViewById(R.id.et_text)).setText("The chart is slow");
        screen.findViewById(R.id.btn_submit).performClick();

        RecordedRequest request = take();
        assertEquals("/api/postFeedback", request.getRequestUrl().encodedPath());
        // The multipart body carries both the typed text and a file part named after the temp
        // file.
        String body = request.getBody().readUtf8();
        assertTrue(body.contains("The chart is slow"));
        assertTrue(body.contains("filename=\"" + photo.getName() + "\""));
        idleUntil(screen::isFinishing);
    }

    @Test
    public void emptyRequiredFieldsShowTheScreensMessage() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.btn_submit).performClick();
        // Each check reads the newest toast, so the second one must come from the phone screen.
        assertEquals(feedback.getString(R.string.feedback_content_not_empty), latestToast());

        AddUserByPhoneActivity byPhone = Robolectric.buildActivity(AddUserByPhoneActivity.class).setup().get();
        byPhone.findViewById(R.id.btn_submit).performClick();
        assertEquals(byPhone.getString(R.string.please_input_phone), latestToast());
        // Neither empty submit reached the server.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void companyShiftSaves() throws Exception {
        // Two answers queued: the shift load, then the save.
        server.enqueue(new MockResponse().setBody("{\"code\":\"1\",\"data\":{\"currentShiftMode\":\"0\","
                + "\"twoDayStartTime\":\"07:00\",\"twoDayEndTime\":\"19:00\","
                + "\"twoNightStartTime\":\"19:00\",\"twoNightEndTime\":\"07:00\"}}"));
        server.enqueue(new MockResponse().setBody(OK));
        Intent intent = new Intent().putExtra("selected_company_id", "c1");
        CompanyShiftSettingActivity screen = Robolectric.buildActivity(CompanyShiftSettingActivity.class, intent)
                .setup().get();
        assertEquals("/api/getBusinessShiftInfo", take().getRequestUrl().encodedPath());
        TextView dayShift = screen.findViewById(R.id.tv_start_shift_time2);
        // Mode 0 shows the two-shift day times as "07:00 - 19:00".
        idleUntil(() -> "07:00 - 19:00".equals(dayShift.getText().toString()));

        ((TitleBar) screen.findViewById(R.id.title_bar)).getLlRight().performClick();
        RecordedRequest save = take();
        assertEquals("/api/saveBusinessShiftInfo", save.getRequestUrl().encodedPath());
        String body = save.getBody().readUtf8();
        // The form body encodes the colon as %3A, so 07:00 appears as 07%3A00.
        assertTrue(body, body.contains("07%3A00"));
        // c1 comes from the selected_company_id extra.
        assertTrue(body, body.contains("c1"));
        idleUntil(screen::isFinishing);
    }

    @Test
    public void versionDeclarationShowsTheUpdateChecksAnswer() throws Exception {
        // The OK answer has no data, and the screen shows latest_version_hint for it.
        server.enqueue(new MockResponse().setBody(OK));
        VersionDelarationActivity screen = Robolectric.buildActivity(VersionDelarationActivity.class).setup().get();
        assertEquals("/api/checkAppUpdate", take().getRequestUrl().encodedPath());
        TextView latest = screen.findViewById(R.id.tv_lastest_version);
        idleUntil(() -> latest.getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.latest_version_hint), latest.getText().toString());
        // Heights above zero show the visible hint and title bar were given room in the layout.
        idleUntil(() -> latest.getHeight() > 0 && screen.findViewById(R.id.title_bar).getHeight() > 0);
    }

    @Test
    public void aMembersDevicePermissionSaves() throws Exception {
        // Three answers: the list with d7 hidden (visualPermission 0), the update, then a reload
        // with d7 visible.
        server.enqueue(new MockResponse().setBody("{\"code\":\"1\",\"data\":["
                + "{\"id\":\"d7\",\"deviceName\":\"Press 7\",\"visualPermission\":\"0\"}]}"));
        server.enqueue(new MockResponse().setBody(OK));
        server.enqueue(new MockResponse().setBody("{\"code\":\"1\",\"data\":["
                + "{\"id\":\"d7\",\"deviceName\":\"Press 7\",\"visualPermission\":\"1\"}]}"));
        Intent intent = new Intent().putExtra("tag_person_id", "p1").putExtra("tag_person_name", "Ann");
        ActivityController<DevicePermissionsActivity> controller =
                Robolectric.buildActivity(DevicePermissionsActivity.class, intent).setup();
        DevicePermissionsActivity screen = controller.get();
        assertTrue(take().getBody().readUtf8().contains("personId=p1"));
        RecyclerView list = screen.findViewById(R.id.rv);
        // The row has arrived (the item count is 1 for the empty view too).
        idleUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        // Measuring and laying out binds the row so its holder can be found and clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        RecordedRequest update = take();
        assertEquals("/api/updateDeviceVisible", update.getRequestUrl().encodedPath());
        // Tapping d7, hidden before, sends visual=1 for it along with the key k1 from setUp.
        assertEquals("ids=d7&visual=1&key=k1", update.getBody().readUtf8());
        // The third request is the reload, whose answer turns the button text to close_all.
        idleUntil(() -> server.getRequestCount() == 3);
        TextView openAll = screen.findViewById(R.id.tv_open_all);
        idleUntil(() -> screen.getString(R.string.close_all).equals(openAll.getText().toString()));
        screen.onBackPressed();
        // Going back after the change finishes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
