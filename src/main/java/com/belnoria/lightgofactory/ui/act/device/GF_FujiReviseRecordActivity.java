/*
 * Lists the parameter-modification records of one auxiliary machine, chosen by the auxiliaryId
 * intent extra, with pull-to-refresh and load-more paging. loadFirstPage fetches page 1, resets
 * pageIndex and passes the rows to showRecordList. showRecordList either empties the list and
 * shows the no-data view, or replaces all rows. loadNextPage asks for the page after pageIndex and
 * appends its rows to the adapter's list in place. Every request, including the first, uses the
 * refresh layout as its loading view.
 */
package com.belnoria.lightgofactory.ui.act.device;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.GetModifyRecordAuxiliaryMacParameterEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;

import api.ApiClient;
import observer.ApiObserver;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import adapters.ReviseRecordAdapter;

public class GF_FujiReviseRecordActivity extends GBaseActivity {

    private TitleBar titleBar;
    private RecyclerView recyclerView;
    private GSmartRefreshLayout refreshLayout;
    private LinearLayout noDataView;
    private ReviseRecordAdapter adapter;

    private String auxiliaryId;
    /**
     * Last page shown; it is page 1 after any successful first load.
     */
    private int pageIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.gf_activity_fu_ji_revise_record;
    }

    @Override
    public void initData() {
        auxiliaryId = getIntent().getStringExtra("auxiliaryId");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created with no rows and must exist before loadFirstPage, because the
        // response callbacks read and update it.
        adapter = new ReviseRecordAdapter(this, null);
        recyclerView.setAdapter(adapter);
        loadFirstPage();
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
    private void loadFirstPage() {
        // Page 1 is requested as a string, whatever pageIndex holds.
        ApiClient.getApi().getModifyRecordAuxiliaryMacParameter(String.valueOf(1), auxiliaryId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<GetModifyRecordAuxiliaryMacParameterEntity>>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int baseCode, List<GetModifyRecordAuxiliaryMacParameterEntity> data) {
                        if (baseCode < 1) { //服务器返回非1则处理错误，返回
                            return;
                        }
                        // Resetting pageIndex makes load-more ask for page 2 again after a
                        // refresh.
                        pageIndex = 1;
                        showRecordList(data);
                    }
                }.setLoadingView(refreshLayout)
                        .setRequestTag("getModifyRecordAuxiliaryMacParameter")
                );
    }

    /**
     * Null or empty data shows the empty view and clears the adapter rows. Otherwise it hides
     * the empty view and replaces all rows.
     */
    private void showRecordList(List<GetModifyRecordAuxiliaryMacParameterEntity> data) {
        if (data == null || data.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            // The adapter's current list is emptied in place and then redrawn. If the adapter
            // holds no list, only the redraw happens.
            List<GetModifyRecordAuxiliaryMacParameterEntity> oldData = adapter.getData();
            if (oldData != null) {
                oldData.clear();
            }
            adapter.notifyDataSetChanged();
            return;
        }
        noDataView.setVisibility(View.GONE);
        adapter.updateAll(data);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        // Refresh reuses the first-page load, so on success it also resets pageIndex to 1.
        loadFirstPage();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        loadNextPage();
    }

    /**
     * 加载下一页
     */
    private void loadNextPage() {
        // Example: with pageIndex 2 the request asks for page "3".
        int nextPQ = pageIndex + 1;
        ApiClient.getApi().getModifyRecordAuxiliaryMacParameter(String.valueOf(nextPQ), auxiliaryId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<GetModifyRecordAuxiliaryMacParameterEntity>>(this, getString(R.string.response_error)) {

                    @Override
                    public void disposeLoadMore(int pageSize, List<GetModifyRecordAuxiliaryMacParameterEntity> data, int pageQ, int nextPQ) {
                        super.disposeLoadMore(pageSize, data, pageQ, nextPQ);
                        // pageIndex takes the next-page number passed to the callback, which
                        // shadows the local nextPQ, before the rows are examined.
                        pageIndex = nextPQ;
                        List<GetModifyRecordAuxiliaryMacParameterEntity> oldData = adapter.getData();
                        // Rows are appended only when both the adapter list and the new page
                        // exist; the list is redrawn either way.
                        if (oldData != null && data != null) {
                            oldData.addAll(data);
                        }
                        adapter.notifyDataSetChanged();

                    }
                }.setLoadingView(refreshLayout)
                        .setLoadMore(true)
                        .setRequestTag("getModifyRecordAuxiliaryMacParameter")
                );
    }


}
