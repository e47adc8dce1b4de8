/*
 * Opens the die-casting machine's current process screen for device y1 against ServerScreenTest's
 * stubbed answers. A shared helper sets the process answer, agrees in the first dialog and waits
 * until the first value shows. One test checks that each value sits beside its caption under its
 * section. The other checks that the backup dialog's device-name shortcut leaves the typed file
 * name unchanged when no device name was given.
 */
package com.belnoria.lightgofactory.ui.act.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ui.act.ServerScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;

/**
 * A die-casting machine's standard current process: each value under its section, beside its
 * caption.
 */
@RunWith(RobolectricTestRunner.class)
public class YZJCurWorkArtActivityTest extends ServerScreenTest {

    /**
     * Assumes the value TextView sits in a ViewGroup whose first child is the caption TextView;
     * any other layout makes the casts throw.
     */
    private static String captionOf(TextView value) {
        return ((TextView) ((ViewGroup) value.getParent()).getChildAt(0)).getText().toString();
    }

    /** Opens device y1's process with the given extra fields, agrees, and waits for its first value. */
    private ActivityController<YZJCurWorkArtActivity> openAgreed(String moreFields) {
        // moreFields is spliced in before combinedModel, so when not empty it must end with a
        // comma: "\"canBackups\":true," gives
        // {"isHighLevel":false,"canBackups":true,"combinedModel":...}.
        answers.put("api/getCurrentWorkArt", ok("{\"isHighLevel\":false," + moreFields
                + "\"combinedModel\":{\"flow1\":\"35\"},\"shotStandard\":{\"coolingTime\":\"8\"}}"));
        ActivityController<YZJCurWorkArtActivity> controller = Robolectric.buildActivity(YZJCurWorkArtActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YZJCurWorkArtActivity.class).putExtra("deviceId", "y1"));
        YZJCurWorkArtActivity screen = controller.setup().get();
        // The value is awaited only after the agree button in the latest dialog has been clicked.
        clickInLatestDialog(screen.getString(R.string.agree_text));
        // The value view may not exist until the data arrives, so it is null-checked before its
        // text is read; contentEquals compares the CharSequence directly.
        await(() -> screen.findViewById(R.id.tv_hemo_flow_1) != null
                && "35".contentEquals(((TextView) screen.findViewById(R.id.tv_hemo_flow_1)).getText()));
        // The controller is returned so each test can take the activity down itself.
        return controller;
    }

    @Test
    public void theStandardProcessShowsItsValuesWithCaptions() {
        ActivityController<YZJCurWorkArtActivity> controller = openAgreed("");
        YZJCurWorkArtActivity screen = controller.get();

        // The section heading only has to appear somewhere inside the fragment container.
        assertNotNull(find(screen.findViewById(R.id.fgm_container), screen.getString(R.string.cur_work_he_mo)));
        assertEquals(screen.getString(R.string.one_position_label), captionOf(screen.findViewById(R.id.tv_hemo_flow_1)));
        TextView coolTime = screen.findViewById(R.id.tv_cool_time);
        assertEquals("8", coolTime.getText().toString());
        assertEquals(screen.getString(R.string.product_cool_time_label), captionOf(coolTime));
        // Taking the activity through pause, stop and destroy ends it before the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void theDeviceNameShortcutWithoutANameKeepsTheFileName() {
        ActivityController<YZJCurWorkArtActivity> controller = openAgreed("\"canBackups\":true,");
        YZJCurWorkArtActivity screen = controller.get();

        // Opened without a device name, the backup dialog's device-name shortcut adds nothing.
        ((TitleBar) screen.findViewById(R.id.title_bar)).getLlRight().performClick();
        Dialog upload = ShadowDialog.getLatestDialog();
        EditText fileName = upload.findViewById(R.id.et_file_name);
        // A known file name first, so the check below shows whether the shortcut appended
        // anything.
        fileName.setText("A");
        upload.findViewById(R.id.tv_device_name).performClick();
        assertEquals("A", fileName.getText().toString());
        controller.pause().stop().destroy();
    }
}
