/*
 * Checks the request strategies of ApiRequest against MockWebServer, with the cache's database and
 * DAO replaced by Robolectric shadows. A dispatcher answers every request with the current value
 * of answer, so a test can change the reply between calls. Strategy 0 (net only) fetches from the
 * network and stores the result. Strategy 3 (cache first) answers from that cache without a
 * request. Strategy 1 (cache only) fails with CacheFailedException when nothing is cached, and an
 * error response is never stored.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.belnoria.base.cache.DataCacheUtils;
import com.belnoria.base.cache.ShadowCacheDatabase;
import com.belnoria.base.cache.ShadowDataCacheDao;
import com.belnoria.base.net.request.CacheFailedException;
import com.belnoria.lightgofactory.common.utils.SwitchServerUtils;
import com.belnoria.lightgofactory.data.api.entity.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The cache strategies of the requesters, through the app's API against a stand-in server, over
 * the cache's in-memory table (ObjectBox has no native library on Arm).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.belnoria.base.cache.DataCacheDao", "com.belnoria.base.cache.CacheDatabase"},
        shadows = {ShadowDataCacheDao.class, ShadowCacheDatabase.class})
public class ApiRequestCacheTest {

    private final MockWebServer server = new MockWebServer();
    // Volatile because the dispatcher reads it on the server's thread while the test thread writes
    // it.
    private volatile String answer;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every request gets the same body, whatever its path.
                return new MockResponse().setBody(answer);
            }
        });
        server.start();
        System.setProperty(SwitchServerUtils.LOCAL_SERVER_PROPERTY, server.url("/").toString());
        ApiClient.reset();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(SwitchServerUtils.LOCAL_SERVER_PROPERTY);
        ApiClient.reset();
        server.shutdown();
    }

    // Builds a new request for the encrypt key on each call. getWithException returns the decoded
    // response or throws, for example CacheFailedException.
    private Response<String> request(String cacheKey, int strategy) throws Exception {
        return ApiRequest.of(ApiClient.getApi().getEncryptKey())
                .cacheKey(cacheKey)
                .requestStrategy(strategy)
                .getWithException();
    }

    /**
     * The cache is written in the background.
     */
    private static void awaitCached(String cacheKey) throws InterruptedException {
        // Polls every 50 ms for up to 200 tries, about ten seconds, because the cache is written
        // after the response has already been returned.
        for (int i = 0; i < 200 && DataCacheUtils.get(cacheKey, -1) == null; i++) {
            Thread.sleep(50);
        }
        assertNotNull(DataCacheUtils.get(cacheKey, -1));
    }

    @Test
    public void netOnlyFillsTheCacheThatCacheFirstThenAnswersFrom() throws Exception {
        answer = "{\"code\":\"1\",\"data\":\"key-1\"}";
        // Strategy 0 goes to the network and stores the result under the key.
        Response<String> net = request("cache-first", 0);
        assertEquals("1", net.getCode());
        assertEquals("key-1", net.getData());
        assertEquals("/api/getEncryptKey", server.takeRequest().getRequestUrl().encodedPath());
        awaitCached("cache-first");

        answer = "{\"code\":\"1\",\"data\":\"key-2\"}";
        // The server now answers key-2, yet strategy 3 returns key-1 and the request count stays
        // at 1, so the answer came from the cache.
        Response<String> cached = request("cache-first", 3);
        assertEquals("key-1", cached.getData());
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void cacheOnlyFailsWithoutACacheAndAnErrorIsNotCached() throws Exception {
        try {
            // Nothing is cached yet, so strategy 1 fails without reaching the server.
            request("cache-only", 1);
            fail();
        } catch (CacheFailedException expected) {
            assertEquals(0, server.getRequestCount());
        }

        // Code 0 is an error response, which strategy 0 still returns but must not store.
        answer = "{\"code\":\"0\",\"msg\":\"no\",\"data\":\"bad\"}";
        assertEquals("0", request("cache-only", 0).getCode());
        // Gives a background write time to finish, so the failure below shows the error was not
        // stored rather than stored late.
        Thread.sleep(300);
        try {
            request("cache-only", 1);
            fail();
        } catch (CacheFailedException expected) {
            // Only the single network call made by strategy 0 reached the server.
            assertEquals(1, server.getRequestCount());
        }
    }
}
