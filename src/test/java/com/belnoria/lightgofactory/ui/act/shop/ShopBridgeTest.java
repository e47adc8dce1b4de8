/*
 * Checks ShopActivity: it loads the URL from its "shop_url" extra into its WebView and registers a
 * ShopInterface under the name "ggc_community". One test calls the bridge directly for the stored
 * key, the home-page flag, and newPage, which starts another screen with the new URL. The other
 * fires the chrome client's progress callback and checks the progress bar and page heights.
 */
package com.belnoria.lightgofactory.ui.act.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.js.ShopInterface;
import com.belnoria.lightgofactory.common.utils.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * A shop page and the "ggc_community" bridge its JavaScript talks to.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopBridgeTest {

    @Test
    public void aShopPagesBridgeAnswersGetToken() {
        // The key is stored before the screen is built, and getToken below returns it.
        UserPrefs.setKey("k1");
        Intent intent = new Intent().putExtra("shop_url", "https://shop.example/goods/1");
        ShopActivity screen = Robolectric.buildActivity(ShopActivity.class, intent).setup().get();
        // Advances the main looper by 300 ms so the posted page load runs before the last loaded
        // URL is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        WebView page = screen.findViewById(R.id.webview);
        assertEquals("https://shop.example/goods/1", shadowOf(page).getLastLoadedUrl());

        // Robolectric returns the object registered under this JavaScript name; the cast fails if
        // the screen registered another type.
        ShopInterface bridge = (ShopInterface) shadowOf(page).getJavascriptInterface("ggc_community");
        assertEquals("k1", bridge.getToken());
        // Only the shop tab's own page is the home page.
        assertFalse(bridge.isHomePage());
        // A new page opens as a new activity carrying the URL in the same extra, not as a reload
        // of this WebView.
        bridge.newPage("https://shop.example/goods/2");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("https://shop.example/goods/2", next.getStringExtra("shop_url"));
    }

    @Test
    public void aShopPageHasItsHeightWhileItLoads() {
        Intent intent = new Intent().putExtra("shop_url", "https://shop.example/goods/1");
        ShopActivity screen = Robolectric.buildActivity(ShopActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        WebView page = screen.findViewById(R.id.webview);
        // Progress 40 lies between 0 and 100, so the page counts as still loading.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 40);
        // Idles so that visibility and layout changes posted by the callback are applied.
        shadowOf(Looper.getMainLooper()).idle();
        View progress = screen.findViewById(R.id.pb_progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // For example, a 10-pixel progress bar requires a page measured taller than 100 pixels.
        assertTrue(progress.getHeight() > 0);
        // Robolectric's WebView keeps no frame, so the page's height is the one it was measured to.
        assertTrue(page.getMeasuredHeight() > progress.getHeight() * 10);
    }
}
