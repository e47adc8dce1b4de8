/*
 * Serves a text file from a mock HTTP server, hands its URL to a minimal BaseFilePreviewCore
 * subclass placed in a real activity, and waits until the text reader lists the file's lines. The
 * download result reaches the view through the main looper, so the test idles that looper while it
 * polls.
 */
package com.belnoria.base.filedisplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoria.base.R;
import com.belnoria.base.uri.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class BaseFilePreviewCoreTest {

    /**
     * Serves one queued response per request; tearDown shuts it down.
     */
    private final MockWebServer server = new MockWebServer();

    /** The parts a screen supplies; no web preview page is offered. */
    static class Preview extends BaseFilePreviewCore {
        Preview(AppCompatActivity activity) {
            super(activity, activity.getLifecycle());
        }

        /**
         * Left empty, so no download is rejected.
         */
        @Override
        public void checkDownloadResult(Response response, MediaType mediaType) {
        }

        @Override
        public String getCacheDir() {
            return "file_preview";
        }

        @Override
        public Drawable getErrorDrawable() {
            return null;
        }

        @Override
        public String getProviderAuthorities() {
            return "com.belnoria.lightgofactory.provider";
        }

        @Override
        public void loadWebUrl(WebLoadListener webLoadListener) {
            // Calls the listener at once with null, so no page is loaded.
            webLoadListener.onLoad(null);
        }
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void showsADownloadedTextFile() throws Exception {
        // The URL path has no extension; only the headers carry the type and the file name.
        server.enqueue(new MockResponse()
                .setHeader("Content-Type", "text/plain")
                .setHeader("Content-Disposition", "attachment; filename=\"notes.txt\"")
                .setBody("first line\nsecond line\n"));
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Preview preview = new Preview(activity);
        // The preview's root view must be in the activity before preview() runs, so its views can
        // be found and measured.
        activity.setContentView(preview.getRootView());

        preview.preview(Uri.fromUrl(server.url("/files/notes").toString()));

        RecyclerView lines = preview.getRootView().findViewById(R.id.rv_text_reader);
        long end = System.currentTimeMillis() + 10_000;
        // Each loop drains the main looper so posted results reach the adapter. The loop stops
        // once there are two lines, or fails after 10 s.
        while (lines.getAdapter() == null || lines.getAdapter().getItemCount() < 2) {
            if (System.currentTimeMillis() > end) {
                fail("the text was not shown");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // A RecyclerView creates no child views until it is measured and laid out, so getChildAt
        // would otherwise return null.
        lines.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        lines.layout(0, 0, 1080, 1920);

        assertEquals(View.VISIBLE, preview.getRootView().findViewById(R.id.ll_text_reader).getVisibility());
        assertEquals("first line", ((TextView) lines.getChildAt(0)).getText().toString());
        assertEquals("second line", ((TextView) lines.getChildAt(1)).getText().toString());
        // Confirms the preview requested the exact path given.
        assertEquals("/files/notes", server.takeRequest().getPath());
    }
}
