/*
 * Tests company, people, profile, address, approval, shift and user-choice screens under
 * Robolectric against a MockWebServer whose dispatcher answers each request by its encoded path
 * from the answers map, falling back to OK. setUp sets the server's base URL as a system property
 * and resets ApiClient; tearDown clears the property and resets again. The dispatcher records
 * every request in requests, which sentTo polls while idling the main looper, because answers
 * arrive on other threads. The holdAnswers flag with the answering latch lets a test keep every
 * answer back until it opens the latch.
 */
package com.belnoria.lightgofactory.ui.act.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoria.base.cache.ShadowDataCacheDao;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.SwitchServerUtils;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.data.api.entity.SimpleAddress;
import com.belnoria.lightgofactory.ui.act.function.ProcessActivity;
import com.belnoria.lightgofactory.ui.act.function.ProcessFragment;
import com.belnoria.lightgofactory.ui.act.orgmanage.OrgManageActivity;
import com.belnoria.lightgofactory.ui.act.orgmanage.PersonDetailActivity;
import com.belnoria.lightgofactory.ui.act.orgmanage.UserManageFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import adapter.AddressAdapter;
import api.ApiClient;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Company, people, profile and approval screens against a mock of the app's server that answers
 * by path (the screens ask several things at once).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.belnoria.base.cache.DataCacheDao", shadows = ShadowDataCacheDao.class)
public class CompanyAndPeopleTest {

    /**
     * The body for any path with no entry in answers: code "1" and message ok.
     */
    private static final String OK = "{\"code\":\"1\",\"msg\":\"ok\"}";

    private final MockWebServer server = new MockWebServer();
    /**
     * Concurrent because the dispatcher reads it on the server's thread while a test may still put
     * entries, as the detail answer is added mid-test.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * Copy-on-write so the dispatcher can add on its thread while sentTo iterates on the test
     * thread.
     */
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    /** Answers are held back until this opens. */
    private final CountDownLatch answering = new CountDownLatch(1);
    /**
     * Set only before building a screen; anApprovalTabListsAndAgrees is the one test that sets it.
     */
    private boolean holdAnswers;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                // When holding, each request waits on the latch up to 10 seconds and is answered
                // anyway on timeout; once the count of one is down, later requests pass straight
                // through.
                if (holdAnswers) {
                    try {
                        answering.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        // Keeps the interrupt flag set rather than swallowing it.
                        Thread.currentThread().interrupt();
                    }
                }
                // The key is the encoded path only, with its leading slash and without any query,
                // so map keys look like "/api/...".
                String body = answers.get(request.getRequestUrl().encodedPath());
                return new MockResponse().setBody(body == null ? OK : body);
            }
        });
        server.start();
        // server.url("/") gives the server's root URL, which the app reads through this property.
        System.setProperty(SwitchServerUtils.LOCAL_SERVER_PROPERTY, server.url("/").toString());
        ApiClient.reset();
        // The key k1 turns up in request bodies, e.g. id=k1 in the permission request.
        UserPrefs.setKey("k1");
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(SwitchServerUtils.LOCAL_SERVER_PROPERTY);
        ApiClient.reset();
        server.shutdown();
    }

    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of idling and a 20 ms sleep, about 20 seconds; the final assert fails
        // with no message if the condition never held.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The body sent to the path, once it has arrived. */
    private String sentTo(String path) throws InterruptedException {
        String[] body = new String[1];
        idleUntil(() -> {
            for (RecordedRequest request : requests) {
                // The first recorded request for the path wins, so a path sent twice gives the
                // first body.
                if (path.equals(request.getRequestUrl().encodedPath())) {
                    // Reading a clone leaves the recorded buffer unread, so the same body can be
                    // read again by a later call.
                    body[0] = request.getBody().clone().readUtf8();
                    return true;
                }
            }
            return false;
        });
        return body[0];
    }

    /** Lays the view out; for a list, the row at the position. */
    private static View row(View view, int position) {
        // Exact 1000 by 5000 sizes make the list lay out its rows; without a layout no holder
        // exists and the lookup below returns null.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 5000);
        // The position matters only for a list; for any other view it is ignored, which is why -1
        // is passed for the content view.
        return view instanceof RecyclerView
                ? ((RecyclerView) view).findViewHolderForAdapterPosition(position).itemView : view;
    }

    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Reads the toast's view as a TextView; null when no toast has been shown.
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    @Test
    public void aMembersDetailsAndPermissionsLoad() throws Exception {
        // The role "2" given here is what UserPrefs must hold afterwards.
        answers.put("/api/getUserPermission", "{\"code\":\"1\",\"data\":{\"userRole\":\"2\"}}");
        // Bob comes first in the answer, so finding Ann at position 0 shows the list was
        // reordered.
        answers.put("/api/getUserList", "{\"code\":\"1\",\"data\":["
                + "{\"account\":\"13800000002\",\"realName\":\"Bob\",\"userId\":\"u2\"},"
                + "{\"account\":\"13800000001\",\"realName\":\"Ann\",\"userId\":\"u1\"}]}");
        answers.put("/api/getUserListAndDeviceNum", "{\"code\":\"1\",\"data\":[]}");
        OrgManageActivity org = Robolectric.buildActivity(OrgManageActivity.class).setup().get();
        assertEquals("id=k1", sentTo("/api/getUserPermission"));
        View addMember = ((TitleBar) org.findViewById(R.id.title_bar)).getLlRight();
        idleUntil(() -> addMember.getVisibility() == View.VISIBLE);
        assertEquals("2", UserPrefs.getUserRole());

        RecyclerView[] members = new RecyclerView[1];
        // The fragment's view may still be null in early rounds; the loop retries until the list
        // exists and holds both members.
        idleUntil(() -> {
            for (Fragment fragment : org.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof UserManageFragment && fragment.getView() != null) {
                    members[0] = fragment.getView().findViewById(R.id.rv);
                }
            }
            return members[0] != null && members[0].getAdapter().getItemCount() == 2;
        });
        // Sorted by name: Ann first.
        row(members[0], 0).performClick();
        Intent detail = shadowOf(org).getNextStartedActivity();
        assertEquals(PersonDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The pid extra carries the member's account, not the userId, and is sent back as
        // personId.
        assertEquals("13800000001", detail.getStringExtra("pid"));

        // Added after the first screen, which works because the dispatcher reads the map when each
        // request arrives.
        answers.put("/api/getPersonDetail", "{\"code\":\"1\",\"data\":{\"userId\":\"u1\",\"realName\":\"Ann\","
                + "\"account\":\"13800000001\",\"email\":\"ann@example.com\",\"gender\":\"0\",\"logOnCount\":\"12\"}}");
        PersonDetailActivity person = Robolectric.buildActivity(PersonDetailActivity.class, detail).setup().get();
        assertEquals("personId=13800000001", sentTo("/api/getPersonDetail"));
        TextView phone = person.findViewById(R.id.tv_login_phone);
        idleUntil(() -> "13800000001".equals(phone.getText().toString()));
        assertEquals("Ann", ((EditText) person.findViewById(R.id.et_username)).getText().toString());
        // Gender "0" is shown as the woman_text string.
        assertEquals(person.getString(R.string.woman_text), ((TextView) person.findViewById(R.id.tv_sex)).getText().toString());
        assertEquals(View.VISIBLE, ((TitleBar) person.findViewById(R.id.title_bar)).getLlRight().getVisibility());
    }

    @Test
    public void theProfileSavesANewName() throws Exception {
        UserPrefs.setUserId("u1");
        answers.put("/api/getUserPersonalInfo", "{\"code\":\"1\",\"data\":{\"name\":\"Ann\",\"sexuality\":\"1\"}}");
        AccountSetActivity screen = Robolectric.buildActivity(AccountSetActivity.class).setup().get();
        assertEquals("userId=u1", sentTo("/api/getUserPersonalInfo"));
        EditText name = screen.findViewById(R.id.et_name);
        idleUntil(() -> "Ann".equals(name.getText().toString()));

        name.setText("Bea");
        ((TitleBar) screen.findViewById(R.id.title_bar)).getLlRight().performClick();
        // The sex field keeps the loaded sexuality 1 while realName carries the new name.
        assertEquals("realName=Bea&sex=1&fileSize=-1", sentTo("/api/updateUserInfo"));
        idleUntil(screen::isFinishing);
    }

    @Test
    public void theCompanyAddressPickerReturnsTheChosenArea() throws Exception {
        CompanyAddressActivity screen = Robolectric.buildActivity(CompanyAddressActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_city);
        AddressAdapter adapter = (AddressAdapter) list.getAdapter();
        // Names tapped in order: province, city, then district.
        String[] path = {"浙江省", "杭州市", "西湖区"};
        // The provinces are read from the asset on another thread: China is tapped until they are in.
        idleUntil(() -> {
            screen.findViewById(R.id.layout_china).performClick();
            // Four entries are expected at the top level, with 北京市 first.
            return adapter.getData().size() == 4;
        });
        assertEquals("北京市", adapter.getData().get(0).getName());
        for (String name : path) {
            // A linear scan where the last match wins; a name that is not found leaves -1 and row
            // fails on a null holder.
            int position = -1;
            for (int i = 0; i < adapter.getData().size(); i++) {
                SimpleAddress address = adapter.getData().get(i);
                if (name.equals(address.getName())) {
                    position = i;
                }
            }
            row(list, position).performClick();
        }
        // Tapping the district, the last level, finishes the screen with the joined result.
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result joins china_text and the three names with hyphens.
        assertEquals(screen.getString(R.string.china_text) + "-浙江省-杭州市-西湖区", result.getStringExtra("companyAddress"));
        assertEquals(1, result.getIntExtra("area_state", -1));
    }

    @Test
    public void anApprovalTabListsAndAgrees() throws Exception {
        answers.put("/api/getProcessList", "{\"code\":\"1\",\"data\":["
                + "{\"messageTitle\":\"Leave\",\"msgId\":\"m1\",\"checkStatus\":\"0\"},"
                + "{\"messageTitle\":\"Overtime\",\"msgId\":\"m2\",\"checkStatus\":\"0\"}]}");
        // Every answer is held so the screen can be laid out before the list answer comes, as on a
        // device.
        holdAnswers = true;
        ProcessActivity screen = Robolectric.buildActivity(ProcessActivity.class).setup().get();
        // The pager makes its pages when laid out, which a device does before any answer comes.
        row(screen.findViewById(android.R.id.content), -1);
        // Opened only after the layout above, so the held answers now reach the app.
        answering.countDown();
        assertEquals("type=0", sentTo("/api/getProcessList"));
        RecyclerView[] tab = new RecyclerView[1];
        idleUntil(() -> {
            for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                // Among the pager's pages, the resumed one is the tab on screen.
                if (fragment instanceof ProcessFragment && fragment.isResumed()) {
                    tab[0] = fragment.getView().findViewById(R.id.recycle_view);
                }
            }
            return tab[0] != null && tab[0].getAdapter().getItemCount() == 2;
        });
        assertEquals("Leave", ((TextView) row(tab[0], 0).findViewById(R.id.tv_title)).getText().toString());

        row(tab[0], 0).findViewById(R.id.btn_agree).performClick();
        // Agreeing on the first row sends its msgId m1 with agree=1.
        assertEquals("msgId=m1&agree=1", sentTo("/api/checkProcess"));
        idleUntil(() -> screen.getString(R.string.pass_success_hint).equals(latestToast()));
    }

    @Test
    public void aStaleFlagOfTheOtherShiftModeDoesNotBlockSaving() throws Exception {
        // Three shifts overlap (00:00-10:00 and 08:00-16:00); two shifts are fine.
        answers.put("/api/getBusinessShiftInfo", "{\"code\":\"1\",\"data\":{\"currentShiftMode\":\"1\","
                + "\"threeDayStartTime\":\"00:00\",\"threeDayEndTime\":\"10:00\","
                + "\"threeMidStartTime\":\"08:00\",\"threeMidEndTime\":\"16:00\","
                + "\"threeNightStartTime\":\"16:00\",\"threeNightEndTime\":\"00:00\","
                + "\"twoDayStartTime\":\"08:00\",\"twoDayEndTime\":\"20:00\","
                + "\"twoNightStartTime\":\"20:00\",\"twoNightEndTime\":\"08:00\"}}");
        Intent intent = new Intent().putExtra("selected_company_id", "c1");
        CompanyShiftSettingActivity screen = Robolectric.buildActivity(CompanyShiftSettingActivity.class, intent)
                .setup().get();
        // currentShiftMode 1 makes the screen check the three-shift times, which overlap, and the
        // load shows this hint.
        String overlap = screen.getString(R.string.shift_time_space_error_hint2);
        idleUntil(() -> overlap.equals(latestToast()));
        View save = ((TitleBar) screen.findViewById(R.id.title_bar)).getLlRight();
        save.performClick();
        // Only the load request exists, so saving with the overlap did not send anything.
        assertEquals(1, requests.size());

        // Two-shift times 08:00-20:00 and 20:00-08:00 don't overlap, so the save now goes out with
        // shiftMode=0.
        screen.findViewById(R.id.rl_two_shift_mode).performClick();
        save.performClick();
        String body = sentTo("/api/saveBusinessShiftInfo");
        assertTrue(body, body.contains("shiftMode=0"));
    }

    @Test
    public void choosingAdminsKeepsManagersTickedAndTransferLeavesOneselfOut() throws Exception {
        // Ann (u1) is both a manager and the current user; the other two are neither.
        answers.put("/api/getCompanyUsers", "{\"code\":\"1\",\"data\":["
                + "{\"userId\":\"u1\",\"name\":\"Ann\",\"isManager\":true,\"isSelf\":true},"
                + "{\"userId\":\"u2\",\"name\":\"Bob\"},{\"userId\":\"u3\",\"name\":\"Cai\"}]}");
        Intent admins = new Intent().putExtra("selected_company_id", "c1")
                .putExtra("multi_chosen", true).putExtra("is_chosen_admin", true);
        ChooseCompanyUserActivity screen = Robolectric.buildActivity(ChooseCompanyUserActivity.class, admins).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv);
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        // Rows 0 and 2 are u1 and u3; the result still holds u1 after its row was tapped, joined
        // with u3 by a comma.
        row(list, 0).performClick();
        row(list, 2).performClick();
        ((TitleBar) screen.findViewById(R.id.title_bar)).getLlRight().performClick();
        assertEquals("u1,u3", shadowOf(screen).getResultIntent().getStringExtra("chosen_id"));

        // Without multi_chosen or is_chosen_admin, the screen lists members to hand the company
        // to.
        Intent owner = new Intent().putExtra("selected_company_id", "c1");
        ChooseCompanyUserActivity transfer = Robolectric.buildActivity(ChooseCompanyUserActivity.class, owner).setup().get();
        RecyclerView members = transfer.findViewById(R.id.rv);
        // Two rows of three: the current user u1 is left out.
        idleUntil(() -> members.getAdapter().getItemCount() == 2);
        // The title bar's right action is hidden in this single-choice mode.
        assertEquals(View.GONE, ((TitleBar) transfer.findViewById(R.id.title_bar)).getLlRight().getVisibility());
    }
}
