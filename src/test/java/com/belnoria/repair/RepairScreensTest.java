/*
 * Runs the repair module's screens under Robolectric against a MockWebServer whose dispatcher
 * answers each request from a map of canned JSON bodies keyed by path. setUp starts the server,
 * publishes its address through a system property and initialises RepairUtils with it. Each test
 * first fills `answers` for the paths it expects, then builds an activity, acts on its views and
 * checks the UI and the request bodies it sent. Answers come back on io threads, so the helpers
 * idleUntil and take advance the main looper while they poll for a UI condition or for the next
 * matching request. tearDown clears the property and calls ApiManager.clear() before shutting the
 * server down.
 */
package com.belnoria.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belnoria.base.uri.Uri;
import com.belnoria.lightgofactory.common.utils.SwitchServerUtils;
import com.belnoria.repair.api.ApiManager;
import com.huawei.hms.hmsscankit.ScanKitActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import api.ResponseCodes;
import fragment.BaseFeedbackFragment;
import fragment.BaseServiceRecordFragment;
import interceptor.RepairInterceptor;
import me.zhouzhuo.zzratingbar.ZzRatingBar;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The repair screens against a mock of the service server (answers by path).
 */
@RunWith(RobolectricTestRunner.class)
public class RepairScreensTest {

    /**
     * Generic success envelope for endpoints whose answer only has to succeed. It carries the
     * string code "1" like the other JSON answers here, while the upload and preview answers use
     * the numeric code 20000.
     */
    private static final String OK = "{\"code\":\"1\",\"msg\":\"ok\"}";
    /**
     * Two companies, and only the second has defaultComp set, so the apply screen shows "Acme"
     * rather than the first entry "Other", as the tests wait for. Its single contact c1 and
     * address ad1 supply the IDs that the submit assertions look for. The trailing space in "Area
     * " is why the joined address reads "Area Road 1".
     */
    private static final String ACCOUNT = "{\"code\":\"1\",\"data\":[{\"accId\":\"a0\",\"corporateName\":\"Other\"},"
            + "{\"accId\":\"a1\",\"corporateName\":\"Acme\",\"defaultComp\":true,\"conList\":[{\"accContId\":\"c1\","
            + "\"name\":\"Li\",\"contact\":\"138\",\"canEdit\":true,\"address\":[{\"addressId\":\"ad1\","
            + "\"addressAreaName\":\"Area \",\"detailedAddress\":\"Road 1\"}]}]}]}";

    /**
     * JUnit builds a new instance for each test, so every test gets its own server and its own
     * empty answer map.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Keys are paths with the "/ht-service/" prefix removed, for example "case/list/0/1". The
     * dispatcher reads this map at request time, so a test can overwrite an entry midway, as the
     * unbinding and contact tests do, and the next request sees the new body.
     */
    private final Map<String, String> answers = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        // Installed before start() so that every request goes through this lookup.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // For example, "/ht-service/case/detail/K3" becomes the key "case/detail/K3".
                String path = request.getRequestUrl().encodedPath().replace("/ht-service/", "");
                String body = answers.get(path);
                // An unmapped path gets a 404, and a mapped one gets its body with MockWebServer's
                // default 200 status.
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        // The server's root URL is published here before the next line asks
        // SwitchServerUtils.getHTServerIp() for the address passed to RepairUtils.init.
        System.setProperty(SwitchServerUtils.LOCAL_SERVER_PROPERTY, server.url("/").toString());
        RepairUtils.init("k1", SwitchServerUtils.getHTServerIp(), ResponseCodes.getResponseChecker(),
                Collections.singletonList(new RepairInterceptor()));
    }

    @After
    public void tearDown() throws Exception {
        // Undoes setUp in reverse: the property first, then the ApiManager.clear() call, and the
        // server last.
        System.clearProperty(SwitchServerUtils.LOCAL_SERVER_PROPERTY);
        ApiManager.clear();
        server.shutdown();
    }

    /** Runs the main looper (and its clock) until the condition holds; answers arrive on io threads. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round, so a condition that already holds costs
        // nothing. Otherwise there are at most 1000 rounds, each moving the looper clock by 100 ms
        // and sleeping 20 ms of real time, about 20 s in all before giving up.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Turns running out of rounds into a failure, so a test never carries on with a condition
        // that was never met.
        assertTrue(condition.getAsBoolean());
    }

    /** The next request to that path (under the service address), earlier ones skipped; the looper runs meanwhile. */
    private RecordedRequest take(String path) throws InterruptedException {
        // This polls up to 300 times, 20 ms each. Requests to other paths are taken and dropped,
        // so order matters. For example, the final take("account/accountInfo") in the contact test
        // only sees a reload sent after the delete, because the first load was already skipped.
        for (int i = 0; i < 300; i++) {
            RecordedRequest request = server.takeRequest(20, TimeUnit.MILLISECONDS);
            if (request == null) {
                // The looper is advanced only when nothing has arrived; a request that does not
                // match is skipped, and polling continues at once.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            } else if (request.getRequestUrl().encodedPath().equals("/ht-service/" + path)) {
                return request;
            }
        }
        throw new AssertionError("no request to " + path);
    }

    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown since the last ShadowToast.reset(). The cast
        // assumes the toast's view is a TextView.
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void setText(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The three bytes are not a real image; the upload tests only need a readable file to send.
     */
    private static File photo() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        return photo;
    }

    /**
     * A RecyclerView has no bound rows until it is measured and laid out: 1000 px wide exactly and
     * at most 2000 px high. A childId of 0 clicks the row itself.
     */
    private static void clickRow(RecyclerView list, int position, int childId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 2000);
        // findViewHolderForAdapterPosition gives null for a position outside the laid-out 2000 px,
        // so only early rows can be clicked this way.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (childId == 0 ? row : row.findViewById(childId)).performClick();
    }

    @Test
    public void applyForARepairWithAScannedMachineAndAPhoto() throws Exception {
        answers.put("account/accountInfo", ACCOUNT);
        answers.put("device/deviceScanInfo/M100", "{\"code\":\"1\",\"data\":{\"machineID\":\"m1\","
                + "\"machineModel\":\"HX-3\",\"serviceAgenciesID\":\"s1\",\"salesOrgID\":\"o1\"}}");
        answers.put("fileForSF/uploadLayUiFile", "{\"code\":20000,\"data\":{\"resultForSF\":{\"path\":\"p/1.jpg\","
                + "\"timeFilePath\":\"t/1.jpg\"}}}");
        answers.put("case/caseSubmit", "{\"code\":\"1\",\"data\":\"K9\"}");
        // checkId selects the starting radio button, and with rb_fix the title reads "维修", as the
        // next assertion checks.
        Intent start = new Intent().putExtra("checkId", R.id.rb_fix);
        RepairApplyActivity apply = Robolectric.buildActivity(RepairApplyActivity.class, start).setup().get();
        // Waits for the account answer so that the default company and its contact are loaded
        // before anything else is done.
        idleUntil(() -> "Acme".equals(text(apply, R.id.tv_company_name)));
        assertEquals("维修", apply.titleBar.getTvTitle().getText().toString());

        apply.findViewById(R.id.iv_scan).performClick();
        // The scan icon starts the scanner for a result. The queued handResult("M100") lets the
        // built scanner set its result at creation, and receiveResult hands it back the way the
        // system would.
        ShadowActivity.IntentForResult scan = shadowOf(apply).getNextStartedActivityForResult();
        ScanKitActivity.handResult("M100");
        ScanKitActivity scanner = Robolectric.buildActivity(ScanKitActivity.class, scan.intent).create().get();
        shadowOf(apply).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // The number appears as soon as the result arrives, while the model appears only after the
        // deviceScanInfo/M100 lookup returns.
        assertEquals("M100", text(apply, R.id.et_mac_no));
        idleUntil(() -> "HX-3".equals(text(apply, R.id.tv_mac_type)));

        apply.findViewById(R.id.ll_contact_person).performClick();
        Intent choose = shadowOf(apply).getNextStartedActivityForResult().intent;
        RepairChooseContactActivity chooser = Robolectric.buildActivity(RepairChooseContactActivity.class, choose).setup().get();
        // Clicking row 0 picks contact c1 and sets the chooser's result, which is then returned to
        // the apply screen.
        clickRow(chooser.recyclerView, 0, 0);
        shadowOf(apply).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("Area Road 1", text(apply, R.id.tv_report_fix_address));

        apply.onPhotoChosen(Uri.fromFile(photo().getAbsolutePath()));
        // The photo is uploaded as soon as it is chosen. The body carries the "SFafterSales"
        // field, and the image box grows only after the answer arrives.
        assertTrue(take("fileForSF/uploadLayUiFile").getBody().readUtf8().contains("SFafterSales"));
        idleUntil(() -> apply.imageBox.getCount() == 1);

        setText(apply, R.id.et_desc, "Heater fails");
        apply.findViewById(R.id.tv_ok).performClick();
        String body = take("case/caseSubmit").getBody().readUtf8();
        // Each expected value comes from an earlier step: a1 from the default company, m1 from the
        // scan lookup, c1 and ad1 from the chooser, and p/1.jpg from the upload answer.
        for (String part : new String[]{"\"accId\":\"a1\"", "\"caseType\":\"维修\"", "\"machineID\":\"m1\"",
                "\"contactID\":\"c1\"", "\"contactAddressID\":\"ad1\"", "\"path\":\"p/1.jpg\"", "\"faultDescription\":\"Heater fails\""}) {
            assertTrue(body, body.contains(part));
        }
        idleUntil(apply::isFinishing);
    }

    @Test
    public void recordTabsListByStateAndSearchNarrowsThem() throws Exception {
        // Each tab requests page 1 of its own state, 0, 1 or 2, and gets 2, 1 and 3 records in
        // turn.
        answers.put("case/list/0/1", "{\"code\":\"1\",\"data\":[{\"caseID\":\"A\",\"machineEquipmentCode\":\"M1\"},"
                + "{\"caseID\":\"B\",\"machineEquipmentCode\":\"M2\"}]}");
        answers.put("case/list/1/1", "{\"code\":\"1\",\"data\":[{\"caseID\":\"C\"}]}");
        answers.put("case/list/2/1", "{\"code\":\"1\",\"data\":[{\"caseID\":\"D\"},{\"caseID\":\"E\"},{\"caseID\":\"F\"}]}");
        RepairServiceRecordActivity screen = Robolectric.buildActivity(RepairServiceRecordActivity.class).setup().get();
        ViewPager pager = screen.viewPager;
        int[] sizes = {2, 1, 3};
        for (int tab = 0; tab < 3; tab++) {
            pager.setCurrentItem(tab);
            // The request is awaited after each tab is selected, so the fragment for that tab has
            // asked for its list before its size is checked.
            take("case/list/" + tab + "/1");
            BaseServiceRecordFragment fragment = (BaseServiceRecordFragment) screen.fragments.get(tab);
            int size = sizes[tab];
            // size is copied into an effectively final local so that the lambda can capture it.
            idleUntil(() -> fragment.adapter != null && fragment.adapter.getData().size() == size);
        }

        ((EditText) screen.findViewById(R.id.et_search)).setText("m2");
        screen.findViewById(R.id.tv_ok).performClick();
        BaseServiceRecordFragment first = (BaseServiceRecordFragment) screen.fragments.get(0);
        assertEquals(1, first.adapter.getData().size());
        assertEquals("B", first.adapter.getData().get(0).getCaseID());
    }

    @Test
    public void aReviewIsSent() throws Exception {
        answers.put("case/servicePoReviewInfo", OK);
        Intent start = new Intent().putExtra(RepairRemarkActivity.CASE_ID, "K1")
                .putExtra(RepairRemarkActivity.CASE_TYPE, "维修").putExtra(RepairRemarkActivity.CASE_DESC, "Leak");
        RepairRemarkActivity remark = Robolectric.buildActivity(RepairRemarkActivity.class, start).setup().get();
        // With CASE_TYPE "维修" the extra rating block is shown.
        assertEquals(View.VISIBLE, remark.fixProtectLayout.getVisibility());
        for (ZzRatingBar bar : new ZzRatingBar[]{remark.serviceAttitudeRating, remark.responseSpeedRating, remark.fixQualityRating}) {
            bar.setRating(5);
        }
        // After all three bars are set to 5, lowering one to 2 shows only that bar's comment field
        // and its level-2 text. The speed comment field stays hidden at 5 stars.
        remark.serviceAttitudeRating.setRating(2);
        assertEquals(View.VISIBLE, remark.serviceAttitudeEdit.getVisibility());
        assertEquals(View.GONE, remark.responseSpeedEdit.getVisibility());
        assertEquals(remark.getString(R.string.ht_remark_level_2), remark.serviceAttitudeLevelText.getText().toString());
        remark.serviceAttitudeEdit.setText("Came late");
        // Text typed into the hidden speed field must not reach the request, and the check below
        // confirms that.
        remark.responseSpeedEdit.setText("typed before five stars");
        remark.okButton.performClick();

        String body = take("case/servicePoReviewInfo").getBody().readUtf8();
        assertTrue(body, body.contains("\"caseID\":\"K1\""));
        assertTrue(body, body.contains("\"serviceAttitudeEvaluation\":\"Came late\""));
        assertTrue(body, !body.contains("typed before"));
        idleUntil(remark::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(remark).getResultCode());
    }

    @Test
    public void feedbackIsSubmitted() throws Exception {
        answers.put("device/deviceScanInfo/M7", "{\"code\":\"1\",\"data\":{\"machineModel\":\"HX-7\","
                + "\"dateOfProduction\":\"2020-01-02\",\"serviceAgenciesName\":\"SO\"}}");
        answers.put("fileForSF/uploadLayUiFile", "{\"code\":20000,\"data\":{\"resultForSF\":{\"path\":\"f/2.jpg\"}}}");
        answers.put("feedbackInfo/submit", OK);
        RepairInfoFeedbackActivity screen = Robolectric.buildActivity(RepairInfoFeedbackActivity.class).setup().get();
        // The form is the first fragment. The photo is passed to the activity, yet it lands in
        // this fragment's image box.
        BaseFeedbackFragment form = screen.fragments.get(0);
        form.macNoInput.setText("M7");
        form.macNoOkButton.performClick();
        idleUntil(() -> "HX-7".equals(form.macTypeView.getText().toString()));
        screen.onPhotoChosen(Uri.fromFile(photo().getAbsolutePath()));
        idleUntil(() -> form.imageBox.getCount() == 1);
        form.descInput.setText("Noise");
        form.okButton.performClick();

        String body = take("feedbackInfo/submit").getBody().readUtf8();
        for (String part : new String[]{"\"machineEquipmentCode\":\"M7\"", "\"machineModel\":\"HX-7\"",
                "\"describe\":\"Noise\"", "\"path\":\"f/2.jpg\""}) {
            assertTrue(body, body.contains(part));
        }
        // After a successful submit the form's photos are cleared.
        idleUntil(() -> form.imageBox.getCount() == 0);
    }

    @Test
    public void aContactIsAddedAndDeleted() throws Exception {
        answers.put("account/operationContactInfo", OK);
        AddCompanyUserActivity add = Robolectric.buildActivity(AddCompanyUserActivity.class,
                new Intent().putExtra(AddCompanyUserActivity.COMPANY_ID, "a1")).setup().get();
        add.nameItem.setText("Wang");
        // The area data has to be loaded before the picker can be opened.
        idleUntil(() -> add.areaEntity != null);
        add.addressItem.performClick();
        // The indices select province, city and district, and together they give the joined text
        // asserted next.
        add.addressPicker.setSelectOptions(1, 0, 2);
        add.addressPicker.returnData();
        assertEquals("天津市天津市南开区", add.addressItem.getText());
        add.saveButton.performClick();
        String body = take("account/operationContactInfo").getBody().readUtf8();
        // An add carries state "0" and the accountId from the COMPANY_ID extra.
        assertTrue(body, body.contains("\"state\":\"0\"") && body.contains("\"accountId\":\"a1\"")
                && body.contains("\"contactName\":\"Wang\"") && body.contains("\"district\":\"南开区\""));
        idleUntil(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        answers.put("account/accountInfo", ACCOUNT);
        CompanyUserManagerActivity manager = Robolectric.buildActivity(CompanyUserManagerActivity.class).setup().get();
        // There are two rows: the one ACCOUNT contact, and an add row at index 1.
        idleUntil(() -> manager.contactAdapter.getData().size() == 2);
        assertTrue(manager.contactAdapter.getData().get(1).isAdd());
        clickRow(manager.userListView, 0, R.id.iv_delete);
        // The delete icon opens a confirmation dialog, and its right-hand button sends the
        // request.
        ShadowDialog.getLatestDialog().findViewById(com.belnoria.base.R.id.tv_right).performClick();
        body = take("account/operationContactInfo").getBody().readUtf8();
        // A delete carries state "2" and cemId set to the contact's accContId, c1.
        assertTrue(body, body.contains("\"state\":\"2\"") && body.contains("\"cemId\":\"c1\""));
        // The list is reloaded from account info after the delete.
        take("account/accountInfo");
    }

    /** The company contacts screen with ACCOUNT's contact and the add row listed. */
    private CompanyUserManagerActivity openCompanyContacts() throws InterruptedException {
        answers.put("account/accountInfo", ACCOUNT);
        CompanyUserManagerActivity manager = Robolectric.buildActivity(CompanyUserManagerActivity.class).setup().get();
        idleUntil(() -> manager.contactAdapter.getData().size() == 2);
        return manager;
    }

    @Test
    public void anAddressTappedWhileTheNewPickerLoadsWaits() throws Exception {
        CompanyUserManagerActivity manager = openCompanyContacts();
        // The first edit is only to load area data once; after cancelling, a second edit starts
        // with a picker that has not been filled yet.
        manager.editButton.performClick();
        idleUntil(() -> manager.areaData != null);
        manager.cancelEditButton.performClick();

        // Editing again builds an empty picker; until it is filled, a tap only asks to wait.
        manager.editButton.performClick();
        manager.addressItem.performClick();
        // A tap on the address while the new picker is still unfilled only shows the please-wait
        // toast.
        assertEquals(manager.getString(R.string.ht_please_wait), latestToast());
    }

    @Test
    public void afterTheLastCompanyIsUnboundNoCompanyIsOffered() throws Exception {
        CompanyUserManagerActivity manager = openCompanyContacts();
        manager.ivAuthCompany.performClick();
        // The unbind entry in the company popup starts the unbinding screen for a result.
        shadowOf(manager.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_unbound).performClick();
        Intent unbind = shadowOf(manager).getNextStartedActivityForResult().intent;

        // The empty company list is set before RESULT_OK is returned, so the reload it triggers
        // sees no companies.
        answers.put("account/accountInfo", "{\"code\":\"1\",\"data\":[]}");
        shadowOf(manager).receiveResult(unbind, Activity.RESULT_OK, null);
        take("account/accountInfo");
        idleUntil(() -> manager.contactAdapter.getData().size() < 2);
        manager.ivAuthCompany.performClick();
        shadowOf(manager.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_unbound).performClick();
        // With no company left, the same tap starts nothing.
        assertTrue(shadowOf(manager).getNextStartedActivityForResult() == null);
    }

    @Test
    public void aCompanyIsSwitched() throws Exception {
        answers.put("account/enterpriseInfo", OK);
        // OP_TYPE "1" with CHOSEN_COMPANY "Acme" preselects row 0 of the two names.
        Intent start = new Intent().putExtra(CompanyListManagerActivity.OP_TYPE, "1")
                .putExtra(CompanyListManagerActivity.CHOSEN_COMPANY, "Acme")
                .putStringArrayListExtra(CompanyListManagerActivity.COMPANY_DATA, new java.util.ArrayList<>(java.util.List.of("Acme", "Bolt")));
        CompanyListManagerActivity screen = Robolectric.buildActivity(CompanyListManagerActivity.class, start).setup().get();
        assertEquals(0, screen.companyAdapter.getSelectedPosition());
        clickRow(screen.recyclerView, 1, 0);
        screen.confirmButton.performClick();
        String body = take("account/enterpriseInfo").getBody().readUtf8();
        // The whole body is compared, so the field order and the absence of any other field are
        // both part of the contract.
        assertEquals("{\"corporateName\":\"Bolt\",\"state\":\"1\"}", body);
        idleUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void authenticationIsSentWithTheAreasId() throws Exception {
        // The lookup answer fills the customer name and the registration area. The submit button
        // shows only after this answer arrives.
        answers.put("device/deviceScanInfo/M5", "{\"code\":\"1\",\"data\":{\"accountName\":\"Acme\","
                + "\"registrationAddressID\":\"R7\",\"registrationAddressName\":\"Area 7\",\"warrantyStartDate\":\"2024-01-01\"}}");
        answers.put("account/contactAuthentication", OK);
        RepairAuthActivity auth = Robolectric.buildActivity(RepairAuthActivity.class).setup().get();
        auth.macNoEdit.setText("M5");
        auth.macNoOkText.performClick();
        idleUntil(() -> auth.submitButton.getVisibility() == View.VISIBLE);
        auth.contactPersonEdit.setText("Li");
        auth.contactPhoneEdit.setText("138");
        auth.contactDetailsEdit.setText("Road 1");
        idleUntil(() -> auth.linkedAreaEntity != null);
        // Picking the first entry at each level gives the contactarea text asserted below. areaId,
        // however, comes from the lookup's registrationAddressID, R7, and not from the picker.
        auth.areaPicker.setSelectOptions(0, 0, 0);
        auth.areaPicker.returnData();
        auth.submitButton.performClick();

        String body = take("account/contactAuthentication").getBody().readUtf8();
        for (String part : new String[]{"\"areaId\":\"R7\"", "\"deliverynum\":\"M5\"", "\"contactarea\":\"北京市北京市东城区\"",
                "\"customerName\":\"Acme\"", "\"isagreement\":\"是\""}) {
            assertTrue(body, body.contains(part));
        }
        idleUntil(auth::isFinishing);
    }

    @Test
    public void theHomeTabsOpenTheApplicationAndTheCompany() {
        RepairActivity home = Robolectric.buildActivity(RepairActivity.class).setup().get();
        // Idling runs what setup posted to the looper before the tabs are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.ll_test).performClick();
        Intent apply = shadowOf(home).getNextStartedActivity();
        assertEquals(RepairApplyActivity.class.getName(), apply.getComponent().getClassName());
        // This entry opens the apply screen preset to rb_test.
        assertEquals(R.id.rb_test, apply.getIntExtra("checkId", -1));
        // Switching to tab 2 and idling makes the company-user entry clickable.
        home.tabBar.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.ll_company_user).performClick();
        assertEquals(CompanyUserManagerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void orderDetailsShowWithTheirPhotos() throws Exception {
        answers.put("case/detail/K3", "{\"code\":\"1\",\"data\":{\"serviceOrderDetails\":{\"serviceOrderNo\":\"SO-3\","
                + "\"machineEquipmentCode\":\"M3\",\"fileUrl\":[{\"path\":\"a.jpg\"},{\"path\":\"b.jpg\"}]}}}");
        answers.put("fileForSF/preViewForSF", "{\"code\":20000,\"data\":{\"preViewList\":[\"http://x/a.jpg\",\"http://x/b.jpg\"]}}");
        RepairDetailsActivity details = Robolectric.buildActivity(RepairDetailsActivity.class,
                new Intent().putExtra(RepairDetailsActivity.RECORD_ID, "K3")).setup().get();
        // The preview request is form-encoded, with the record's paths joined by ";" (%3B). For
        // example, "a.jpg" and "b.jpg" become "path=a.jpg%3Bb.jpg".
        assertEquals("path=a.jpg%3Bb.jpg", take("fileForSF/preViewForSF").getBody().readUtf8());
        idleUntil(() -> details.imageBox.getCount() == 2);
        assertEquals("SO-3", text(details, R.id.tv_work_order_no));
        // The first figure of the counter follows the two photos loaded.
        assertEquals("2/8", text(details, R.id.tv_img_count));
        // Once the details and previews have arrived, the screen no longer reports loading.
        assertTrue(!details.isLoading());
    }

    @Test
    public void feedbackHistoryOpensARecordWithItsPhotos() throws Exception {
        answers.put("feedbackInfo/historicalFeedbackInfo", "{\"code\":\"1\",\"data\":[{\"machineEquipmentCode\":\"M8\","
                + "\"ReplyHistory\":\"Fixed\",\"fileUrls\":[{\"path\":\"c.jpg\"}]}]}");
        answers.put("fileForSF/preViewForSF", "{\"code\":20000,\"data\":{\"preViewList\":[\"http://x/c.jpg\"]}}");
        RepairInfoFeedbackHistoryActivity history = Robolectric.buildActivity(RepairInfoFeedbackHistoryActivity.class).setup().get();
        idleUntil(() -> history.adapter.getData().size() == 1);
        clickRow(history.recyclerView, 0, 0);
        Intent open = shadowOf(history).getNextStartedActivity();
        RepairInfoFeedbackDetailsActivity details = Robolectric.buildActivity(RepairInfoFeedbackDetailsActivity.class, open).setup().get();
        // The ReplyHistory field of the clicked record is shown as the reply.
        assertEquals("Fixed", text(details, R.id.tv_reply_info));
        // A single path is sent with no separator.
        assertEquals("path=c.jpg", take("fileForSF/preViewForSF").getBody().readUtf8());
        idleUntil(() -> details.photoBox.getCount() == 1);
    }

    @Test
    public void anEmptyMachineNumberShowsTheScreensMessage() throws Exception {
        answers.put("account/accountInfo", ACCOUNT);
        RepairApplyActivity apply = Robolectric.buildActivity(RepairApplyActivity.class).setup().get();
        idleUntil(() -> "Acme".equals(text(apply, R.id.tv_company_name)));
        // Whitespace-only input counts as empty, so neither click sends a request.
        setText(apply, R.id.et_mac_no, "  ");
        apply.findViewById(R.id.tv_mac_no_ok).performClick();
        assertEquals(apply.getString(R.string.ht_mac_no_not_empty_hint), latestToast());
        ShadowToast.reset();
        apply.findViewById(R.id.tv_ok).performClick();
        assertEquals(apply.getString(R.string.ht_mac_no_not_empty_hint), latestToast());
        // The one request is the account load from setup.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void aRevisedReviewStartsFromTheOneGiven() throws Exception {
        answers.put("case/detail/K2", "{\"code\":\"1\",\"data\":{\"serviceOrderDetails\":{\"workReviewList\":"
                + "{\"serviceAttitudeStar\":\"3\",\"serviceAttitudeEvaluation\":\"Late\",\"maintenanceQualityStar\":\"5\"}}}}");
        answers.put("case/modifyCaseSubmit", OK);
        Intent start = new Intent().putExtra(RepairRemarkActivity.CASE_ID, "K2")
                .putExtra(RepairRemarkActivity.CASE_TYPE, "保养").putExtra(RepairRemarkActivity.IS_REVISE, true);
        RepairRemarkActivity remark = Robolectric.buildActivity(RepairRemarkActivity.class, start).setup().get();
        idleUntil(() -> remark.serviceAttitudeRating.getRating() == 3);
        assertEquals("Late", remark.serviceAttitudeEdit.getText().toString());
        // The fix-quality bar is filled from maintenanceQualityStar.
        assertEquals(5, remark.fixQualityRating.getRating());
        remark.okButton.performClick();
        String body = take("case/modifyCaseSubmit").getBody().readUtf8();
        // The stars arrive as strings such as "3" but are sent back as numbers.
        assertTrue(body, body.contains("\"serviceAttitudeStar\":3") && body.contains("\"maintenanceQualityStar\":5"));
        idleUntil(remark::isFinishing);
    }

    @Test
    public void aMachineNumberChangedAfterItsLookupIsNotSubmitted() throws Exception {
        answers.put("account/accountInfo", ACCOUNT);
        answers.put("device/deviceScanInfo/M100", "{\"code\":\"1\",\"data\":{\"machineID\":\"m1\",\"machineModel\":\"HX-3\"}}");
        RepairApplyActivity apply = Robolectric.buildActivity(RepairApplyActivity.class).setup().get();
        idleUntil(() -> "Acme".equals(text(apply, R.id.tv_company_name)));
        setText(apply, R.id.et_mac_no, "M100");
        apply.findViewById(R.id.tv_mac_no_ok).performClick();
        idleUntil(() -> "HX-3".equals(text(apply, R.id.tv_mac_type)));

        // M200 is typed over the looked-up number and never looked up itself.
        setText(apply, R.id.et_mac_no, "M200");
        ShadowToast.reset();
        apply.findViewById(R.id.tv_ok).performClick();
        // The typed number has no lookup behind it, so the submit is refused with the same
        // empty-number message.
        assertEquals(apply.getString(R.string.ht_mac_no_not_empty_hint), latestToast());
    }
}
