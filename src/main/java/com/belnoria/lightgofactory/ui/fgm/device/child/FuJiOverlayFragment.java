/*
 * newInstance puts macId into the arguments, initData reads it back, and onLazyLoadData or a pull
 * calls loadOverview. A successful answer replaces the adapter's whole list through setList.
 * OverviewAdapter then binds each item by joining its info rows into one text block under the
 * name. The adapter is created in initView, so it exists before any answer arrives.
 */
package com.belnoria.lightgofactory.ui.fgm.device.child;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.GetAnOverviewAuxiliariesEntity;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import api.ApiClient;
import me.zhouzhuo810.magpiex.utils.RxHelper;
import observer.ApiObserver;

/**
 * The overview tab of a device's auxiliary machines: each auxiliary with its name and the
 * title and content rows the server gives for it. Pull to load again.
 */
public class FuJiOverlayFragment extends GBaseFragment {

    private GSmartRefreshLayout refreshLayout;
    private OverviewAdapter adapter;
    private String macId;

    public static FuJiOverlayFragment newInstance(String macId) {
        FuJiOverlayFragment fragment = new FuJiOverlayFragment();
        Bundle args = new Bundle();
        args.putString("macId", macId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fgm_fuji_overlay;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        refreshLayout = findViewById(R.id.refresh);
        // Only pull-to-refresh is used; the overview arrives as one list with no further pages.
        refreshLayout.setEnableLoadMore(false);
        RecyclerView recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new OverviewAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Without arguments macId stays null and is sent to the request as null.
        if (getArguments() != null) {
            macId = getArguments().getString("macId");
        }
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(layout -> loadOverview());
    }

    @Override
    protected void onLazyLoadData() {
        loadOverview();
    }

    private void loadOverview() {
        ApiClient.getApi()
                .getAnOverviewAuxiliaries(macId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<GetAnOverviewAuxiliariesEntity>>(this,
                        getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, List<GetAnOverviewAuxiliariesEntity> data) {
                        // A failure code returns before setList, so the list shown before stays.
                        if (code < 1) {
                            return;
                        }
                        adapter.setList(data);
                    }
                }.setLoadingView(refreshLayout));
    }

    /**
     * An auxiliary of the overview: its name over its title: content rows.
     */
    private static class OverviewAdapter extends BaseQuickAdapter<GetAnOverviewAuxiliariesEntity, BaseViewHolder> {

        /**
         * A single item layout is used for every auxiliary; there are no other item types.
         */
        OverviewAdapter() {
            super(R.layout.rv_item_fuji_overlay);
        }

        @Override
        protected void convert(BaseViewHolder holder, GetAnOverviewAuxiliariesEntity item) {
            StringBuilder info = new StringBuilder();
            if (item.getAuxiliaryInfo() != null) {
                for (GetAnOverviewAuxiliariesEntity.AuxiliaryInfoEntity row : item.getAuxiliaryInfo()) {
                    // The newline goes before every row except the first, so rows ("Temp", "80")
                    // and ("Flow", "5") give "Temp: 80\nFlow: 5" with no trailing newline.
                    if (info.length() > 0) {
                        info.append('\n');
                    }
                    // StringBuilder appends a null String as the text "null", so a missing title
                    // or content shows that way.
                    info.append(row.getTitle()).append(": ").append(row.getContent());
                }
            }
            // An item without info rows gets empty text, which clears any text a recycled view
            // still holds.
            holder.setText(R.id.tv_name, item.getAuxiliaryName())
                    .setText(R.id.tv_info, info);
        }
    }
}
