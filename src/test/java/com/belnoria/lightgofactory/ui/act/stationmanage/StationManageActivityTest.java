/*
 * Checks the station-management screens against canned answers held in ServerScreenTest's answers
 * map, keyed by API path. The tests cover three flows. A swipe-menu delete sends the station's id
 * and removes its row. The title bar's add button and the virtual-station row start their screens.
 * The detail screen's edit button toggles to save, and a picked photo shows in the picture box.
 */
package com.belnoria.lightgofactory.ui.act.stationmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoria.base.cache.ShadowDataCacheDao;
import com.belnoria.base.uri.Uri;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ui.act.ServerScreenTest;
import com.yanzhenjie.recyclerview.SwipeMenuView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;

/**
 * Uses the ServerScreenTest helpers ok, await, sent, find and clickInLatestDialog, with the
 * DataCacheDao shadow keeping caching in memory.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.belnoria.base.cache.DataCacheDao", shadows = ShadowDataCacheDao.class)
public class StationManageActivityTest extends ServerScreenTest {

    @Test
    public void swipeDeleteRemovesTheStation() {
        // Answers are registered before the screen is built, so its first requests find them.
        answers.put("api/getUserPermission", ok("{\"userRole\":\"2\"}"));
        answers.put("api/getMainStations", ok("[{\"stationId\":\"s1\",\"stationCode\":\"A001\",\"stationName\":\"Hall 1\"},"
                + "{\"stationId\":\"s2\",\"stationCode\":\"A002\",\"stationName\":\"Hall 2\"}]"));
        StationManageActivity screen = Robolectric.buildActivity(StationManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StationManageActivity.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv);
        // Three items are the two stations plus the list's footer.
        await(() -> list.getAdapter().getItemCount() == 3);

        // The delete button of the second row's swipe menu (its right-hand menu).
        ViewGroup secondRow = (ViewGroup) list.findViewHolderForAdapterPosition(1).itemView;
        SwipeMenuView rightMenu = (SwipeMenuView) secondRow.findViewById(R.id.swipe_right);
        // The delete button asks for confirmation, answered here with the dialog button labelled
        // with the platform's OK string.
        rightMenu.getChildAt(0).performClick();
        clickInLatestDialog(screen.getString(android.R.string.ok));
        // The count drops to two: one station plus the footer.
        await(() -> list.getAdapter().getItemCount() == 2);

        // The deleted station is identified by its stationId, s2 for the second row.
        assertEquals("stationId=s2", sent("api/deleteMainStation"));
        // The station left is the first one (plus the list's footer).
        assertEquals("Hall 1", ((android.widget.TextView) list.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void theAddButtonAndTheVirtualStationOpenTheirScreens() {
        answers.put("api/getUserPermission", ok("{\"userRole\":\"2\"}"));
        // isFourG true is the answer under which the virtual-station row is expected to appear.
        answers.put("api/existFourGMainStation", ok("{\"isFourG\":true}"));
        StationManageActivity screen = Robolectric.buildActivity(StationManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StationManageActivity.class)
                        .putExtra("isFromFunction", true)).setup().get();
        TitleBar titleBar = screen.findViewById(R.id.titleBar);
        // The title bar shows the station-management title and an icon on its right.
        assertEquals(screen.getString(R.string.station_manage_text), titleBar.getTvTitle().getText().toString());
        assertNotNull(titleBar.getIvRight().getDrawable());
        // The add button starts its screen for a result, so it is read with
        // getNextStartedActivityForResult.
        titleBar.getLlRight().performClick();
        assertEquals(AddMainStationActivity.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());

        View virtualStation = screen.findViewById(R.id.rl_virtuality_station);
        // Waits until the request has been sent and the row is actually shown, then finds its
        // label inside that row.
        await(() -> sent("api/existFourGMainStation") != null && virtualStation.isShown());
        assertNotNull(find(virtualStation, screen.getString(R.string.virtuality_station_text)));
        virtualStation.performClick();
        assertEquals(VirtualityMainStationDetailsActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editShowsAndAPickedPhotoShowsInTheBox() throws Exception {
        // The detail screen is opened for station code s1 with a name and number answered.
        answers.put("api/getMainStationDetail", ok("{\"stationName\":\"Hall 1\",\"mainStationNo\":\"A001\"}"));
        MainStationDetailActivity screen = Robolectric.buildActivity(MainStationDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainStationDetailActivity.class)
                        .putExtra("stationCode", "s1")).setup().get();
        TitleBar titleBar = screen.findViewById(R.id.title_bar);
        assertEquals(screen.getString(R.string.edit_text), titleBar.getTvRight().getText().toString());
        // One click on the right-hand text switches it from edit to save.
        titleBar.getLlRight().performClick();
        assertEquals(screen.getString(R.string.save_text), titleBar.getTvRight().getText().toString());

        // A photo picked from the album: a small picture file, handed over as a file Uri.
        File photo = new File(screen.getCacheDir(), "station.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 40 ARGB bitmap written as PNG gives a real, decodable picture file.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Calls the screen's photo callback directly with the project's own Uri, built from a file
        // path, skipping the album picker.
        screen.onPhotoChosen(Uri.fromFile(photo.getPath()));
        RecyclerView box = screen.findViewById(R.id.zib_pic);
        // Waits until the box's first cell holds an ImageView showing a BitmapDrawable with
        // non-zero width and height, meaning the picture was decoded, bound and laid out.
        await(() -> {
            RecyclerView.ViewHolder cell = box.findViewHolderForAdapterPosition(0);
            ImageView picture = cell == null ? null : cell.itemView.findViewById(R.id.iv_pic);
            return picture != null && picture.getDrawable() instanceof BitmapDrawable
                    && picture.getWidth() > 0 && picture.getHeight() > 0;
        });
    }
}
