/*
 * One Robolectric test checks paging on the parameter-change screen. The server queues two answers
 * for "getParamModifyRecords": a first page with two rows and a second page with one, both
 * claiming three pages in all. After the first load the test checks that the request asked for
 * page 1 of device "d7". It then waits for the refresh to go idle, triggers load-more, and checks
 * that page 2 was requested and its row was appended third.
 */
package com.belnoria.lightgofactory.module.paramedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoria.base.cache.ShadowDataCacheDao;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ReportsTestServer;
import com.belnoria.lightgofactory.module.paramedit.entity.ParamModifyRecordEntity;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Parameter changes come a page at a time; loading more asks for the next page and adds it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.belnoria.base.cache.DataCacheDao", shadows = ShadowDataCacheDao.class)
public class ParameterChangeTest {

    @Rule
    public final ReportsTestServer server = new ReportsTestServer();

    /**
     * Builds a whole response body. For example, page(2, "IMM-3") gives
     * {"code":"1","currentPage":2,"generalPage":3,"data":[{"platformNumber":"IMM-3",...}]}, and
     * with generalPage at 3 the screen still sees more pages.
     */
    private static String page(int page, String... platforms) {
        StringBuilder data = new StringBuilder("[");
        for (String platform : platforms) {
            // A comma goes in only once the builder holds more than its opening bracket, so the
            // first row has none.
            data.append(data.length() > 1 ? "," : "").append("{\"platformNumber\":\"").append(platform)
                    .append("\",\"modifyInformation\":\"Injection speed 40 to 45\"}");
        }
        return "{\"code\":\"1\",\"currentPage\":" + page + ",\"generalPage\":3,\"data\":" + data + "]}";
    }

    @Test
    public void loadingMoreAddsTheNextPage() throws Exception {
        // The test relies on the first request getting page 1 and the next getting page 2.
        server.answerBody("getParamModifyRecords", page(1, "IMM-1", "IMM-2"))
                .answerBody("getParamModifyRecords", page(2, "IMM-3"));
        ParameterChangeActivity activity = Robolectric.buildActivity(ParameterChangeActivity.class,
                new Intent().putExtra("deviceId", "d7")).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.rv_parameter_change);
        ReportsTestServer.await(() -> list.getAdapter().getItemCount() == 2);
        // The trailing "&" requires further fields after deviceId, and the prefix fixes the order
        // pageIndex, deviceId.
        assertTrue(server.lastBody("getParamModifyRecords").startsWith("pageIndex=1&deviceId=d7&"));

        GSmartRefreshLayout refresh = activity.findViewById(R.id.refresh);
        // Load-more only starts from the idle state, so the first refresh must have finished.
        ReportsTestServer.await(() -> refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
        ReportsTestServer.await(() -> list.getAdapter().getItemCount() == 3);

        assertTrue(server.lastBody("getParamModifyRecords").startsWith("pageIndex=2&deviceId=d7&"));
        @SuppressWarnings("unchecked")
        List<ParamModifyRecordEntity> rows = ((com.chad.library.adapter.base.BaseQuickAdapter<ParamModifyRecordEntity, ?>)
                list.getAdapter()).getData();
        // Index 2 is the third row, which proves page 2 was added after page 1's two rows rather
        // than replacing them.
        assertEquals("IMM-3", rows.get(2).getPlatformNumber());
    }
}
