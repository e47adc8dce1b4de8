package com.belnoria.lightgofactory.ui.act.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.belnoria.lightgofactory.common.utils.SwitchServerUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowToast;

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
 * The app's server for the sign-in tests: a MockWebServer that answers each API path with the
 * data set for it ({"code":"1","data":...}) and keeps the bodies it was sent.
 */
public class SignInServer extends ExternalResource {

    private final MockWebServer server = new MockWebServer();
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    public final List<String> paths = new CopyOnWriteArrayList<>();
    public final Map<String, String> bodies = new ConcurrentHashMap<>();

    @Override
    protected void before() throws Throwable {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                // Answered before it is recorded, so a test that changes the answer once the
                // request is seen does not change this one.
                String data = answers.get(path);
                MockResponse answer = new MockResponse().setBody(data == null ? "{\"code\":\"500\",\"msg\":\"none\"}"
                        : "{\"code\":\"1\",\"data\":" + data + "}");
                bodies.put(path, request.getBody().readUtf8());
                paths.add(path);
                return answer;
            }
        });
        server.start();
        System.setProperty(SwitchServerUtils.LOCAL_SERVER_PROPERTY, server.url("/").toString());
        ApiClient.reset();
    }

    @Override
    protected void after() {
        System.clearProperty(SwitchServerUtils.LOCAL_SERVER_PROPERTY);
        ApiClient.reset();
        try {
            server.shutdown();
        } catch (Exception ignored) {
        }
    }

    /** The data the path answers with, as JSON. */
    public SignInServer answer(String path, String data) {
        answers.put("/api/" + path, data);
        return this;
    }

    public int count(String path) {
        int n = 0;
        for (String p : paths) {
            n += p.equals("/api/" + path) ? 1 : 0;
        }
        return n;
    }

    public String body(String path) {
        return bodies.get("/api/" + path);
    }

    /** Runs the main looper until the condition holds (answers come back on the main thread). */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }
}
