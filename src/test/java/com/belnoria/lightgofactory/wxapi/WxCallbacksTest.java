/*
 * Opens each WeChat callback activity with no WeChat answer in its intent. The pay screen must
 * report "-1" through the listener set on WXPay and close; the auth screen must just close.
 */
package com.belnoria.lightgofactory.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The WeChat callback screens, opened with no answer of WeChat in their intent.
 */
@RunWith(RobolectricTestRunner.class)
public class WxCallbacksTest {

    @Test
    public void payScreenWithoutAnAnswerReportsFailedAndCloses() {
        List<String> results = new ArrayList<>();
        // The listener is set before the screen starts, because the result is reported while the
        // activity is being set up.
        WXPay.setOnPayResultListener(results::add);
        WXPayEntryActivity screen = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        assertEquals("-1", results.get(0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void authScreenWithoutAnAnswerCloses() {
        WXEntryActivity screen = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        assertTrue(screen.isFinishing());
    }
}
