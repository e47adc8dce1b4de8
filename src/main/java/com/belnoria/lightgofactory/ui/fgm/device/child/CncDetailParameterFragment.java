/*
 * Fetches a list of detailed CNC parameters for one device and shows it in a vertical RecyclerView
 * through CncDetailsParameterAdapter. The device id goes from newInstance through the arguments
 * into initData, and initView builds the refresh layout, list and adapter with no starting items.
 * Lazy loading and pull-to-refresh both call requestData, and a successful callback replaces the
 * adapter's whole list with the response.
 */
package com.belnoria.lightgofactory.ui.fgm.device.child;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.CncDetailsParametersEntity;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;

import api.ApiClient;

import observer.ApiObserver;

import java.util.List;

import me.zhouzhuo810.magpiex.utils.RxHelper;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import adapter.CncDetailsParameterAdapter;

/**
 * 描述：Cnc详细参数fragment
 */
public class CncDetailParameterFragment extends GBaseFragment {
    private GSmartRefreshLayout refreshLayout;

    private RecyclerView recyclerView;
    /**
     * Assigned only in initView; onLazyLoadData checks it to avoid requesting before the views
     * exist.
     */
    private CncDetailsParameterAdapter adapter;

    private String deviceId;

    /**
     * Pull-to-refresh reloads without the dialog, with the refresh layout as the loading view.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        requestData(false);
    }

    public static CncDetailParameterFragment newInstance(String deviceId) {
        CncDetailParameterFragment f = new CncDetailParameterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", deviceId);
        f.setArguments(bundle);
        return f;
    }

    /**
     * loadingDialog picks the loading view: the please-wait string when true, refreshLayout when
     * false. Both callers in this class pass false.
     */
    private void requestData(boolean loadingDialog) {
        ApiClient
                .getApi()
                .getCncDetailParameters(deviceId)
                .compose(RxHelper.io_main())
                .subscribe(
                        new ApiObserver<List<CncDetailsParametersEntity>>(this, getString(R.string.response_error)) {

                            @Override
                            public void dispose(int type, List<CncDetailsParametersEntity> entity) {
                                // A type below 1 leaves the current list on screen; otherwise the
                                // response is handed to setList as received, with no null check.
                                if (type < 1) {
                                    return;
                                }
                                adapter.setList(entity);
                            }
                        }.setLoadingView(loadingDialog ? getString(R.string.please_wait) : refreshLayout)
                );
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            deviceId = getArguments().getString("deviceId");
        }
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.rv);
        // The null list starts the adapter with no items until the first response arrives.
        adapter = new CncDetailsParameterAdapter(R.layout.rv_item_cnc_details_parameter, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onLazyLoadData() {
        // A null adapter means initView has not run yet, so no request is made.
        if (adapter == null) {
            return;
        }
        requestData(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fgm_cnc_details_parameter;
    }
}
