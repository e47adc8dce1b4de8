/*
 * Covers the two directions of FlutterCommonActivity. Going in, startPageWithArgs turns a Bundle
 * into query parameters on the initial route. Coming out, a call on the navigation channel's
 * "open" method starts a native screen. The page is built from the very intent the caller fired,
 * and the channel call goes through the page's own engine, so the handler under test is the one
 * that activity registered.
 */
package com.belnoria.lightgofactory.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belnoria.lightgofactory.ui.act.BaoJiaQiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;

/**
 * A Flutter page: its route carries the arguments, and the navigation channel's open reaches the
 * page as the host.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterCommonActivityTest {

    /**
     * Alternating key and value arguments. An odd count throws ArrayIndexOutOfBoundsException on
     * the last key, and each key must be a String or the cast fails.
     */
    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void routeCarriesTheArgumentsAndOpenStartsTheQuotePage() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("id", "5");
        args.putString("n", "2");
        // Starts the page from a plain Activity; the started intent is then used to build the
        // page.
        FlutterCommonActivity.startPageWithArgs(caller, "/home", args);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        FlutterCommonActivity page = Robolectric.buildActivity(FlutterCommonActivity.class, intent).setup().get();
        String route = page.getInitialRoute();
        // Both key orders are accepted, because a Bundle does not promise the order of its keys.
        assertEquals(true, route.equals("/home?id=5&n=2") || route.equals("/home?n=2&id=5"));

        DartExecutor dart = page.getFlutterEngine().getDartExecutor();
        String channel = "flutter.belnoria.com/navigation";
        // pageName XzgPrice maps to BaoJiaQiActivity, with params copied into extras by name:
        // token t1 and url. phone is sent but not checked.
        dart.invokeMethod(channel, "open", map("pageName", "XzgPrice",
                "params", map("token", "t1", "phone", "13800000000", "url", "https://quote.example/")));
        Intent quote = shadowOf(page).getNextStartedActivity();
        assertEquals(BaoJiaQiActivity.class.getName(), quote.getComponent().getClassName());
        assertEquals("t1", quote.getStringExtra("token"));
        assertEquals("https://quote.example/", quote.getStringExtra("url"));

        // An unknown page name is still answered true, yet nothing is started.
        assertEquals(true, dart.invokeMethod(channel, "open", map("pageName", "unknown")).result);
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
