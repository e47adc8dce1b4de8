/*
 * Opens FileDisplayActivity as a caller would, through openFile with a URL on a MockWebServer, and
 * waits for the file to load. The load finishes off the main thread and reaches the screen through
 * the main looper, so waitFor keeps idling that looper until a view shows the outcome. One test
 * serves a text file and expects its lines and title. The other serves a JSON error and expects
 * the failure hint and the server's message.
 */
package com.belnoria.lightgofactory.common.utils.filedisplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoria.base.uri.Uri;
import com.belnoria.lightgofactory.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class FileDisplayActivityTest {

    /**
     * One server per test instance; tearDown shuts it down after each test.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Uses a 10 s wall-clock limit; the 5 ms sleep gives the background load time to run
        // between looper idles.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("the preview did not finish");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private FileDisplayActivity open(String title, String path) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // openFile starts the screen from the caller, but Robolectric only records that start, so
        // the screen is built from the recorded intent and gets the same extras.
        FileDisplayActivity.openFile(caller, title, Uri.fromUrl(server.url(path).toString()));
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(FileDisplayActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheFileUnderItsTitle() throws Exception {
        server.enqueue(new MockResponse()
                .setHeader("Content-Type", "text/plain")
                .setHeader("Content-Disposition", "attachment; filename=\"notes.txt\"")
                .setBody("first line\n"));

        FileDisplayActivity screen = open("Notes", "/files/notes");
        TitleBar titleBar = screen.findViewById(R.id.title_bar);
        RecyclerView lines = screen.findViewById(R.id.rv_text_reader);
        // Waits until the text reader has at least one line, here the single line of the body.
        waitFor(() -> lines.getAdapter() != null && lines.getAdapter().getItemCount() > 0);

        assertEquals("Notes", titleBar.getTvTitle().getText().toString());
        // The title bar's right part is shown once loading ends; the error test waits on the same
        // view.
        assertEquals(View.VISIBLE, titleBar.getLlRight().getVisibility());
        // The request path matches the one given to openFile.
        assertEquals("/files/notes", server.takeRequest().getPath());
    }

    @Test
    public void anErrorAnswerInPlaceOfTheFileShowsTheServersMessage() throws Exception {
        // A JSON answer with code "0" arrives in place of the file.
        server.enqueue(new MockResponse()
                .setHeader("Content-Type", "application/json")
                .setBody("{\"code\":\"0\",\"msg\":\"No such document\"}"));

        FileDisplayActivity screen = open("Doc", "/files/doc");
        TextView state = screen.findViewById(R.id.tv_download);
        TitleBar titleBar = screen.findViewById(R.id.title_bar);
        waitFor(() -> titleBar.getLlRight().getVisibility() == View.VISIBLE);

        // The download state view shows the load-failed hint, and the toast shows msg from the
        // JSON.
        assertEquals(screen.getString(R.string.base_file_load_failed_hint), state.getText().toString());
        assertEquals("No such document", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }
}
