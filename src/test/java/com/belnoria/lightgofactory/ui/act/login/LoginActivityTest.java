/*
 * Drives the login screen against SignInServer, which answers each /api/ path with its set data
 * and records the bodies it receives. The tests cover a password login that picks one of two
 * factories, auto-login from saved credentials, and empty-field and wrong-password handling. They
 * also cover switching the API server and the WeChat and QQ buttons when those apps are absent. A
 * successful sign-in is judged by MainActivity being started and by what UserPrefs then holds.
 */
package com.belnoria.lightgofactory.ui.act.login;

import static com.belnoria.lightgofactory.ui.act.login.SignInServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoria.base.MD5Utils;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.SwitchServerUtils;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.ui.act.MainActivity;
import com.belnoria.lightgofactory.ui.widget.LoginListDialog;
import com.belnoria.lightgofactory.wxapi.WechatAuthManager;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Login data with two factories, so the screen offers a choice; position 1 is f2, "South".
     */
    private static final String TWO_FACTORIES = "{\"key\":\"k1\",\"phone\":\"13800000000\",\"userId\":\"u1\",\"factory\":["
            + "{\"factoryId\":\"f1\",\"factoryName\":\"North\"},{\"factoryId\":\"f2\",\"factoryName\":\"South\"}]}";

    /**
     * Starts the mock server, points the local server property at it and resets ApiClient before
     * each test, then undoes this after.
     */
    @Rule
    public final SignInServer server = new SignInServer();

    /**
     * setup() runs create, start and resume, so anything done in onCreate has happened on return.
     */
    private LoginActivity open(Intent intent) {
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * Peeks rather than takes the next started intent, so it can be polled repeatedly inside await
     * without consuming it.
     */
    private static boolean startedMain(LoginActivity screen) {
        Intent next = shadowOf(screen).peekNextStartedActivity();
        return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
    }

    @Test
    public void passwordLoginChoosesAFactoryThenOpensMain() {
        // answer returns the server itself, so the three answers chain; each path is stored under
        // /api/.
        server.answer("getEncryptKey", "\"key-1\"").answer("login", TWO_FACTORIES)
                .answer("getUserPermission", "{\"userRole\":\"2\"}");
        LoginActivity screen = open(new Intent());
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) screen.findViewById(R.id.et_password)).setText("abc123");
        screen.findViewById(R.id.tv_login).performClick();

        // The key, login and factory list come back asynchronously, so this waits until the
        // chooser dialog is showing.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rv = dialog.findViewById(R.id.rv);
        LoginListDialog.ListLoginDialogAdapter adapter = (LoginListDialog.ListLoginDialogAdapter) rv.getAdapter();
        assertEquals(2, adapter.getData().size());
        BaseQuickAdapter<?, ?> clicked = adapter;
        // The item listener is called directly with position 1, choosing f2; the adapter is passed
        // through a BaseQuickAdapter<?, ?> variable to fit the listener's parameter.
        adapter.getOnItemClickListener().onItemClick(clicked, rv, 1);

        await(() -> startedMain(screen));
        // The login screen finishes once MainActivity is started.
        assertTrue(screen.isFinishing());
        assertTrue(UserPrefs.isLoggedIn());
        assertEquals("f2", UserPrefs.getCompanyId());
        assertEquals("2", UserPrefs.getUserRole());
        // The plain password is kept in UserPrefs, while the request below carries only hashes.
        assertEquals("abc123", UserPrefs.getPassword());
        // The password goes out only as the MD5 of its MD5 and the one-time key.
        String login = server.body("login");
        assertTrue(login.contains("encryptKey=key-1"));
        // Example: with the one-time key "key-1", encryptPassword must be MD5(MD5("abc123") +
        // "key-1").
        assertTrue(login.contains("encryptPassword=" + MD5Utils.encode(MD5Utils.encode("abc123") + "key-1")));
    }

    @Test
    public void autoLoginUsesTheSavedPhoneAndPassword() {
        // With a single factory no chooser is answered here, and the test expects MainActivity to
        // start without any click.
        server.answer("getEncryptKey", "\"key-1\"")
                .answer("login", "{\"key\":\"k1\",\"phone\":\"13800000000\",\"factory\":[{\"factoryId\":\"f1\",\"factoryName\":\"North\"}]}")
                .answer("getUserPermission", "{\"userRole\":\"1\"}");
        UserPrefs.setPhone("13800000000");
        UserPrefs.setPassword("abc123");
        // The auto_login extra makes the screen sign in with the saved phone and password on its
        // own.
        LoginActivity screen = open(new Intent().putExtra("auto_login", true));
        await(() -> startedMain(screen));
        assertEquals("f1", UserPrefs.getCompanyId());
        // The permission request names the only factory, f1.
        assertTrue(server.body("getUserPermission").contains("factoryId=f1"));
    }

    @Test
    public void savedCredentialsWithoutTheExtraWaitForAClick() {
        UserPrefs.setPhone("13800000000");
        UserPrefs.setPassword("abc123");
        LoginActivity screen = open(new Intent());
        await(() -> true);
        assertEquals("abc123", ((EditText) screen.findViewById(R.id.et_password)).getText().toString());
        // No key was requested, so the saved credentials only fill the fields until the login
        // button is pressed.
        assertEquals(0, server.count("getEncryptKey"));
    }

    @Test
    public void emptyPhoneOrPasswordShowsItsOwnMessage() {
        LoginActivity screen = open(new Intent());
        screen.findViewById(R.id.tv_login).performClick();
        // The empty phone is reported first, before the password is checked.
        assertEquals(screen.getString(R.string.phone_input_hint), SignInServer.toast());
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800000000");
        screen.findViewById(R.id.tv_login).performClick();
        assertEquals(screen.getString(R.string.password_input_hint), SignInServer.toast());
        // Neither rejected attempt reached the server.
        assertEquals(0, server.count("getEncryptKey"));
    }

    @Test
    public void wrongPasswordClearsTheSavedOne() {
        // Only the key is answered; login has no answer, so SignInServer replies with code 500 and
        // msg none.
        server.answer("getEncryptKey", "\"key-1\"");
        UserPrefs.setPhone("13800000000");
        UserPrefs.setPassword("old");
        LoginActivity screen = open(new Intent().putExtra("auto_login", true));
        // Both are polled because the saved password is cleared only once the failed login reply
        // has come back.
        await(() -> server.count("login") == 1 && UserPrefs.getPassword() == null);
        // The password field is emptied along with the saved value.
        assertEquals("", ((EditText) screen.findViewById(R.id.et_password)).getText().toString());
    }

    @Test
    public void serverSwitchPointsTheApiAtTheChosenServer() {
        // The chosen server is kept by SwitchServerUtils, so the screen opens showing the cloud
        // server.
        SwitchServerUtils.setServer(SwitchServerUtils.CLOUD_SERVER);
        LoginActivity screen = open(new Intent());
        TextView switchView = screen.findViewById(R.id.tv_switch_service);
        assertTrue(switchView.getText().toString().endsWith(SwitchServerUtils.CLOUD_SERVER));
        switchView.performClick();
        // Item 1 of the server list is the local server, which SignInServer pointed at the mock.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(SwitchServerUtils.LOCAL_SERVER, SwitchServerUtils.getServer());
        assertTrue(switchView.getText().toString().endsWith(SwitchServerUtils.LOCAL_SERVER));

        server.answer("getEncryptKey", "\"key-1\"");
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) screen.findViewById(R.id.et_password)).setText("abc123");
        screen.findViewById(R.id.tv_login).performClick();
        // A login request arriving at the mock shows the API now targets the chosen server.
        await(() -> server.count("login") == 1);
    }

    @Test
    public void wechatWithoutWeChatAnswersSo() {
        // With no WeChat app present the auth request's callback gets code 2; this test checks
        // only that value.
        List<Integer> codes = new ArrayList<>();
        WechatAuthManager.sendAuthRequest((code, authCode) -> codes.add(code));
        assertEquals(2, (int) codes.get(0));

        LoginActivity screen = open(new Intent());
        // The WeChat button then shows the failure toast and sends no wechatLogin request.
        screen.findViewById(R.id.iv_wx_login).performClick();
        assertEquals(screen.getString(R.string.wechat_auth_Login_failed), SignInServer.toast());
        assertEquals(0, server.count("wechatLogin"));
    }

    @Test
    public void qqWithoutQqAnswersCancelled() {
        LoginActivity screen = open(new Intent());
        screen.findViewById(R.id.iv_qq_login).performClick();
        // The QQ button starts its activity through the application, so the application's shadow
        // holds the intent.
        Intent qq = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertNotNull(qq);
        // Robolectric does not run started activities, so the QQ auth activity is built by hand
        // from that intent; with no QQ app its failure toast follows.
        Robolectric.buildActivity(com.belnoria.lightgofactory.wxapi.QQAuthActivity.class, qq).setup();
        await(() -> screen.getString(R.string.qq_auth_Login_failed).equals(SignInServer.toast()));
        // No main screen was started and no qqLogin request went out.
        assertNull(shadowOf(screen).peekNextStartedActivity());
        assertEquals(0, server.count("qqLogin"));
    }
}
