/*
 * Checks the password reset and country code screens against SignInServer. The reset sends a code
 * for the phone passed in and saves the new password once the server accepts it, while a short
 * password stops before any request. The country code chooser sorts the answered countries by
 * name, indexes them by first letter, filters on search text and returns the tapped code as its
 * result.
 */
package com.belnoria.lightgofactory.ui.act.login;

import static com.belnoria.lightgofactory.ui.act.login.SignInServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoria.base.MD5Utils;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import adapter.CountryCodeAdapter;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordAndCountryCodeTest {

    @Rule
    public final SignInServer server = new SignInServer();

    @Test
    public void resetPasswordSendsCodeThenSavesTheNewPassword() {
        // Area codes, sending the code and the reset itself each get an answer.
        server.answer("getAreaCodeList", "[]")
                .answer("sendVerificationCode", "{\"isRegister\":\"1\"}")
                .answer("resetPassword", "null");
        // The phone extra is the number the code is sent to; it is also saved below.
        ResetPasswordActivity screen = Robolectric.buildActivity(ResetPasswordActivity.class,
                new Intent().putExtra("phone", "13800000000")).setup().get();
        screen.findViewById(R.id.tv_get_code).performClick();
        // The confirmation arrives as a toast once the send request has been answered.
        await(() -> screen.getString(R.string.sms_verification_code_sent).equals(SignInServer.toast()));
        assertTrue(server.body("sendVerificationCode").contains("13800000000"));

        ((EditText) screen.findViewById(R.id.et_code)).setText("1234");
        ((EditText) screen.findViewById(R.id.et_password)).setText("abc123");
        screen.findViewById(R.id.tv_reset_password).performClick();
        // The screen finishes once the reset has been answered.
        await(screen::isFinishing);
        // The new password goes out as a single MD5.
        assertTrue(server.body("resetPassword").contains("password=" + MD5Utils.encode("abc123")));
        assertEquals("13800000000", UserPrefs.getPhone());
        // Phone and plain password are saved in UserPrefs after the reset.
        assertEquals("abc123", UserPrefs.getPassword());
    }

    @Test
    public void resetPasswordRefusesAShortPassword() {
        server.answer("getAreaCodeList", "[]");
        ResetPasswordActivity screen = Robolectric.buildActivity(ResetPasswordActivity.class,
                new Intent().putExtra("phone", "13800000000")).setup().get();
        ((EditText) screen.findViewById(R.id.et_password)).setText("ab1");
        screen.findViewById(R.id.tv_reset_password).performClick();
        assertEquals(screen.getString(R.string.password_format_error), SignInServer.toast());
        assertEquals(0, server.count("resetPassword"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void chooseCountryCodeListsByLetterFiltersAndReturnsTheCode() {
        // Answered out of order, so the checks below show the list is sorted by name.
        server.answer("getAreaCodeList", "[{\"code\":\"+86\",\"country\":\"China\"},"
                + "{\"code\":\"+55\",\"country\":\"Brazil\"},{\"code\":\"+61\",\"country\":\"Australia\"}]");
        ChooseCountryCodeActivity screen = Robolectric.buildActivity(ChooseCountryCodeActivity.class).setup().get();
        RecyclerView rv = screen.findViewById(R.id.rv);
        CountryCodeAdapter adapter = (CountryCodeAdapter) rv.getAdapter();
        await(() -> adapter.getData().size() == 3);
        // Sorted by name the list is Australia, Brazil, China, which puts China, the first entry
        // under C, at index 2.
        assertEquals("Australia", adapter.getData().get(0).getCountry());
        assertEquals(2, adapter.getPositionForSection('C'));
        // A letter with no country gives -1.
        assertEquals(-1, adapter.getPositionForSection('D'));

        ((EditText) screen.findViewById(R.id.et_search)).setText("bra");
        // The filter applies as the text is set, with no await, leaving only Brazil.
        assertEquals(1, adapter.getData().size());
        BaseQuickAdapter<?, ?> clicked = adapter;
        // Unspecified measure specs and a fixed layout are enough to create the row's view holder.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 1000);
        // The row shows the code that the field gets.
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("+55", ((TextView) row.findViewById(R.id.tv_area_code)).getText().toString());
        // Position 0 of the filtered list is Brazil.
        adapter.getOnItemClickListener().onItemClick(clicked, rv, 0);
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The chosen code comes back under chooseAreaCode with RESULT_OK.
        assertEquals("+55", shadow.getResultIntent().getStringExtra("chooseAreaCode"));
    }
}
