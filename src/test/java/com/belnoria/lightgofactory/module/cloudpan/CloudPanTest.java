/*
 * Drives the cloud drive screens against a MockWebServer. setUp points the app's local-server
 * property at the server and resets ApiClient; tearDown undoes both. The dispatcher records each
 * request as "name body" in order and answers from the answers map, deciding the password check
 * itself. The helpers poll by pumping the main looper, find dialogs, rows and text, and measure
 * lists so their rows exist. Each test builds one screen from an intent, clicks through it, and
 * checks both the views and the recorded bodies. The password never travels plain: requests carry
 * md5 of the stored hash joined with the key.
 */
package com.belnoria.lightgofactory.module.cloudpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoria.lightgofactory.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnoria.lightgofactory.common.utils.SwitchServerUtils;
import com.belnoria.lightgofactory.ui.act.device.CurWorkArtActivity;

import org.junit.After;
import org.junit.Before;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import api.ApiClient;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import util.SharedPrefUtil;

/**
 * The cloud drive against a drive server on MockWebServer whose password is "secret".
 */
@RunWith(RobolectricTestRunner.class)
public class CloudPanTest {

    /**
     * The stored form of the password. Screens after the password dialog receive this through the
     * input_work_pan_pass extra.
     */
    private static final String PASSWORD_MD5 = md5("secret");

    /**
     * JUnit makes a new test instance per test, so each test gets a fresh server, answers and sent
     * list.
     */
    private final MockWebServer server = new MockWebServer();
    /** Answers by API name; the key endpoint answers "k1". */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    /** "name body" of each request, in order. */
    private final List<String> sent = new CopyOnWriteArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Every expected body below carries encryptKey=k1 because of this answer.
        answers.put("getEncryptKey", "{\"code\":\"1\",\"data\":\"k1\"}");
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The name is the path after "/api/", so a request to /api/renameFile is recorded
                // as renameFile.
                String name = request.getRequestUrl().encodedPath().substring("/api/".length());
                // Decoded so that asserts compare plain text, e.g. an encoded space in
                // "newName=Molds 2".
                String body = URLDecoder.decode(request.getBody().readUtf8(), StandardCharsets.UTF_8);
                sent.add(name + " " + body);
                // Names with no canned answer get success with null data.
                String answer = answers.getOrDefault(name, "{\"code\":\"1\",\"data\":null}");
                // The verdict is computed from the body. It is correct only if the body holds the
                // key k1 followed by md5(PASSWORD_MD5 + "k1"), in that order.
                if (name.equals("verifyPanPassword")) {
                    boolean correct = body.contains("encryptKey=k1&encryptPassword=" + md5(PASSWORD_MD5 + "k1"));
                    answer = "{\"code\":\"1\",\"data\":{\"correct\":" + correct + "}}";
                }
                return new MockResponse().setBody(answer);
            }
        });
        server.start();
        // ApiClient is reset after the property is set, so no client made for an earlier address
        // is reused.
        System.setProperty(SwitchServerUtils.LOCAL_SERVER_PROPERTY, server.url("/").toString());
        ApiClient.reset();
    }

    @After
    public void tearDown() throws Exception {
        // Clears the address and the client, so the next test starts from its own server.
        System.clearProperty(SwitchServerUtils.LOCAL_SERVER_PROPERTY);
        ApiClient.reset();
        server.shutdown();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // %032x pads with zeros to 32 lowercase hex digits, because BigInteger drops leading
            // zero nibbles.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Polls for up to 5 seconds. Each pass runs main-looper work due within 5 ms, then sleeps 5 ms
     * so network threads can progress. On timeout, the failure lists every request sent.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; sent " + sent);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            Thread.sleep(5);
        }
    }

    /**
     * Bodies of the named requests, in the order sent. Matching name plus a space keeps renameFile
     * from also matching a longer name that starts the same way.
     */
    private List<String> sent(String name) {
        List<String> bodies = new ArrayList<>();
        for (String request : sent) {
            if (request.startsWith(name + " ")) {
                bodies.add(request.substring(name.length() + 1));
            }
        }
        return bodies;
    }

    /**
     * Assumes the toast's view is a TextView.
     */
    private static String latestToast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** The shown dialog that holds the view, or null. */
    private static Dialog shownDialogWith(int viewId) {
        // Only dialogs still showing count; the first match in shown order wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Clicks the view with this text in the latest shown dialog that has one. */
    private static void clickInDialog(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Goes from newest to oldest, so the most recent dialog with that text is clicked and
        // dismissed ones are skipped.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = findText(dialogs.get(i).getWindow().getDecorView(), text);
            if (dialogs.get(i).isShowing() && view != null) {
                view.performClick();
                return;
            }
        }
        fail("no " + text);
    }

    /**
     * Depth-first, returning the first TextView whose text equals the given string.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A RecyclerView creates no row views until it is measured and laid out. The index is of
     * visible children, which equals the adapter position only while the list is not scrolled; out
     * of range it gives null.
     */
    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }

    /**
     * Returns an empty list while the list or its adapter is missing, so waits can poll before the
     * screen has loaded. The adapter is assumed to be a BaseQuickAdapter.
     */
    private static List<?> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rv);
        return list == null || list.getAdapter() == null ? List.of() : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    private static int rowCount(Activity activity) {
        return rows(activity).size();
    }

    private static String rowName(Activity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.tv_name)).getText().toString();
    }

    /**
     * Picks the dialog that has the tv_right button, types into et_content, and confirms. If no
     * such dialog is showing, this throws.
     */
    private static void editInDialog(String text) {
        Dialog dialog = shownDialogWith(R.id.tv_right);
        ((EditText) dialog.findViewById(R.id.et_content)).setText(text);
        dialog.findViewById(R.id.tv_right).performClick();
    }

    @Test
    public void theDriveOpensWithTheRightPasswordOnly() throws Exception {
        // With a password set, the screen asks for it before showing any content.
        answers.put("hasPanPassword", "{\"code\":\"1\",\"data\":{\"hasPassword\":true}}");
        Intent intent = new Intent(app, CloudPanActivity.class)
                .putExtra("selected_company_id", "c1").putExtra("selected_company_name", "Acme");
        CloudPanActivity drive = Robolectric.buildActivity(CloudPanActivity.class, intent).setup().get();
        waitFor(() -> shownDialogWith(R.id.cb_remember_pass) != null);
        Dialog passDialog = shownDialogWith(R.id.cb_remember_pass);
        EditText password = passDialog.findViewById(R.id.et_content);

        // A wrong password shows the error toast, keeps the dialog open and keeps the header
        // hidden.
        password.setText("wrong");
        passDialog.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> sent("verifyPanPassword").size() == 1 && ShadowToast.getLatestToast() != null);
        assertEquals(drive.getString(R.string.pass_error), latestToast());
        assertTrue(passDialog.isShowing());
        assertEquals(View.GONE, drive.findViewById(R.id.fl_header).getVisibility());

        password.setText("secret");
        // Ticks "remember", so the plain password is expected to be saved under the company id c1.
        passDialog.findViewById(R.id.ll_remember_pass).performClick();
        passDialog.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> drive.findViewById(R.id.fl_header).getVisibility() == View.VISIBLE);

        assertFalse(passDialog.isShowing());
        assertEquals("secret", SharedPrefUtil.getString("c1"));
        // Index 1, because the wrong attempt was request 0.
        assertEquals("companyId=c1&encryptKey=k1&encryptPassword=" + md5(PASSWORD_MD5 + "k1"),
                sent("verifyPanPassword").get(1));
        // The first page, recent uploads, asks with the same password.
        waitFor(() -> !sent("getRecentUploads").isEmpty());
        assertTrue(sent("getRecentUploads").get(0).endsWith("companyId=c1&encryptKey=k1&encryptPassword="
                + md5(PASSWORD_MD5 + "k1")));
    }

    @Test
    public void aFolderIsListedAndItsFoldersCreatedRenamedAndDeleted() throws Exception {
        answers.put("getFileList", "{\"code\":\"1\",\"data\":["
                + "{\"fileId\":\"11\",\"fileName\":\"Molds\",\"fileType\":\"1\"},"
                + "{\"fileId\":\"12\",\"fileName\":\"Old\",\"fileType\":\"1\"}]}");
        Intent intent = new Intent(app, WorkArtCloudActivity.class)
                .putExtra("folder_id", "f1").putExtra("folder_name", "Parts")
                .putExtra("selected_company_id", "c1").putExtra("input_work_pan_pass", PASSWORD_MD5);
        WorkArtCloudActivity folder = Robolectric.buildActivity(WorkArtCloudActivity.class, intent).setup().get();
        // Waits for the two canned folders to appear in the list.
        waitFor(() -> rowCount(folder) == 2);

        // One first request, and it names the folder and the company.
        assertEquals(1, sent("getFileList").size());
        assertTrue(sent("getFileList").get(0).startsWith("pageIndex=1&folderId=f1&companyId=c1&encryptKey=k1"));
        assertEquals("Molds", rowName(folder, 0));
        // Pulled up, the list asks for the next page.
        ((SmartRefreshLayout) folder.findViewById(R.id.refresh)).autoLoadMore();
        waitFor(() -> sent("getFileList").size() == 2);
        assertTrue(sent("getFileList").get(1).startsWith("pageIndex=2&folderId=f1"));

        // The fragment in content_container owns the list and its dialogs.
        WorkArtCloudPanFragment pan = (WorkArtCloudPanFragment) ((FragmentActivity) folder)
                .getSupportFragmentManager().findFragmentById(R.id.content_container);
        // The row object is kept, so the reload is detected by a new object at position 0 rather
        // than by its contents.
        Object firstRow = rows(folder).get(0);
        pan.showNewFolderDialog();
        editInDialog("Drawings");
        // The list is loaded again from the server.
        waitFor(() -> rows(folder).get(0) != firstRow);
        assertEquals("folderId=f1&fileName=Drawings&companyId=c1", sent("addFolder").get(0));

        // A long press shows the operation bar, and the actions apply to the pressed row: id 11
        // for the rename.
        row(folder, 0).performLongClick();
        folder.findViewById(R.id.tv_rename).performClick();
        editInDialog("Molds 2");
        waitFor(() -> "Molds 2".equals(rowName(folder, 0)));
        assertEquals("fileId=11&newName=Molds 2", sent("renameFile").get(0));

        // The count is expected to drop to one, even though getFileList still answers two entries.
        row(folder, 1).performLongClick();
        folder.findViewById(R.id.tv_delete).performClick();
        clickInDialog(app.getString(android.R.string.ok));
        waitFor(() -> rowCount(folder) == 1);
        assertEquals("fileIds=12", sent("deleteFiles").get(0));
        // The operation bar is hidden again after the delete.
        assertEquals(View.GONE, folder.findViewById(R.id.ll_operation).getVisibility());
    }

    @Test
    public void filesMoveIntoTheFolderChosenOnTheWay() throws Exception {
        // Whatever folder id is asked for, the answer is the single folder 21.
        answers.put("getFolderList", "{\"code\":\"1\",\"data\":[{\"folderId\":\"21\",\"folderName\":\"Archive\"}]}");
        Intent intent = new Intent(app, WorkArtMoveActivity.class)
                .putExtra("move_data", "11,12").putExtra("move_data_exist_folder_id", "f1")
                .putExtra("selected_company_id", "c1").putExtra("input_work_pan_pass", PASSWORD_MD5);
        WorkArtMoveActivity move = Robolectric.buildActivity(WorkArtMoveActivity.class, intent).setup().get();
        TitleBar titleBar = move.findViewById(R.id.title_bar);
        waitFor(() -> rowCount(move) == 1);
        // Browsing starts at folder id 0.
        assertTrue(sent("getFolderList").get(0).startsWith("currentFolderId=0&companyId=c1"));

        // Entering Archive asks for its contents and puts the name into the title.
        row(move, 0).performClick();
        waitFor(() -> sent("getFolderList").size() == 2);
        assertEquals("Move to Archive", titleBar.getTvTitle().getText().toString());
        assertTrue(sent("getFolderList").get(1).startsWith("currentFolderId=21&"));

        // Back goes up the path first, and leaves the screen only from its start.
        move.onBackPressed();
        waitFor(() -> sent("getFolderList").size() == 3);
        assertTrue(sent("getFolderList").get(2).startsWith("currentFolderId=0&"));
        assertFalse(move.isFinishing());
        // Enters Archive again, so that the move targets 21.
        row(move, 0).performClick();
        waitFor(() -> sent("getFolderList").size() == 4);

        move.findViewById(R.id.tv_move).performClick();
        clickInDialog(app.getString(android.R.string.ok));
        waitFor(move::isFinishing);
        // The ids from the move_data extra and the folder that is open at confirm time; the screen
        // then finishes with RESULT_OK.
        assertEquals("moveData=11,12&currentFolderId=21", sent("moveFiles").get(0));
        assertEquals(Activity.RESULT_OK, shadowOf(move).getResultCode());
    }

    @Test
    public void filesAreListedByUploader() throws Exception {
        answers.put("getPersonCategories", "{\"code\":\"1\",\"data\":[{\"personId\":\"p1\",\"names\":\"Li Lei\","
                + "\"processFileQty\":\"3\",\"recentUploadTime\":\"2024-05-01\"}]}");
        answers.put("getPersonFiles", "{\"code\":\"1\",\"data\":[{\"backupId\":\"b9\",\"fileName\":\"A-100\","
                + "\"macType\":\"4\",\"backupPerson\":\"Li Lei\",\"backupDate\":\"2024-05-01\"}]}");
        Intent intent = new Intent(app, WorkArtUploadPersonActivity.class)
                .putExtra("selected_company_id", "c1").putExtra("input_work_pan_pass", PASSWORD_MD5);
        WorkArtUploadPersonActivity people = Robolectric.buildActivity(WorkArtUploadPersonActivity.class, intent).setup().get();
        waitFor(() -> rowCount(people) == 1);
        assertEquals("Li Lei", rowName(people, 0));

        // The click starts the file screen, which the test then builds from that intent.
        row(people, 0).performClick();
        Intent filesIntent = shadowOf(people).getNextStartedActivity();
        WorkArtPersonFileActivity files = Robolectric.buildActivity(WorkArtPersonFileActivity.class, filesIntent).setup().get();
        waitFor(() -> rowCount(files) == 1);

        TitleBar titleBar = files.findViewById(R.id.title_bar);
        assertEquals("Li Lei", titleBar.getTvTitle().getText().toString());
        // The file list asks for page 1 for the chosen person, and the title shows that person's
        // name.
        assertTrue(sent("getPersonFiles").get(0).startsWith("pageNum=1&personId=p1&companyId=c1&encryptKey=k1"));
        assertEquals("A-100", ((TextView) row(files, 0).findViewById(R.id.tv_file_name)).getText().toString());
    }

    @Test
    public void aFileOpensTheCurrentProcessOfItsMachineType() throws Exception {
        answers.put("getPersonFiles", "{\"code\":\"1\",\"data\":[{\"backupId\":\"b9\",\"fileName\":\"A-100\",\"macType\":\"4\"},"
                + "{\"backupId\":\"b8\",\"fileName\":\"B-7\",\"macType\":\"9\"}]}");
        answers.put("getCurrentProcessKq", "{\"code\":\"1\",\"data\":{\"temperature\":{\"setValue1\":\"210\"}}}");
        // The intent carries only the person id.
        Intent intent = new Intent(app, WorkArtPersonFileActivity.class).putExtra("selected_person", "p1");
        WorkArtPersonFileActivity files = Robolectric.buildActivity(WorkArtPersonFileActivity.class, intent).setup().get();
        waitFor(() -> rowCount(files) == 2);

        // macType 9 only toasts the unknown-type hint and starts nothing, so the next started
        // screen belongs to the click on macType 4.
        row(files, 1).performClick();
        assertEquals(files.getString(R.string.cur_work_type_unkown_hint), latestToast());
        row(files, 0).performClick();
        Intent processIntent = shadowOf(files).getNextStartedActivity();
        // macType 4 opens KQCurWorkArtActivity, which asks getCurrentProcessKq with the file's
        // backupId.
        assertEquals(KQCurWorkArtActivity.class.getName(), processIntent.getComponent().getClassName());
        CurWorkArtActivity process = Robolectric.buildActivity(KQCurWorkArtActivity.class, processIntent).setup().get();
        ViewGroup content = process.findViewById(R.id.ll_content);
        waitFor(() -> content.getChildCount() > 0);

        assertEquals("backupId=b9", sent("getCurrentProcessKq").get(0));
        assertEquals("A-100", ((TitleBar) process.findViewById(R.id.title_bar)).getTvTitle().getText().toString());
        assertTrue(findText(content, "temperature") != null);
        // A value sits as the second child of its label's parent row, so setValue1 under
        // temperature shows 210.
        assertEquals("210", ((TextView) ((ViewGroup) findText(content, "setValue1").getParent()).getChildAt(1))
                .getText().toString());
    }
}
