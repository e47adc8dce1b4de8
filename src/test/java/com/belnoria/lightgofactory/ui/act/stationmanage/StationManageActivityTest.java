package com.belnoria.lightgofactory.ui.act.stationmanage;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoria.base.cache.ShadowDataCacheDao;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ui.act.ServerScreenTest;
import com.yanzhenjie.recyclerview.SwipeMenuView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.belnoria.base.cache.DataCacheDao", shadows = ShadowDataCacheDao.class)
public class StationManageActivityTest extends ServerScreenTest {

    @Test
    public void swipeDeleteRemovesTheStation() {
        answers.put("api/getUserPermission", ok("{\"userRole\":\"2\"}"));
        answers.put("api/getMainStations", ok("[{\"stationId\":\"s1\",\"stationCode\":\"A001\",\"stationName\":\"Hall 1\"},"
                + "{\"stationId\":\"s2\",\"stationCode\":\"A002\",\"stationName\":\"Hall 2\"}]"));
        StationManageActivity screen = Robolectric.buildActivity(StationManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StationManageActivity.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv);
        await(() -> list.getAdapter().getItemCount() == 3);

        // The delete button of the second row's swipe menu (its right-hand menu).
        ViewGroup secondRow = (ViewGroup) list.findViewHolderForAdapterPosition(1).itemView;
        SwipeMenuView rightMenu = (SwipeMenuView) secondRow.findViewById(R.id.swipe_right);
        rightMenu.getChildAt(0).performClick();
        clickInLatestDialog(screen.getString(android.R.string.ok));
        await(() -> list.getAdapter().getItemCount() == 2);

        assertEquals("stationId=s2", sent("api/deleteMainStation"));
        // The station left is the first one (plus the list's footer).
        assertEquals("Hall 1", ((android.widget.TextView) list.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.tv_name)).getText().toString());
    }
}
