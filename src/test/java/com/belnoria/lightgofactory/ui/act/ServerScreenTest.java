package com.belnoria.lightgofactory.ui.act;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belnoria.lightgofactory.common.utils.SwitchServerUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import api.ApiClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Screens against a MockWebServer that answers each API path with the body set for it (success
 * with no data otherwise) and keeps the form bodies it was sent.
 */
public abstract class ServerScreenTest {

    protected final MockWebServer server = new MockWebServer();

    /** Answers by path without the leading slash, e.g. "api/getMainStations". */
    protected final Map<String, String> answers = new ConcurrentHashMap<>();

    private final List<String[]> received = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath().substring(1);
                // The answer is read before the request is recorded, so a test that changes it
                // once the request is seen does not change this answer.
                MockResponse answer = new MockResponse().setBody(answers.getOrDefault(path, "{\"code\":\"1\"}"));
                received.add(new String[]{path, request.getBody().readUtf8()});
                return answer;
            }
        });
        server.start();
        System.setProperty(SwitchServerUtils.LOCAL_SERVER_PROPERTY, server.url("/").toString());
        ApiClient.reset();
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty(SwitchServerUtils.LOCAL_SERVER_PROPERTY);
        ApiClient.reset();
        server.shutdown();
    }

    /** A success answer carrying the JSON data. */
    protected static String ok(String data) {
        return "{\"code\":\"1\",\"data\":" + data + "}";
    }

    /**
     * Runs the main looper until the condition holds (network answers come from other threads).
     * Its clock moves on with the wait, as on a device: frames move it too, so a loading dialog
     * can show, and the result that waits for the dialog to close must then come.
     */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The decoded form fields of the last request to the path, as "name=value&..."; null if none came. */
    protected String sent(String path) {
        for (int i = received.size() - 1; i >= 0; i--) {
            if (received.get(i)[0].equals(path)) {
                return URLDecoder.decode(received.get(i)[1], StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    protected static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            texts.add(((TextView) toast.getView()).getText().toString());
        }
        return texts;
    }

    /**
     * Taps the view with that text in the dialog shown last, once it shows one: the text itself
     * or the row around it that takes the tap.
     */
    protected static void clickInLatestDialog(String text) {
        View[] button = new View[1];
        await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            button[0] = dialog == null ? null : find(dialog.getWindow().getDecorView(), text);
            return button[0] != null;
        });
        View target = button[0];
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
    }

    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of the class in the tree. */
    protected static <V extends View> V findOfType(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = findOfType(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
