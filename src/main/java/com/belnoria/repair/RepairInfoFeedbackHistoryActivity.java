/*
 * Lists the user's past feedback records in a pull-to-refresh list and opens the details screen
 * for a tapped record. initData is empty because autoRefresh in initEvent triggers the first load.
 * Each refresh calls historicalFeedbackInfo and subscribes a HistoryFeedbackObserver, built with
 * this activity and given refreshLayout as its loading view. Item taps read the adapter's current
 * data and pass the chosen entity as a Parcelable extra under the details screen's DATA key.
 */
package com.belnoria.repair;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import observer.HistoryFeedbackObserver;

import adapter.HistoryFeedbackAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnoria.base.widget.XBaseActivity;
import com.belnoria.base.widget.refresh.XSmartRefreshLayout;
import com.belnoria.repair.api.ApiManager;
import com.belnoria.repair.api.entity.response.HistoryFeedbackRecordEntity;
import com.belnoria.repair.util.ResourceUtils;

import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 历史反馈
 */
public class RepairInfoFeedbackHistoryActivity extends XBaseActivity {

    public TitleBar titleBar;
    public RecyclerView recyclerView;
    public XSmartRefreshLayout refreshLayout;

    /**
     * 历史反馈适配器
     */
    public HistoryFeedbackAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.ht_activity_repair_info_feedback_history;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(this::onBackClick);
        // Every pull calls loadHistory, which starts a new request each time.
        refreshLayout.setOnRefreshListener(this::loadHistory);
        // adapter is created in initView, so initView must run before initEvent.
        adapter.setOnItemClickListener(this::onItemClick);
        // Called after the refresh listener is set, so the automatic refresh reaches loadHistory
        // and fills the list on entry.
        refreshLayout.autoRefresh();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        recyclerView = findViewById(R.id.rv);
        refreshLayout = findViewById(R.id.refresh);

        adapter = new HistoryFeedbackAdapter();
        // BaseQuickAdapter shows this centered view while the list has no items.
        adapter.setEmptyView(ResourceUtils.createEmptyDataViewForRv(mContext,
                Gravity.CENTER));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

    }

    /**
     * 列表item点击
     *
     * @param adapter  适配器
     * @param view     视图
     * @param position position
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the field through this.adapter because the parameter of the same name shadows it.
        List<HistoryFeedbackRecordEntity> data = this.adapter.getData();

        // Ignores a position outside the current data; for example, position 3 with 3 items opens
        // nothing.
        if ((position >= 0) && (position < data.size())) {
            HistoryFeedbackRecordEntity entity = data.get(position);

            // 反馈记录详情
            Intent intent = new Intent(this, RepairInfoFeedbackDetailsActivity.class);
            // The details screen reads this entity back with getParcelableExtra under the same
            // key.
            intent.putExtra(RepairInfoFeedbackDetailsActivity.DATA, entity);
            startActWithIntent(intent);
        }
    }

    /* -----------------------  网络请求  -------------------------------*/
    /**
     * 加载反馈历史记录
     *
     * @param layout SmartLayout
     */
    private void loadHistory(RefreshLayout layout) {
        // The error string is passed to the observer. Both success and failure handling live in
        // HistoryFeedbackObserver.
        ApiManager.getHTService().historicalFeedbackInfo()
                .compose(RxHelper.io_main())
                .subscribe(new HistoryFeedbackObserver(this,
                        this, getString(R.string.ht_response_error))
                        .setLoadingView(refreshLayout)
                );
    }
    /* ---------------------------------------------------------------*/

    /* ------------------------ 视图点击 ---------------------------------*/
    private void onBackClick(View v) {
        closeAct();
    }
    /* --------------------------------------------------------------*/
}
