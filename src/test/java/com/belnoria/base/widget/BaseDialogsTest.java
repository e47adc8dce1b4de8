/*
 * Opens the base dialogs, the date picker, the photo-permission flow and a toast on a bare
 * activity. Each test then acts through views found in the latest dialog, since Robolectric tracks
 * it. The listeners passed in collect results into lists that the assertions compare.
 */
package com.belnoria.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoria.base.R;
import com.belnoria.base.widget.dialog.DialogUtils;
import com.belnoria.base.widget.dialog.SimpleTwoBtnClickListener;
import com.belnoria.base.widget.toast.XToastUtil;
import com.bigkoo.pickerview.view.TimePickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseDialogsTest {

    /**
     * A fresh activity for each test, because JUnit creates a new instance of the class per test.
     */
    private final BaseScreen screen = Robolectric.buildActivity(BaseScreen.class).setup().get();

    /**
     * Fails unless the latest dialog is still showing, then finds the view in that dialog.
     */
    private static View latestDialogView(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(id);
    }

    @Test
    public void messageDialogRightButtonReachesListener() {
        List<String> clicks = new ArrayList<>();
        // Only the right-button callback is overridden.
        DialogUtils.showMsgDialog(screen, "Delete?", new SimpleTwoBtnClickListener() {
            @Override
            public void onRightClick() {
                clicks.add("right");
            }
        });
        assertEquals("Delete?", ((TextView) latestDialogView(R.id.tv_msg)).getText().toString());
        latestDialogView(R.id.tv_right).performClick();
        assertEquals(Arrays.asList("right"), clicks);
        // A click on the right button also dismisses the dialog.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void listDialogsReturnTheChoice() {
        List<String> chosen = new ArrayList<>();
        // Up to five items: a plain list, where a tap chooses.
        DialogUtils.showListDialogAuto(screen, Arrays.asList("a", "b", "c"), (position, item) -> chosen.add(position + item));
        // The list has to be measured and laid out before view holders exist for tapping.
        RecyclerView rv = (RecyclerView) latestDialogView(R.id.rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        rv.layout(0, 0, 800, rv.getMeasuredHeight());
        // Tapping position 1 reports 1 and "b", which gives "1b".
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        // More: a roll picker, where OK chooses the item on the wheel.
        List<String> many = Arrays.asList("1", "2", "3", "4", "5", "6", "7");
        // The 4 starts the wheel at index 4, which is "5", so OK reports "45".
        DialogUtils.showListDialogAuto(screen, many, 4, (position, item) -> chosen.add(position + item));
        latestDialogView(R.id.tv_ok).performClick();
        assertEquals(Arrays.asList("1b", "45"), chosen);
    }

    @Test
    public void timeDialogReturnsTheDateChosen() {
        List<Date> chosen = new ArrayList<>();
        Calendar date = Calendar.getInstance();
        date.set(2023, Calendar.MARCH, 14);
        // Returns the picker, so the test can move the wheel the way a user would.
        TimePickerView picker = DialogUtils.showYMDTimePop(screen, date, chosen::add);
        date.set(2021, Calendar.JULY, 2);
        // The picker starts on March 14, 2023, and this moves it to July 2, 2021, which OK must
        // report.
        picker.setDate(date);
        latestDialogView(R.id.tv_ok).performClick();
        Calendar result = Calendar.getInstance();
        result.setTime(chosen.get(0));
        // Calendar.MONTH is zero-based, so JULY is compared as the constant, not as 7.
        assertEquals(Arrays.asList(2021, Calendar.JULY, 2),
                Arrays.asList(result.get(Calendar.YEAR), result.get(Calendar.MONTH), result.get(Calendar.DAY_OF_MONTH)));
    }

    @Test
    public void choosingAPhotoChecksThePermissionItAskedFor() {
        // Shows an explanation dialog before any permission is requested.
        screen.choosePhoto();
        // The explanation first; its right button asks the system.
        latestDialogView(R.id.tv_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records the system's permission request as a started activity, with the
        // permission names in an extra.
        Intent request = shadowOf(screen).getNextStartedActivity();
        String[] asked = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // Granted in the settings page, the same permission lets the album open on return.
        shadowOf(screen.getApplication()).grantPermissions(asked);
        // Even with a cancelled result, the album is started once the permission is granted.
        screen.deliverResult(4098, Activity.RESULT_CANCELED, null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(Intent.ACTION_PICK, next.getAction());
    }

    @Test
    public void toastShowsText() {
        // The toast's view is a TextView that carries the text.
        XToastUtil.showErrorToast("Saved");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("Saved", ((TextView) toast.getView()).getText().toString());
    }
}
