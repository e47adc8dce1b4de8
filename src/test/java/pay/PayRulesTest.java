/*
 * Runs the payment helpers and a number box inside a Robolectric activity and checks what the user
 * is left with. Failed payments are judged by the text of the latest toast, and the number box is
 * judged by its text after edits that go past its limits.
 */
package pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.InputType;
import android.widget.TextView;
import android.widget.Toast;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ui.widget.ExtendEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Rules the shop page and the forms rest on: a payment that did not go through says so, and a
 * number box keeps the app's digit limits.
 */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

    /**
     * Gets the newest toast's text by casting its view to TextView, and returns null when no toast
     * has been shown yet.
     */
    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    @Test
    public void unpaidOrdersSayWhy() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // No WeChat app is installed on the Robolectric device, so the not-installed hint is
        // expected right away, with no looper idling.
        PayUtils.wxPay(activity, "{\"appid\":\"wx1\",\"prepayid\":\"p1\"}", null);
        assertEquals(activity.getString(R.string.not_install_wechat_hint), latestToast());

        PayUtils.aliPay(activity, "order=1", null);
        // aliPay answers later, so the loop polls up to 500 times, 20 ms apart (about 10 seconds),
        // and runs the queued main-looper tasks each time until the cancel toast appears. If it
        // never appears, the assertion below fails.
        for (int i = 0; i < 500 && !activity.getString(R.string.pay_cancel_hint).equals(latestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity.getString(R.string.pay_cancel_hint), latestToast());
    }

    @Test
    public void numberBoxKeepsDigitLimits() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExtendEditText box = new ExtendEditText(activity);
        box.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // The full text is kept, and then the appended "5" and the leading "9" below must each be
        // refused, leaving this text unchanged.
        box.setText("123456789.1234");
        assertEquals("123456789.1234", box.getText().toString());
        box.getText().append("5");
        box.getText().insert(0, "9");
        assertEquals("123456789.1234", box.getText().toString());
    }
}
