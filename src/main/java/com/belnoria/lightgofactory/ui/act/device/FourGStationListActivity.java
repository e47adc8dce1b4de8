/*
 * Lists the 4G slave stations from one server request in a pull-to-refresh list with load-more
 * turned off. initView binds the views and sets the layout manager. initData sets the title,
 * creates the adapter with an empty view and makes the first request with a please-wait message.
 * Pull-to-refresh repeats the same request, using the refresh layout as its only loading
 * indicator.
 */
package com.belnoria.lightgofactory.ui.act.device;

import android.os.Bundle;
import android.view.Gravity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.data.api.entity.SalveStationEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;

import api.ApiClient;
import observer.ApiObserver;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import adapter.SalveStationAdapter;

import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

/**
 * 4G 从站列表
 */
public class FourGStationListActivity extends GBaseActivity {

    private TitleBar titleBar;
    private GSmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SalveStationAdapter stationAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_salve_station_list;
    }

    @Override
    public void initData() {
        titleBar.getTvTitle().setText(getString(R.string.station_title_4g));
        // The adapter starts with no list; data arrives only through setList in loadStations.
        stationAdapter = new SalveStationAdapter(null, true);
        stationAdapter.setEmptyView(ResourceUtil.createEmptyView(mContext, Gravity.CENTER));
        recyclerView.setAdapter(stationAdapter);
        loadStations(true);
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> closeAct());
        refreshLayout.setOnRefreshListener(this::onRefresh);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.rv);
        // Load-more is off because the whole station list comes back in one response.
        refreshLayout.setEnableLoadMore(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadStations(false);
    }

    /**
     * true shows a please-wait message, for the first load; false uses the refresh layout's own
     * indicator, for pull-to-refresh.
     */
    private void loadStations(boolean loading) {
        ApiClient.getApi().getFourGStationList()
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<SalveStationEntity>>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int globalCode, List<SalveStationEntity> salveStationEntities) {
                        // On failure (globalCode below 1) the list already shown is left as it is.
                        if (globalCode < 1) {
                            return;
                        }
                        // The response replaces the whole list rather than appending to it.
                        stationAdapter.setList(salveStationEntities);
                    }
                }.setLoadingView(loading ? getString(R.string.please_wait) : refreshLayout));
    }
}
