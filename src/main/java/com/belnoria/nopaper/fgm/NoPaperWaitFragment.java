/*
 * Shows the list of items waiting for paperless sign-off and opens the sign screen for a tapped
 * item. The list is loaded from the deliverySet request on lazy load and on pull-to-refresh, and a
 * successful response replaces the adapter contents. The fragment is registered on the event bus
 * between onCreate and onDestroy, so a sign-success event can trigger a reload while it exists.
 * initData uses mRv from initView, and initEvent uses mAdapter from initData, so those three must
 * run in that order.
 */
package com.belnoria.nopaper.fgm;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoria.base.net.response.BaseResponseObserver;
import com.belnoria.base.net.response.Response;
import com.belnoria.base.widget.refresh.XSmartRefreshLayout;
import com.belnoria.nopaper.NoPaper;
import com.belnoria.nopaper.R;
import com.belnoria.nopaper.act.NoPaperSignActivity;
import com.belnoria.nopaper.adapter.NoPaperWaitRvAdapter;
import com.belnoria.nopaper.api.Api;
import com.belnoria.nopaper.common.utils.EmptyViewUtil;
import com.belnoria.nopaper.common.utils.EventBusUtils;
import com.belnoria.nopaper.entity.NoPagerSignSuccessEvent;
import com.belnoria.nopaper.entity.NoPaperEntity;

import java.util.List;

import me.zhouzhuo810.magpiex.ui.fgm.BaseFragment;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 无纸化签收-待签收Fragment
 */

public class NoPaperWaitFragment extends BaseFragment {
    /**
     * Created in initData with no data and filled only by requestData's response handler.
     */
    private NoPaperWaitRvAdapter mAdapter;
    private RecyclerView mRv;
    private XSmartRefreshLayout mRefresh;

    public static NoPaperWaitFragment newInstance() {
        Bundle args = new Bundle();
        NoPaperWaitFragment fragment = new NoPaperWaitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void requestData() {
        // The request has no paging parameter, so each response is taken as the whole list;
        // RxHelper.io_main delivers it on the main thread so the adapter can be updated directly.
        Api.getHTService().deliverySet("5")
                .compose(RxHelper.io_main())
                .subscribe(new BaseResponseObserver<List<NoPaperEntity>, Response<List<NoPaperEntity>>>(this,
                        getString(R.string.ht_response_error)) {
                    @Override
                    public int checkResponse(Response<List<NoPaperEntity>> response) {
                        // The shared checker's code is what dispose receives, so it decides
                        // whether the list is replaced.
                        return NoPaper.getResponseChecker().onCheck(response);
                    }

                    @Override
                    public void dispose(int code, List<NoPaperEntity> result) {
                        super.dispose(code, result);
                        // A code below 1, such as 0, leaves the rows already shown unchanged
                        // rather than clearing them.
                        if (code < 1) {
                            return;
                        }
                        mAdapter.setList(result);
                    }
                }.setLoadingView(mRefresh));
    }

    @Override
    public int getLayoutId() {
        return R.layout.ht_fgm_no_paper_wait;
    }

    @Override
    public void initData() {
        mAdapter = new NoPaperWaitRvAdapter(null);
        // The empty view is built against mRv, which must already be set by initView.
        mAdapter.setEmptyView(EmptyViewUtil.createEmptyView(getContext(), mRv));
        mRv.setAdapter(mAdapter);
    }

    @Override
    public void initEvent() {
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            List<NoPaperEntity> data = mAdapter.getData();
            // Guards against a stale position, for example a click arriving after setList has
            // shrunk the data.
            if (position < 0 || position >= data.size()) {
                return;
            }
            NoPaperEntity item = data.get(position);
            Intent intent = new Intent(getContext(), NoPaperSignActivity.class);
            intent.putExtra("vbeln", item.getVbeln());
            intent.putExtra("posnr", item.getPosnr());
            intent.putExtra("tpnum", item.getTpnum());
            intent.putExtra("tsnum", item.getTsnum());
            intent.putExtra("customerName", item.getName1());
            intent.putExtra("customerPhone", item.getContactPhone());
            startActWithIntent(intent);
        });

        // Refresh re-runs the same request; setLoadingView(mRefresh) ties the refresh indicator to
        // that request.
        mRefresh.setOnRefreshListener(refreshlayout -> requestData());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mRefresh = findViewById(R.id.refresh);
        mRv = rootView.findViewById(R.id.rv);

        // Load-more is disabled because each request returns the full list.
        mRefresh.setEnableLoadMore(false);

        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay paired with the unregister in onDestroy so the bus holds no reference after
        // the fragment is destroyed.
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onLazyLoadData() {
        super.onLazyLoadData();
        requestData();
    }

    /**
     * Delivered on the main thread, so the reload it starts may touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoPagerSignSuccessEvent(NoPagerSignSuccessEvent event) {
        refreshDataIfNeeded();
    }
}
