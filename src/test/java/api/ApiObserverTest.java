/*
 * Runs API calls through ApiObserver under Robolectric and checks what reaches dispose. The first
 * test points ApiClient at a MockWebServer through a system property. It answers a success body
 * and then an error body, and checks the code, the data and the recorded request. The second test
 * feeds an observable of two prepared responses to an observer bound to a live activity, and
 * checks that both data values arrive in order.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belnoria.base.widget.BaseScreen;
import com.belnoria.lightgofactory.common.utils.SwitchServerUtils;
import com.belnoria.lightgofactory.data.api.entity.Response;
import com.belnoria.lightgofactory.data.api.entity.UserPermissionEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observable;
import observer.ApiObserver;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A call of the app's API reaches its observer's callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiObserverTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own server and queue of
     * answers.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // The property is set before ApiClient.reset here and cleared before the reset in
        // tearDown, so the API points at this test's server only while the test runs.
        System.setProperty(SwitchServerUtils.LOCAL_SERVER_PROPERTY, server.url("/").toString());
        ApiClient.reset();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(SwitchServerUtils.LOCAL_SERVER_PROPERTY);
        ApiClient.reset();
        server.shutdown();
    }

    /**
     * Queues one answer and subscribes, then waits up to ten seconds for dispose because it may
     * run on another thread. Returns the code, then the user role, or null when the data is null.
     */
    private List<Object> call(String body) throws InterruptedException {
        server.enqueue(new MockResponse().setBody(body));
        List<Object> results = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        // Built with a null activity and a null loading view, because this test has no screen.
        ApiClient.getApi().getUserPermission("f1", "k1").subscribe(new ApiObserver<UserPermissionEntity>(null) {
            @Override
            public void dispose(int code, UserPermissionEntity data) {
                results.add(code);
                results.add(data == null ? null : data.getUserRole());
                done.countDown();
            }
        }.setLoadingView(null));
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return results;
    }

    @Test
    public void successAndErrorReachDispose() throws Exception {
        // Code "1" is expected to reach dispose as 1, with the data decoded into the entity.
        List<Object> ok = call("{\"code\":\"1\",\"data\":{\"userRole\":\"2\"}}");
        assertEquals(1, ok.get(0));
        assertEquals("2", ok.get(1));
        RecordedRequest request = server.takeRequest();
        assertEquals("/api/getUserPermission", request.getRequestUrl().encodedPath());
        // The two arguments are sent as a form body, while type=android is added to the URL's
        // query.
        assertEquals("factoryId=f1&key=k1", request.getBody().readUtf8());
        assertEquals("android", request.getRequestUrl().queryParameter("type"));

        // Code "500" is expected to reach dispose as 0 with null data, so failures are also
        // reported through dispose.
        List<Object> error = call("{\"code\":\"500\",\"msg\":\"failed\"}");
        assertEquals(0, error.get(0));
        assertEquals(null, error.get(1));
    }

    @Test
    public void aCachedThenAFreshResultBothReachDisposeInOrder() {
        // A set-up activity gives the observer a live screen to show its loading view on.
        BaseScreen screen = Robolectric.buildActivity(BaseScreen.class).setup().get();
        Response<String> cached = new Response<>();
        // The first response carries code 10000 and the second code 1, and the data of both must
        // reach dispose.
        cached.setCode("10000");
        cached.setData("cached");
        Response<String> fresh = new Response<>();
        fresh.setCode("1");
        fresh.setData("fresh");
        List<Object> shown = new ArrayList<>();
        Observable.just(cached, fresh).subscribe(new ApiObserver<String>(screen) {
            @Override
            public void dispose(int code, String data) {
                shown.add(data);
            }
        }.setShowLoadingDelay(0).setLoadingView("Loading"));

        // Advances the main looper by one second so that callbacks posted to it, with a loading
        // delay of zero, run before the assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(Arrays.asList("cached", "fresh"), shown);
    }
}
