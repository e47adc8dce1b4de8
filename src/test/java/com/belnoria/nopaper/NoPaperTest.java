/*
 * Tests the paperless-signing module against a MockWebServer. setUp configures NoPaper's
 * process-wide settings: the key, the service base URL, the response checker, an interceptor that
 * adds a header, and a preview callback that records file paths. The dispatcher answers by path
 * from the answers map and records every request. Helpers then pick out requests by path, find a
 * fragment's list and a row's views, and wait while running the main looper. Tests cover the
 * waiting list and its sign intent, a full sign and the body it sends, a sign with no signature,
 * and a signed row's PDF download, caching and empty-PDF error.
 */
package com.belnoria.nopaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belnoria.base.uri.Uri;
import com.belnoria.nopaper.act.NoPaperActivity;
import com.belnoria.nopaper.act.NoPaperSignActivity;
import com.belnoria.nopaper.act.NoPaperWriteActivity;
import com.belnoria.nopaper.entity.NoPagerSignSuccessEvent;
import com.belnoria.nopaper.fgm.NoPaperSignedFragment;
import com.belnoria.nopaper.fgm.NoPaperWaitFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import api.ResponseCodes;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Paperless signing against a mock of the service server, set up as MainActivity sets up the
 * module: the waiting list, a sign, a signed row's PDF, and a sign with no signature.
 */
@RunWith(RobolectricTestRunner.class)
public class NoPaperTest {

    /**
     * The PDF travels base64-encoded in the readPdf answer and must come back byte for byte in the
     * previewed file.
     */
    private static final byte[] PDF = "%PDF-1.4 signed delivery".getBytes();

    /**
     * Started in setUp and shut down in tearDown, so each test gets its own port and recorded
     * requests.
     */
    private final MockWebServer server = new MockWebServer();
    /** Answers by path; the path's requests are kept in order. */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * The dispatcher runs on the server's threads while the test reads on its own thread, hence
     * the concurrent collections here and in answers.
     */
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    /**
     * Filled by the preview callback; tests compare its size and the files at its paths.
     */
    private final List<String> previews = new ArrayList<>();
    /**
     * Once set, it stays true, so a single preview delivered off the main thread is caught by the
     * check at the end of the PDF test.
     */
    private boolean previewOffMainThread;
    /** Screens a test opened: closed after it, so their lists leave the process-wide event bus. */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // A path with no stored answer gets a 404.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                // The encoded path includes the "/ht-service/" prefix but not the query, so the
                // key parameter never affects the lookup.
                String body = answers.get(request.getRequestUrl().encodedPath());
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        // The key goes out as a "key" query parameter on each request, as the first test checks.
        NoPaper.setKey("k1");
        // The base URL ends in "/ht-service/", which is why every answer key starts with it.
        NoPaper.setHtServiceIp(server.url("/ht-service/").toString());
        // Answers in these tests use code "1" for success under this checker.
        NoPaper.setResponseChecker(ResponseCodes.getResponseChecker());
        // Every module request gets an X-Client header, which the first test reads back.
        NoPaper.setInterceptors(Collections.singletonList(chain ->
                chain.proceed(chain.request().newBuilder().header("X-Client", "nopaper-test").build())));
        NoPaper.setOnFilePreviewCallBack((context, fileUri) -> {
            // Records whether the callback ran off the main looper before recording the path.
            previewOffMainThread |= Looper.myLooper() != Looper.getMainLooper();
            previews.add(fileUri.getPath());
        });
    }

    @After
    public void tearDown() throws Exception {
        // Each screen is closed before NoPaper's settings are cleared and the server stops.
        for (ActivityController<?> screen : screens) {
            screen.close();
        }
        // These settings are static, so they are cleared here rather than leaking into the next
        // test.
        NoPaper.setInterceptors(null);
        NoPaper.setHtServiceIp(null);
        server.shutdown();
    }

    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of 50 ms of main-looper time plus 10 ms of real sleep, so network
        // threads can deliver; at most about ten seconds of real waiting.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // Fails the test if the condition never came true.
        assertTrue(condition.getAsBoolean());
    }

    private List<RecordedRequest> requestsTo(String path) {
        List<RecordedRequest> list = new ArrayList<>();
        for (RecordedRequest request : requests) {
            // The path is given without the prefix, which is added here for an exact match.
            if (request.getRequestUrl().encodedPath().equals("/ht-service/" + path)) {
                list.add(request);
            }
        }
        return list;
    }

    private <A extends Activity> A open(ActivityController<A> screen) {
        // Recorded before setup, so tearDown closes the screen even if setup or a later step
        // fails.
        screens.add(screen);
        return screen.setup().get();
    }

    private static <F extends Fragment> RecyclerView list(NoPaperActivity activity, Class<F> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // A fragment can exist before its view does; returning null then lets idleUntil try
            // again.
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.rv);
            }
        }
        return null;
    }

    private static View rowChild(RecyclerView rv, int position, int id) {
        // Null until the row is bound and laid out; the assertion fails with a clear message
        // instead of a NullPointerException.
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView.findViewById(id);
    }

    @Test
    public void waitingListShowsTheServersRows() throws Exception {
        // The waiting list reads deliverySet/5 and the signed page reads deliverySet/9. The second
        // row has only an order number and a company name.
        answers.put("/ht-service/deliverMachine/deliverySet/5", "{\"code\":\"1\",\"data\":["
                + "{\"Vbeln\":\"SO-1001\",\"Posnr\":\"10\",\"Tpnum\":\"T1\",\"Tsnum\":\"S1\",\"Name1\":\"Acme Moulding\",\"ContactPhone\":\"555-0100\"},"
                + "{\"Vbeln\":\"SO-1002\",\"Name1\":\"Borealis Plastics\"}]}");
        // An empty signed list is answered so that page's load does not hit a 404.
        answers.put("/ht-service/deliverMachine/deliverySet/9", "{\"code\":\"1\",\"data\":[]}");
        NoPaperActivity activity = open(Robolectric.buildActivity(NoPaperActivity.class));
        // Two children means both rows are laid out, so row views can be looked up.
        idleUntil(() -> list(activity, NoPaperWaitFragment.class) != null
                && list(activity, NoPaperWaitFragment.class).getChildCount() == 2);
        RecyclerView rv = list(activity, NoPaperWaitFragment.class);
        assertEquals("SO-1001", ((TextView) rowChild(rv, 0, R.id.tv_order_no)).getText().toString());
        assertEquals("Borealis Plastics", ((TextView) rowChild(rv, 1, R.id.tv_company_name)).getText().toString());

        // The module's client: the key as a query parameter and the interceptors set on NoPaper.
        RecordedRequest first = requestsTo("deliverMachine/deliverySet/5").get(0);
        assertEquals("k1", first.getRequestUrl().queryParameter("key"));
        assertEquals("nopaper-test", first.getHeader("X-Client"));

        // The sign button starts NoPaperSignActivity with the first row's fields as extras,
        // checked one by one below.
        rowChild(rv, 0, R.id.tv_sign_get).performClick();
        Intent sign = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoPaperSignActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals("SO-1001", sign.getStringExtra(NoPaperSignActivity.ORDER_NO));
        assertEquals("10", sign.getStringExtra(NoPaperSignActivity.GOODS));
        assertEquals("T1", sign.getStringExtra(NoPaperSignActivity.TPNUM));
        assertEquals("S1", sign.getStringExtra(NoPaperSignActivity.TSNUM));
        assertEquals("Acme Moulding", sign.getStringExtra(NoPaperSignActivity.customer_name));
        assertEquals("555-0100", sign.getStringExtra(NoPaperSignActivity.customer_phone));

        // A sign elsewhere reloads the list.
        EventBus.getDefault().post(NoPagerSignSuccessEvent.getInstance());
        // A posted sign-success event makes the list load again, which shows up as a second
        // request to deliverySet/5.
        idleUntil(() -> requestsTo("deliverMachine/deliverySet/5").size() == 2);
        activity.finish();
    }

    /** A sign screen with the three ratings picked, one photo and the code typed. */
    private NoPaperSignActivity fillSignScreen(File photo) throws Exception {
        // Extras as a waiting row would pass them, without a phone number.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoPaperSignActivity.class)
                .putExtra(NoPaperSignActivity.ORDER_NO, "SO-1001").putExtra(NoPaperSignActivity.GOODS, "10")
                .putExtra(NoPaperSignActivity.TPNUM, "T1").putExtra(NoPaperSignActivity.TSNUM, "S1")
                .putExtra(NoPaperSignActivity.customer_name, "Acme Moulding");
        NoPaperSignActivity activity = open(Robolectric.buildActivity(NoPaperSignActivity.class, intent));
        // These three taps pick device status good, attachments bad and attachment sign good; the
        // body later carries them as "1", "0" and "1".
        activity.findViewById(R.id.ll_device_status_good).performClick();
        activity.findViewById(R.id.ll_attach_file_bad).performClick();
        activity.findViewById(R.id.ll_attach_file_sign_good).performClick();
        // Four known bytes, so the photo's base64 in the body can be compared exactly.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        // Calls the screen's photo handler directly rather than going through a picker; the count
        // then reads 1/8.
        activity.onPhotoChosen(Uri.fromFile(photo.getAbsolutePath()));
        ((EditText) activity.findViewById(R.id.et_verify_code)).setText("246810");
        // Runs posted UI work so the screen shows the photo count and the typed code.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void signSendsRatingsPhotoCodeAndSignature() throws Exception {
        answers.put("/ht-service/deliverMachine/sendCode", "{\"code\":\"1\"}");
        answers.put("/ht-service/deliverMachine/userSet", "{\"code\":\"1\"}");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        NoPaperSignActivity activity = fillSignScreen(new File(app.getCacheDir(), "photo.jpg"));
        assertEquals("1/8", ((TextView) activity.findViewById(R.id.tv_img_count)).getText().toString());

        View sendCode = activity.findViewById(R.id.tv_send_code);
        sendCode.performClick();
        // The button is disabled right after the click, before the request completes.
        assertFalse(sendCode.isEnabled());
        idleUntil(() -> requestsTo("deliverMachine/sendCode").size() == 1);

        // No signature yet: submit stays off.
        View ok = activity.findViewById(R.id.tv_ok);
        assertFalse(ok.isEnabled());
        activity.findViewById(R.id.btn_sign_confirm).performClick();
        // The intent is kept so the pad's result can be replayed to the sign screen below.
        Intent write = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(NoPaperWriteActivity.class.getName(), write.getComponent().getClassName());

        // The pad saves a JPEG and hands its path back.
        NoPaperWriteActivity pad = Robolectric.buildActivity(NoPaperWriteActivity.class, write).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        View board = pad.findViewById(R.id.draw_board_view);
        long t = SystemClock.uptimeMillis();
        // A stroke from (10, 10) to (60, 40) gives the board something to save.
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, 40, 0));
        pad.findViewById(R.id.ll_finish).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
        Intent signed = shadowOf(pad).getResultIntent();
        File signature = new File(signed.getStringExtra(NoPaperWriteActivity.SIGN_IMAGE_PATH));
        assertTrue(signature.getName().endsWith(".jpg") && signature.length() > 0);

        // Delivering the pad's result hands the signature over, which enables submit.
        shadowOf(activity).receiveResult(write, Activity.RESULT_OK, signed);
        assertTrue(ok.isEnabled());
        ok.performClick();
        // The screen finishes once the userSet request succeeds.
        idleUntil(activity::isFinishing);

        JsonObject body = JsonParser.parseString(requestsTo("deliverMachine/userSet").get(0).getBody().readUtf8()).getAsJsonObject();
        assertEquals("246810", body.get("smsCode").getAsString());
        JsonObject order = body.getAsJsonArray("npDelivery").get(0).getAsJsonObject();
        assertEquals("SO-1001", order.get("vbeln").getAsString());
        assertEquals("10", order.get("posnr").getAsString());
        assertEquals("T1", order.get("tpnum").getAsString());
        assertEquals("S1", order.get("tsnum").getAsString());
        assertEquals("1", order.get("zjwhShdw").getAsString());
        assertEquals("0", order.get("zjbjShdw").getAsString());
        assertEquals("1", order.get("zoptionShdw").getAsString());
        JsonArray images = body.getAsJsonArray("npImage");
        // Two images: the signature (type 1) first, then the photo (type 0).
        assertEquals(2, images.size());
        assertEquals("1", images.get(0).getAsJsonObject().get("type").getAsString());
        assertArrayEquals(Files.readAllBytes(signature.toPath()),
                Base64.decode(images.get(0).getAsJsonObject().get("imagebase64").getAsString(), Base64.DEFAULT));
        assertEquals("0", images.get(1).getAsJsonObject().get("type").getAsString());
        assertArrayEquals(new byte[]{1, 2, 3, 4},
                Base64.decode(images.get(1).getAsJsonObject().get("imagebase64").getAsString(), Base64.DEFAULT));
        // The sign screen also sets RESULT_OK for whoever started it.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void signWithoutSignatureShowsTheCodesOwnMessage() throws Exception {
        // No answers are stored and no signature is given: the screen must stop before any
        // request.
        NoPaperSignActivity activity = fillSignScreen(new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.jpg"));
        View ok = activity.findViewById(R.id.tv_ok);
        assertFalse(ok.isEnabled());
        // performClick calls the listener even on a disabled view, so the screen's own check runs
        // and shows the message.
        ok.performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull(toast);
        assertEquals(activity.getString(R.string.ht_response_error), ((TextView) toast.getView()).getText().toString());
        // No userSet request went out, and the screen stays open.
        assertTrue(requestsTo("deliverMachine/userSet").isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void signedRowOpensItsPdf() throws Exception {
        // The second signed row has only a serial number, so its PDF request carries no order or
        // line number.
        answers.put("/ht-service/deliverMachine/deliverySet/5", "{\"code\":\"1\",\"data\":[]}");
        answers.put("/ht-service/deliverMachine/deliverySet/9", "{\"code\":\"1\",\"data\":["
                + "{\"Vbeln\":\"SO-1001\",\"Posnr\":\"10\",\"Sernr\":\"M-77\",\"Truck\":\"TR-5\",\"Driver\":\"Lee\",\"ReceOn\":\"/Date(1500000000000)/\"},"
                + "{\"Sernr\":\"M-78\"}]}");
        // NO_WRAP keeps the base64 on one line inside the JSON string.
        answers.put("/ht-service/deliverMachine/readPdf",
                "{\"code\":\"1\",\"data\":\"" + Base64.encodeToString(PDF, Base64.NO_WRAP) + "\"}");
        NoPaperActivity activity = open(Robolectric.buildActivity(NoPaperActivity.class));
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Switches to the signed page, which then loads deliverySet/9.
        idleUntil(() -> list(activity, NoPaperSignedFragment.class) != null
                && list(activity, NoPaperSignedFragment.class).getChildCount() == 2);
        RecyclerView rv = list(activity, NoPaperSignedFragment.class);
        assertEquals("M-77", ((TextView) rowChild(rv, 0, R.id.tv_device_no)).getText().toString());
        // Truck and driver are shown joined by " / ".
        assertEquals("TR-5 / Lee", ((TextView) rowChild(rv, 0, R.id.tv_car_info)).getText().toString());

        rowChild(rv, 0, R.id.tv_see_pdf).performClick();
        // The download finishes off-thread; the preview callback receives the saved file's path.
        idleUntil(() -> previews.size() == 1);
        File pdf = new File(previews.get(0));
        assertTrue(pdf.getName().endsWith(".pdf"));
        assertArrayEquals(PDF, Files.readAllBytes(pdf.toPath()));
        JsonObject asked = JsonParser.parseString(requestsTo("deliverMachine/readPdf").get(0).getBody().readUtf8()).getAsJsonObject();
        assertEquals("SO-1001", asked.get("vbeln").getAsString());
        assertEquals("10", asked.get("posnr").getAsString());

        // Opened again from the cache, without asking the server.
        rowChild(rv, 0, R.id.tv_see_pdf).performClick();
        // The second preview arrives with no idling at all, and readPdf is still asked only once:
        // the cached file is reused.
        assertEquals(2, previews.size());
        assertEquals(pdf.getPath(), previews.get(1));
        assertEquals(1, requestsTo("deliverMachine/readPdf").size());

        // A row with no order or line number opens its own download.
        rowChild(rv, 1, R.id.tv_see_pdf).performClick();
        // A third preview, with the same PDF bytes, means the row without order or line number
        // still got its own download.
        idleUntil(() -> previews.size() == 3);
        assertArrayEquals(PDF, Files.readAllBytes(new File(previews.get(2)).toPath()));
        // Every preview, downloaded or cached, was delivered on the main thread.
        assertFalse(previewOffMainThread);
        activity.finish();
    }

    @Test
    public void aSignedRowWithoutPdfShowsTheErrorAndAsksAgain() throws Exception {
        answers.put("/ht-service/deliverMachine/deliverySet/5", "{\"code\":\"1\",\"data\":[]}");
        answers.put("/ht-service/deliverMachine/deliverySet/9",
                "{\"code\":\"1\",\"data\":[{\"Vbeln\":\"SO-1001\",\"Posnr\":\"10\",\"Sernr\":\"M-77\"}]}");
        // An empty data string counts as no PDF: an error toast and no preview.
        answers.put("/ht-service/deliverMachine/readPdf", "{\"code\":\"1\",\"data\":\"\"}");
        NoPaperActivity activity = open(Robolectric.buildActivity(NoPaperActivity.class));
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        // One child is the empty view until the row comes.
        idleUntil(() -> list(activity, NoPaperSignedFragment.class) != null
                && list(activity, NoPaperSignedFragment.class).getChildCount() == 1
                && list(activity, NoPaperSignedFragment.class).getChildAt(0).findViewById(R.id.tv_see_pdf) != null);
        // The single child is now the row itself, since it has the PDF button.
        RecyclerView rv = list(activity, NoPaperSignedFragment.class);
        rowChild(rv, 0, R.id.tv_see_pdf).performClick();
        // Waits for either outcome, so a wrong preview fails at once instead of timing out.
        idleUntil(() -> ShadowToast.getLatestToast() != null || !previews.isEmpty());
        assertEquals(0, previews.size());
        assertEquals(activity.getString(R.string.ht_response_error),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // Nothing was cached, so a second tap asks the server again.
        rowChild(rv, 0, R.id.tv_see_pdf).performClick();
        // A second readPdf request proves the failed download left nothing in the cache.
        idleUntil(() -> requestsTo("deliverMachine/readPdf").size() == 2);
        activity.finish();
    }
}
