/*
 * Shows the salve stations for the station id passed in the launching intent, fetched through
 * ApiClient and rendered by a SalveStationAdapter inside a pull-to-refresh list. initData and
 * initEvent use the views bound in initView, so initView must run first. The first load and every
 * pull refresh both go through loadStations, which differ only in the loading view handed to the
 * observer.
 */
package com.belnoria.lightgofactory.ui.act.device;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.data.api.entity.SalveStationEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;

import java.util.List;

import api.ApiClient;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import observer.ApiObserver;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import adapter.SalveStationAdapter;

public class SalveStationListActivity extends GBaseActivity {

    private TitleBar titleBar;
    private GSmartRefreshLayout refreshLayout;
    private RecyclerView stationList;
    private SalveStationAdapter adapter;
    private String stationId;

    /**
     * Pull-to-refresh handler; the layout argument is unused because loadStations(false) already
     * passes the field refreshLayout to the observer as its loading view.
     */
    private void refreshStations(RefreshLayout refreshLayout) {
        loadStations(false);
    }

    /**
     * When newLoadingView is true the observer gets the please-wait text as its loading view,
     * otherwise the refresh layout, so a first load and a pull refresh show different progress.
     */
    private void loadStations(boolean newLoadingView) {
        ApiClient.getApi().getSalveStations(stationId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<SalveStationEntity>>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int resultCode, List<SalveStationEntity> data) {
                        // A result code below 1 leaves the current list untouched, so a failed
                        // refresh keeps the rows already shown.
                        if (resultCode < 1) {
                            return;
                        }
                        adapter.setList(data);
                    }
                }.setLoadingView(newLoadingView ? getString(R.string.please_wait) : refreshLayout));
    }

    @Override
    public void initData() {
        String stationName = getIntent().getStringExtra("station_name");
        if (TextUtils.isEmpty(stationName)) {
            titleBar.getTvTitle().setText(getString(R.string.salve_station_list));
        } else {
            titleBar.getTvTitle().setText(String.format(getString(R.string.salve_station_title), stationName));
        }

        // Passed unchanged to the request, so a missing extra sends null as the station id.
        stationId = getIntent().getStringExtra("station_id");
        // Starts with no data; the empty view set next is what shows until a successful load fills
        // the list.
        adapter = new SalveStationAdapter(null);
        adapter.setEmptyView(ResourceUtil.createEmptyView(context, Gravity.CENTER));
        stationList.setAdapter(adapter);

        loadStations(true);
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> closeAct());
        refreshLayout.setOnRefreshListener(refreshLayout -> refreshStations(refreshLayout));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        refreshLayout = findViewById(R.id.refresh);
        stationList = findViewById(R.id.rv);

        refreshLayout.setEnableLoadMore(false);
        stationList.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_salve_station_list;
    }

}
