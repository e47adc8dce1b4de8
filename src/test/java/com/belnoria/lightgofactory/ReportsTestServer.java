package com.belnoria.lightgofactory;

import com.belnoria.lightgofactory.common.utils.SwitchServerUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import api.ApiClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app's server for the report and record screens' tests: answers each API path with the
 * bodies queued for it (the last one again once the queue is down to one), other paths with an
 * empty success, and keeps the requests' paths and form bodies. A test rule: it starts before
 * each test and stops after it.
 */
public class ReportsTestServer extends ExternalResource {

    public static final String EMPTY = "{\"code\":\"1\",\"data\":null}";

    private final MockWebServer server = new MockWebServer();
    private final Map<String, Queue<String>> answers = new HashMap<>();
    /** "path?formbody" of every request, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    @Override
    protected void before() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                // Answered before it is recorded, so an answer queued once the request is seen
                // is for the next one.
                MockResponse answer = new MockResponse().setBody(next(path));
                requests.add(path + "?" + request.getBody().readUtf8());
                return answer;
            }
        });
        server.start();
        System.setProperty(SwitchServerUtils.LOCAL_SERVER_PROPERTY, server.url("/").toString());
        ApiClient.reset();
    }

    private synchronized String next(String path) {
        Queue<String> queue = answers.get(path);
        if (queue == null || queue.isEmpty()) {
            return EMPTY;
        }
        return queue.size() > 1 ? queue.poll() : queue.peek();
    }

    /** Queues a successful answer with the data (JSON) for the API name, e.g. "getReportTotal". */
    public synchronized ReportsTestServer answer(String api, String data) {
        return answerBody(api, "{\"code\":\"1\",\"data\":" + data + "}");
    }

    public synchronized ReportsTestServer answerBody(String api, String body) {
        answers.computeIfAbsent("/api/" + api, k -> new ArrayDeque<>()).add(body);
        return this;
    }

    /** The requests made to the API name so far. */
    public long count(String api) {
        return requests.stream().filter(r -> r.startsWith("/api/" + api + "?")).count();
    }

    /** The form body of the last request to the API name. */
    public String lastBody(String api) {
        String body = null;
        for (String r : requests) {
            if (r.startsWith("/api/" + api + "?")) {
                body = r.substring(r.indexOf('?') + 1);
            }
        }
        return body;
    }

    /** Runs the main looper (and its delayed posts) until the condition holds, at most ~10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Override
    protected void after() {
        System.clearProperty(SwitchServerUtils.LOCAL_SERVER_PROPERTY);
        ApiClient.reset();
        try {
            server.shutdown();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
