/*
 * Launches the manifest's launcher activity twice within one test to check that consent is kept
 * between launches. launch resolves the launcher class through the package manager and builds it
 * with the MAIN intent. The first launch's clicks are observed through the started intents
 * Robolectric records. The second launch checks that the consent view is gone and that login
 * starts at once.
 */
package com.belnoria.lightgofactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.belnoria.lightgofactory.ui.act.login.LoginActivity;
import com.belnoria.lightgofactory.ui.act.splash.AgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.PushHelper;

/**
 * The start: the manifest's launcher asks once for consent, its links open the agreements, and
 * the login screen follows with auto_login.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static Activity launch() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first activity matching MAIN and LAUNCHER in this app's package.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        return Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main)
                .setup().get();
    }

    @Test
    public void consentIsAskedOnceThenLoginFollows() throws Exception {
        Activity first = launch();
        assertEquals(View.VISIBLE, first.findViewById(R.id.consent_layout).getVisibility());
        first.findViewById(R.id.tv_privacy_policy).performClick();
        Intent agreement = shadowOf(first).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(first.getString(R.string.privacy_text), agreement.getStringExtra("title"));
        assertTrue(agreement.getStringExtra("url").contains("privacyAgreement.html"));

        // Agreeing must start login with auto_login, finish the consent screen, and leave a device
        // id set.
        first.findViewById(R.id.tv_agree).performClick();
        Intent login = shadowOf(first).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("auto_login", false));
        assertTrue(first.isFinishing());
        assertTrue(PushHelper.getDeviceId2() != null);

        // The second launch runs in the same test, so whatever the first launch stored is still
        // there, and consent must not be asked for again.
        Activity second = launch();
        assertEquals(View.GONE, second.findViewById(R.id.consent_layout).getVisibility());
        assertEquals(LoginActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }
}
