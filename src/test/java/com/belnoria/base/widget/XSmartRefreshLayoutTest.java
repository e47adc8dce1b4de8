/*
 * Builds an XSmartRefreshLayout with a Material header and a text view as content. It then starts
 * the refresh animation alone and checks that the layout is refreshing while the listener stays
 * silent. The no-more-data flag leaves the state unchanged, and finishing the refresh ends it. The
 * looper is idled after each step that posts work.
 */
package com.belnoria.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belnoria.base.widget.refresh.XSmartRefreshLayout;
import com.belnoria.base.widget.refresh.header.XMaterialHeader;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XSmartRefreshLayoutTest {

    @Test
    public void refreshAnimationRunsWithoutTheListener() {
        BaseScreen screen = Robolectric.buildActivity(BaseScreen.class).setup().get();
        // The layout, header and content are made in code, so no layout file is involved.
        XSmartRefreshLayout layout = new XSmartRefreshLayout(screen);
        XMaterialHeader header = new XMaterialHeader(screen);
        layout.setRefreshHeader(header);
        layout.setRefreshContent(new TextView(screen));
        List<String> refreshed = new ArrayList<>();
        layout.setOnRefreshListener(l -> refreshed.add("refresh"));
        screen.setContentView(layout);
        // The layout needs a measured size before the header can be pulled open.
        layout.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 800, 1200);

        // The header set here is the one the layout uses.
        assertSame(header, layout.getRefreshHeader());
        layout.autoRefreshAnimationOnly(0, false);
        // Idling runs the posted steps of the animation.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RefreshState.Refreshing, layout.getState());
        // The state is Refreshing, yet the refresh listener was never called.
        assertEquals(List.of(), refreshed);
        layout.justSetNoMoreData(true);
        // Marking no more data does not end a refresh in progress.
        assertEquals(RefreshState.Refreshing, layout.getState());
        layout.finishRefresh();
        // Finishing posts the closing steps, which only run once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(layout.isRefreshing());
    }
}
