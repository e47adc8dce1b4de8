/*
 * Drives the file picker under Robolectric, both through the Flutter method channel and by opening
 * the picker screen directly. Each channel test calls startPick, which sends pickFiles from a
 * Flutter host, follows the wrapper activity that call starts, and then follows the picker the
 * wrapper starts for a result. The picker's result is handed back to the wrapper by hand so the
 * channel reply can be read. The shared fields root, reply, wrapper and pickerIntent are set by
 * fill and startPick and read by the tests afterwards, so those helpers must run first.
 */
package com.belnoria.filepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.dart.DartExecutor;
import plugin.TomeTheNativeApiPlugin;

@RunWith(RobolectricTestRunner.class)
public class FilePickerTest {

    /**
     * The folder fill last populated; tests build expected paths and names from it, so it is null
     * until fill runs.
     */
    private File root;

    /**
     * Creates a fixed set: three visible files of 2, 1 and 3 bytes, a hidden .txt file whose name
     * starts with a dot, and an empty folder, so tests can check sizes, extension filtering,
     * hiding and folder order.
     */
    private void fill(File folder) throws IOException {
        root = folder;
        root.mkdirs();
        write(new File(root, "b.txt"), "bb");
        write(new File(root, "a.pdf"), "a");
        write(new File(root, "c.png"), "ccc");
        write(new File(root, ".hidden.txt"), "h");
        new File(root, "docs").mkdirs();
    }

    private static void write(File file, String text) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes());
        }
    }

    /**
     * RecyclerView creates its child rows only after measure and layout, so the list is first laid
     * out at a phone-sized 1080 × 1920; only rows on screen are searched, and a missing name fails
     * the test instead of passing silently.
     */
    private static void clickRow(FilePickerActivity picker, String name) {
        RecyclerView list = picker.findViewById(R.id.rv_files);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView tvName = row.findViewById(R.id.tv_name);
            // contentEquals compares against the CharSequence from getText, which need not be a
            // String.
            if (tvName != null && name.contentEquals(tvName.getText())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Set by startPick: the channel call's pending reply, the wrapper activity that answers it,
     * and the request the wrapper made to start the picker.
     */
    private DartExecutor.MethodReply reply;
    private ActivityController<FilePickerActivityWrapper> wrapper;
    private ShadowActivity.IntentForResult pickerIntent;

    /** Calls pickFiles on the channel as Dart does, and follows the picker the call opens. */
    private FilePickerActivity startPick(Map<String, Object> args) {
        FlutterActivity host = Robolectric.buildActivity(FlutterActivity.class).setup().get();
        host.getFlutterEngine().getPlugins().add(new TomeTheNativeApiPlugin());
        DartExecutor dart = host.getFlutterEngine().getDartExecutor();
        // The reply's result is read only after the picker's result has gone back through the
        // wrapper and the main looper has been idled.
        reply = dart.invokeMethod("flutter.belnoria.com/filePicker", "pickFiles", args);
        // The channel call starts the wrapper from the host, but Robolectric only records that
        // start, so the wrapper is built from the recorded intent.
        wrapper = Robolectric.buildActivity(FilePickerActivityWrapper.class, shadowOf(host).getNextStartedActivity()).setup();
        // The wrapper starts the picker for a result; keeping that request lets the test return
        // the picker's result to the wrapper with the matching intent.
        pickerIntent = shadowOf(wrapper.get()).getNextStartedActivityForResult();
        return Robolectric.buildActivity(FilePickerActivity.class, pickerIntent.intent).setup().get();
    }

    @Test
    public void pickTwoFilesThroughTheChannel() throws IOException {
        fill(Environment.getExternalStorageDirectory());
        Map<String, Object> args = new HashMap<>();
        // With maxCount 2 and three clicks, the test expects the third pick, b.txt, to be left
        // out, so data holds a.pdf then c.png in click order.
        args.put("maxCount", 2);
        FilePickerActivity picker = startPick(args);

        clickRow(picker, "a.pdf");
        clickRow(picker, "c.png");
        clickRow(picker, "b.txt");
        picker.findViewById(R.id.tv_ok).performClick();
        ShadowActivity shadowPicker = shadowOf(picker);
        assertTrue(picker.isFinishing());
        // Robolectric does not deliver results between activities by itself, so the picker's
        // result code and intent are passed to the wrapper, and idling the main looper lets the
        // reply reach the channel.
        shadowOf(wrapper.get()).receiveResult(pickerIntent.intent, shadowPicker.getResultCode(), shadowPicker.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        Map<?, ?> answer = (Map<?, ?>) reply.result;
        // Code 1 is the success answer, as opposed to code 2 for a cancel below.
        assertEquals(1, answer.get("code"));
        List<?> data = (List<?>) answer.get("data");
        assertEquals(2, data.size());
        Map<?, ?> first = (Map<?, ?>) data.get(0);
        assertEquals("a.pdf", first.get("fileName"));
        assertEquals(new File(root, "a.pdf").getAbsolutePath(), first.get("filePath"));
        // a.pdf holds the single byte "a", so its length is 1, boxed as a Long.
        assertEquals(1L, first.get("fileLength"));
        assertEquals(".pdf", first.get("suffix"));
        assertEquals("c.png", ((Map<?, ?>) data.get(1)).get("fileName"));
    }

    @Test
    public void cancelledPickAnswersCodeTwo() {
        startPick(new HashMap<>());

        // A cancel with no data intent is enough; the picker itself is never touched.
        shadowOf(wrapper.get()).receiveResult(pickerIntent.intent, Activity.RESULT_CANCELED, null);

        assertTrue(wrapper.get().isFinishing());
        assertEquals(2, ((Map<?, ?>) reply.result).get("code"));
    }

    @Test
    public void listsFoldersFirstAndOnlyChosenExtensions() throws IOException {
        fill(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
        // The extensions are given in mixed case: b.txt must match "TXT", a.pdf must be dropped,
        // and .hidden.txt must be left out despite its extension, which leaves three rows.
        Intent intent = new Intent().putExtra("defaultOpenPath", "5")
                .putExtra("chosenFileExtension", new String[]{"TXT", "png"});
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.rv_files);
        FilePickerAdapter adapter = (FilePickerAdapter) list.getAdapter();

        assertNotNull(adapter);
        List<File> rows = adapter.getData();
        assertEquals(3, rows.size());
        // The folder docs comes before the files, which follow in name order.
        assertEquals("docs", rows.get(0).getName());
        assertEquals("b.txt", rows.get(1).getName());
        assertEquals("c.png", rows.get(2).getName());
        // The path bar shows only the current folder's name.
        assertEquals(root.getName(), ((TextView) picker.findViewById(R.id.tv_path)).getText().toString());

        clickRow(picker, "docs");
        assertEquals("docs", ((TextView) picker.findViewById(R.id.tv_path)).getText().toString());
        // The first back press returns from docs to the filled folder, which again lists three
        // rows; the second, at the starting folder, closes the picker as a cancel.
        picker.onBackPressed();
        assertEquals(3, adapter.getData().size());
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }
}
