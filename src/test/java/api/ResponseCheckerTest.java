/*
 * Checks two parts of request handling. The first is how the app's ResponseChecker rates response
 * codes and when it posts TokenInvalidEvent on the default EventBus. The second is how the cloud
 * drive password parameters are built from a key response and a password hash.
 */
package api;

import static org.junit.Assert.assertEquals;

import com.belnoria.base.net.response.ResponseChecker;
import com.belnoria.lightgofactory.common.utils.CloudPanRequestParams;
import com.belnoria.lightgofactory.data.api.entity.Response;
import com.belnoria.lightgofactory.data.event.TokenInvalidEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ResponseCheckerTest {

    /**
     * Records each event posted to it, in order, for the assertions below.
     */
    public static class TokenListener {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void onTokenInvalid(TokenInvalidEvent event) {
            events.add(event);
        }
    }

    /**
     * Only the code is set, and the data stays null.
     */
    private static Response<Object> response(String code) {
        Response<Object> response = new Response<>();
        response.setCode(code);
        return response;
    }

    @Test
    public void checkerRatesEachCodeAndPostsTokenInvalid() {
        ResponseChecker checker = ResponseCodes.getResponseChecker();
        TokenListener listener = new TokenListener();
        EventBus.getDefault().register(listener);
        try {
            // Code 10002 rates -1 just as code -1 does, yet only -1 posts the event, as the empty
            // list here and the single event below show.
            assertEquals(1, checker.onCheck(response("1")));
            assertEquals(-1, checker.onCheck(response("10002")));
            assertEquals(0, checker.onCheck(response("500")));
            assertEquals(0, listener.events.size());

            // Exactly one event is expected, equal to the shared instance from getInstance.
            assertEquals(-1, checker.onCheck(response("-1")));
            assertEquals(Arrays.asList(TokenInvalidEvent.getInstance()), listener.events);
        } finally {
            // Unregistering in finally stops a failed assertion from leaving the listener on the
            // shared default bus for later tests.
            EventBus.getDefault().unregister(listener);
        }
    }

    @Test
    public void drivePasswordParamsComeFromTheKeyAndThePasswordHash() {
        Response<String> key = new Response<>();
        key.setData("k1");
        // MD5 of "e10adc3949ba59abbe56e057f20f883e" + "k1"
        String[] params = CloudPanRequestParams.build(key, "e10adc3949ba59abbe56e057f20f883e");
        // The first parameter is the key's data itself, and the second is the digest of the hash
        // followed by the key.
        assertEquals("k1", params[0]);
        assertEquals(md5("e10adc3949ba59abbe56e057f20f883ek1"), params[1]);
    }

    /**
     * Gives the lowercase hex of the MD5 digest, padded to 32 digits because BigInteger drops
     * leading zeros.
     */
    private static String md5(String text) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new java.math.BigInteger(1, digest));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
