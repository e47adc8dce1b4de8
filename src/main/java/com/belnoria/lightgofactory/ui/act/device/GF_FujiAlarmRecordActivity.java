/*
 * Lists the alarm records of one auxiliary machine, chosen by the auxiliaryId intent extra, in a
 * pull-to-refresh list that loads page by page. loadFirstPage fetches page 1 and replaces the
 * adapter rows. loadNextPage requests the page after pageIndex and appends it to the adapter's
 * list in place. pageIndex is the only paging state. Every successful first-page load resets it to
 * 1, and every accepted load-more advances it. Both requests use the same request tag.
 */
package com.belnoria.lightgofactory.ui.act.device;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.GetAlarmRecordAuxiliaryMacEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;

import api.ApiClient;
import observer.ApiObserver;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import adapters.AlarmRecordAdapter;

public class GF_FujiAlarmRecordActivity extends GBaseActivity {

    private TitleBar titleBar;
    private RecyclerView recyclerView;
    private GSmartRefreshLayout refreshLayout;
    private LinearLayout noDataView;

    private AlarmRecordAdapter adapter;
    /**
     * Last page shown. It starts at 1 and is changed only inside the response callbacks.
     */
    private int pageIndex = 1;
    private String auxiliaryId;

    @Override
    public int getLayoutId() {
        return R.layout.gf_activity_fu_ji_alarm_record;
    }

    @Override
    public void initData() {
        auxiliaryId = getIntent().getStringExtra("auxiliaryId");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no rows; loadFirstPage fills it when the first response arrives.
        adapter = new AlarmRecordAdapter(this, null);
        recyclerView.setAdapter(adapter);
        // The first load shows the please-wait loading text instead of the refresh layout's
        // indicator.
        loadFirstPage(true);
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener((v) -> closeAct());
        refreshLayout.setOnRefreshListener((refreshLayout) -> onRefresh(refreshLayout));
        refreshLayout.setOnLoadMoreListener((refreshLayout) -> onLoadMore(refreshLayout));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        refreshLayout = (GSmartRefreshLayout) findViewById(R.id.refresh);
        noDataView = (LinearLayout) findViewById(R.id.ll_no_data);
    }

    /**
     * 加载第一页
     */
    private void loadFirstPage(boolean hasLoading) {
        // Always asks for page 1, passed as a string, whatever pageIndex holds. hasLoading chooses
        // between the please-wait text and the refresh layout as the loading view.
        ApiClient.getApi().getAlarmRecordAuxiliaryMac(String.valueOf(1), auxiliaryId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<GetAlarmRecordAuxiliaryMacEntity>>(this, getString(R.string.response_error)) {

                    @Override
                    public void dispose(int baseCode, List<GetAlarmRecordAuxiliaryMacEntity> data) {
                        super.dispose(baseCode, data);
                        if (baseCode < 1) { //服务器返回非1则处理错误，返回
                            return;
                        }
                        // Paging restarts here, so a later load-more asks for page 2 even if
                        // several pages had been appended before this refresh.
                        pageIndex = 1;
                        // An empty first page clears the adapter and shows the empty view.
                        if (data == null || data.size() == 0) {
                            adapter.updateAll(new ArrayList<>());
                            noDataView.setVisibility(View.VISIBLE);
                            return;
                        }
                        noDataView.setVisibility(View.GONE);
                        adapter.updateAll(data);
                    }
                }.setLoadingView(hasLoading ? getString(R.string.please_wait) : refreshLayout)
                        .setRequestTag("getAlarmRecordAuxiliaryMac")
                );
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        // A pull-to-refresh reloads page 1 and uses the refresh layout as its loading view rather
        // than the please-wait text.
        loadFirstPage(false);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        loadNextPage();
    }

    /**
     * 加载下一页
     */
    private void loadNextPage() {
        // Example: after pages 1 to 3 are shown, pageIndex is 3, so page 4 is requested.
        int nextPQ = pageIndex + 1;
        ApiClient.getApi().getAlarmRecordAuxiliaryMac(String.valueOf(nextPQ), auxiliaryId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<GetAlarmRecordAuxiliaryMacEntity>>(this, getString(R.string.response_error)) {

                    @Override
                    public void disposeLoadMore(int pageSize, List<GetAlarmRecordAuxiliaryMacEntity> data, int pageQ, int nextPQ) {
                        super.disposeLoadMore(pageSize, data, pageQ, nextPQ);
                        if (pageSize < 1) { //服务器返回非1则处理错误，返回
                            return;
                        }
                        // pageIndex takes the next-page number passed to the callback, which
                        // shadows the local nextPQ above. A response below 1 returns first and
                        // leaves pageIndex unchanged, so the same page is requested again next
                        // time.
                        pageIndex = nextPQ;
                        if (data == null) { //数据为null返回
                            return;
                        }
                        // Rows are appended to the adapter's own list and the whole list is
                        // redrawn. If the adapter holds no list, the new rows are dropped, but
                        // pageIndex has still advanced.
                        List<GetAlarmRecordAuxiliaryMacEntity> oldData = adapter.getData();
                        if (oldData != null) {
                            oldData.addAll(data);
                        }
                        adapter.notifyDataSetChanged();

                    }
                }.setLoadingView(refreshLayout)
                        .setLoadMore(true)
                        .setRequestTag("getAlarmRecordAuxiliaryMac")
                );

    }

}
