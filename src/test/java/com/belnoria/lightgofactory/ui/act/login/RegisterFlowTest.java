/*
 * Walks the registration screens against SignInServer, handing each started intent to the next
 * activity built by hand. The phone number leads to the code check, four digits to the password
 * screen, and the password to login. Other tests check that an unexpired SMS countdown is reused
 * for the same number, that the SIM's country preselects its area code, and that the agreement and
 * area-code chooser are opened and answered.
 */
package com.belnoria.lightgofactory.ui.act.login;

import static com.belnoria.lightgofactory.ui.act.login.SignInServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belnoria.base.MD5Utils;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.ui.act.splash.AgreementActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RegisterFlowTest {

    @Rule
    public final SignInServer server = new SignInServer();

    /**
     * Takes the next started intent, so it can be read only once; throws if nothing was started
     * and fails if the class differs.
     */
    private static Intent next(Activity screen, Class<?> expected) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void registerCheckCodeThenDone() {
        // One answer for each request of the flow: area codes, sending the code, checking it and
        // registering.
        server.answer("getAreaCodeList", "[]")
                .answer("sendVerificationCode", "{\"isRegister\":\"0\"}")
                .answer("checkVerificationCode", "null")
                .answer("register", "{\"key\":\"k1\",\"phone\":\"13800000000\",\"userId\":\"u1\"}");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.et_phone)).setText("13800000000");
        register.findViewById(R.id.tv_register).performClick();
        // Waits with a peek so that next() can still take the intent.
        await(() -> shadowOf(register).peekNextStartedActivity() != null);
        Intent check = next(register, RegisterCheckCodeActivity.class);
        assertEquals("13800000000", check.getStringExtra("phone"));

        RegisterCheckCodeActivity checkCode = Robolectric.buildActivity(RegisterCheckCodeActivity.class, check).setup().get();
        // No button is pressed: filling the fourth box sends the code, the boxes joined as "5555".
        for (int id : new int[]{R.id.et_code_1, R.id.et_code_2, R.id.et_code_3, R.id.et_code_4}) {
            ((EditText) checkCode.findViewById(id)).setText("5");
        }
        await(() -> shadowOf(checkCode).peekNextStartedActivity() != null);
        assertTrue(server.body("checkVerificationCode").contains("5555"));
        Intent done = next(checkCode, RegisterDoneActivity.class);
        // The checked code is passed on to the password screen.
        assertEquals("5555", done.getStringExtra("code"));

        RegisterDoneActivity registerDone = Robolectric.buildActivity(RegisterDoneActivity.class, done).setup().get();
        ((EditText) registerDone.findViewById(R.id.et_password)).setText("abc123");
        registerDone.findViewById(R.id.tv_register).performClick();
        await(() -> shadowOf(registerDone).peekNextStartedActivity() != null);
        next(registerDone, LoginActivity.class);
        // The register request carries a single MD5 of the password, with no one-time key.
        assertTrue(server.body("register").contains("password=" + MD5Utils.encode("abc123")));
        assertTrue(UserPrefs.isLoggedIn());
        assertEquals("k1", UserPrefs.getKey());
        // Registration also signs in: UserPrefs holds the returned key and the plain password.
        assertEquals("abc123", UserPrefs.getPassword());
    }

    @Test
    public void anUnfinishedCountdownIsKeptForTheSameNumber() {
        server.answer("getAreaCodeList", "[]").answer("sendVerificationCode", "{\"isRegister\":\"0\"}");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.et_phone)).setText("13800000000");
        register.findViewById(R.id.tv_register).performClick();
        await(() -> shadowOf(register).peekNextStartedActivity() != null);
        Intent check = next(register, RegisterCheckCodeActivity.class);

        // Leaving the check screen keeps its countdown; the same number opens it again without a new code.
        ActivityController<RegisterCheckCodeActivity> checkCode = Robolectric.buildActivity(RegisterCheckCodeActivity.class, check).setup();
        checkCode.pause().stop().destroy();
        // smsCodeExpireTime is a static on RegisterActivity, so it outlives the destroyed check
        // screen and is still in the future.
        assertTrue(RegisterActivity.smsCodeExpireTime > System.currentTimeMillis());
        register.findViewById(R.id.tv_register).performClick();
        next(register, RegisterCheckCodeActivity.class);
        // The second click reopened the check screen without asking for another code.
        assertEquals(1, server.count("sendVerificationCode"));
    }

    @Test
    public void agreementAndAreaCode() {
        // Two area codes, so the preselection below has to pick Germany's over the first entry.
        server.answer("getAreaCodeList", "[{\"code\":\"+86\",\"country\":\"China\"},{\"code\":\"+49\",\"country\":\"Germany\"}]");
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // The SIM country is set before the activity is built, so the screen reads "de" when the
        // list arrives.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("de");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextView areaCode = register.findViewById(R.id.tv_area_code);
        // The SIM's country preselects its code.
        await(() -> "+49".equals(areaCode.getText().toString()));
        register.findViewById(R.id.ll_read_protocol).performClick();
        Intent agreement = next(register, AgreementActivity.class);
        assertEquals(register.getString(R.string.server_protocol), agreement.getStringExtra("title"));
        assertTrue(agreement.getStringExtra("url").startsWith("http"));

        register.findViewById(R.id.ll_area_code).performClick();
        next(register, ChooseCountryCodeActivity.class);
        // A result for a started activity is matched by component, so the intent names
        // ChooseCountryCodeActivity.
        shadowOf(register).receiveResult(new Intent(register, ChooseCountryCodeActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("chooseAreaCode", "+55"));
        // The returned chooseAreaCode extra replaces the preselected code.
        assertEquals("+55", areaCode.getText().toString());
    }
}
