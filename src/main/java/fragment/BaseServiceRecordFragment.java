/*
 * Lists the service records in the state given by getState, with paging. A refresh loads page 1
 * and replaces the kept list; a load-more asks for page + 1 and appends, and page changes only
 * when a reply succeeds. Every loaded record is kept in records, and showRecords rebuilds the
 * shown list from it through the current keyword, so search and paging can happen in any order.
 * Subclasses choose the review button's text (0 for none) and whether the review revises an
 * earlier one. A review that returns RESULT_OK triggers a new refresh.
 */
package fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoria.base.widget.refresh.XSmartRefreshLayout;
import com.belnoria.repair.R;
import com.belnoria.repair.RepairDetailsActivity;
import com.belnoria.repair.RepairRemarkActivity;
import com.belnoria.repair.api.ApiManager;
import com.belnoria.repair.api.entity.response.RepairServiceEntity;
import com.belnoria.repair.util.ResourceUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.zhouzhuo810.magpiex.ui.fgm.BaseFragment;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import observer.ResponseObserver;

/**
 * One tab of the service records: the orders in one state, a page at a time (pull to reload,
 * scroll on for the next page). A row opens the order's details; where the tab offers a review,
 * its button opens the review screen, and a review sent reloads the tab. The search box of the
 * records screen narrows the rows loaded to those whose texts hold the words typed.
 */
public abstract class BaseServiceRecordFragment extends BaseFragment {

    /**
     * Request code for the review screen, checked in onActivityResult.
     */
    private static final int REQUEST_REMARK = 1;

    public XSmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public RecordAdapter adapter;

    /** Every record loaded, before the search narrows them. */
    private final List<RepairServiceEntity> records = new ArrayList<>();
    /**
     * Kept trimmed and lowercase, so matches can compare it with contains directly. An empty
     * keyword means no filter.
     */
    private String keyword = "";
    /**
     * The last page that loaded successfully; the next load-more asks for the one after it.
     */
    private int page = 1;

    /** The records' state: "0" in progress, "1" waiting for a review, "2" history. */
    protected abstract String getState();

    /** The text of the review button; 0 for a tab without one. */
    protected abstract int getRemarkTextRes();

    /** Whether the review screen revises the review given before. */
    protected boolean isReviseRemark() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ht_fgm_service_record;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.rv);
        adapter = new RecordAdapter(getRemarkTextRes());
        adapter.setEmptyView(ResourceUtils.createEmptyDataViewForRv(getContext(), Gravity.CENTER));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(this::loadFirstPage);
        refreshLayout.setOnLoadMoreListener(this::loadNextPage);
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    @Override
    protected void onLazyLoadData() {
        // The first load waits until the tab is first shown. autoRefresh runs the pull animation,
        // which calls loadFirstPage.
        refreshLayout.autoRefresh();
    }

    /** Shows only the records whose texts hold the keyword; an empty one shows them all. */
    public void search(String keyword) {
        // Both the keyword here and the texts in matches are lowercased with Locale.ROOT. For
        // example, "  AB12 " becomes "ab12", which matches the machine code "xAB123".
        this.keyword = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        // search can arrive before initView has built the adapter. The keyword is still stored and
        // applies from the first load on.
        if (adapter != null) {
            showRecords();
        }
    }

    private void loadFirstPage(RefreshLayout layout) {
        load(1);
    }

    private void loadNextPage(RefreshLayout layout) {
        load(page + 1);
    }

    private void load(int startCode) {
        // A startCode above 1 marks the request as a load-more for the observer.
        boolean loadMore = startCode > 1;
        ApiManager.getHTService().serviceRecord(startCode, getState())
                .compose(RxHelper.io_main())
                .subscribe(new ResponseObserver<List<RepairServiceEntity>>(this, getString(R.string.ht_response_error)) {
                    @Override
                    public void dispose(int responseCode, List<RepairServiceEntity> data) {
                        if (responseCode >= 1) {
                            // A refresh starts over: the kept records are dropped before page 1's
                            // rows are added, so a reload never duplicates rows.
                            page = 1;
                            records.clear();
                            addRecords(data);
                        }
                    }

                    @Override
                    public void disposeLoadMore(int responseCode, List<RepairServiceEntity> data, int generalPage, int currentPage) {
                        if (responseCode >= 1) {
                            // page advances only on success, so a failed page is asked for again
                            // on the next scroll. For example, with page 2 loaded a scroll asks
                            // for 3; if that fails, page stays 2 and the next scroll asks for 3
                            // again.
                            page = startCode;
                            addRecords(data);
                        }
                    }
                }.setLoadMore(loadMore).setLoadingView(refreshLayout));
    }

    private void addRecords(List<RepairServiceEntity> data) {
        if (data != null) {
            records.addAll(data);
        }
        showRecords();
    }

    private void showRecords() {
        // A new list is built each time, so filtering never removes anything from records and
        // clearing the keyword brings back every loaded row.
        List<RepairServiceEntity> shown = new ArrayList<>();
        for (RepairServiceEntity record : records) {
            if (matches(record)) {
                shown.add(record);
            }
        }
        adapter.setList(shown);
    }

    private boolean matches(RepairServiceEntity record) {
        if (keyword.isEmpty()) {
            return true;
        }
        // Null fields are skipped, and one field that holds the keyword is enough for a match.
        String[] texts = {record.getCaseID(), record.getCaseType(), record.getStatus(), record.getIndName(),
                record.getMachineEquipmentCode(), record.getDescription(), record.getMainPersonal(),
                record.getMainPhone(), record.getCreatedDate()};
        for (String text : texts) {
            if (text != null && text.toLowerCase(Locale.ROOT).contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private void onItemClick(BaseQuickAdapter<?, ?> a, View v, int position) {
        Intent intent = new Intent(getActivity(), RepairDetailsActivity.class);
        // getItem reads the shown, filtered list, so the position matches the row the user tapped.
        intent.putExtra(RepairDetailsActivity.RECORD_ID, adapter.getItem(position).getCaseID());
        startActWithIntent(intent);
    }

    /**
     * The only child view registered for clicks is the review button tv_remark.
     */
    private void onItemChildClick(BaseQuickAdapter<?, ?> a, View v, int position) {
        RepairServiceEntity record = adapter.getItem(position);
        Intent intent = new Intent(getActivity(), RepairRemarkActivity.class);
        intent.putExtra(RepairRemarkActivity.CASE_ID, record.getCaseID());
        intent.putExtra(RepairRemarkActivity.CASE_TYPE, record.getCaseType());
        intent.putExtra(RepairRemarkActivity.CASE_DESC, record.getDescription());
        intent.putExtra(RepairRemarkActivity.IS_REVISE, isReviseRemark());
        startActWithIntentForResult(intent, REQUEST_REMARK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a review sent back with RESULT_OK reloads the list; backing out of the review
        // screen leaves it as it is.
        if (requestCode == REQUEST_REMARK && resultCode == android.app.Activity.RESULT_OK) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * A record's row: kind and state, machine, description, contact and date, and the review
     * button where the tab has one.
     */
    public static class RecordAdapter extends BaseQuickAdapter<RepairServiceEntity, BaseViewHolder> {

        private final int remarkTextRes;

        public RecordAdapter(int remarkTextRes) {
            super(R.layout.ht_rv_item_service_record);
            this.remarkTextRes = remarkTextRes;
            addChildClickViewIds(R.id.tv_remark);
        }

        @Override
        protected void convert(BaseViewHolder holder, RepairServiceEntity item) {
            holder.setText(R.id.tv_case_type, item.getCaseType());
            holder.setText(R.id.tv_status, item.getStatus());
            holder.setText(R.id.tv_machine_no, item.getMachineEquipmentCode());
            holder.setText(R.id.tv_desc, item.getDescription());
            holder.setText(R.id.tv_contact, item.getMainPersonal());
            holder.setText(R.id.tv_created_date, item.getCreatedDate());
            // With 0 the button is gone and setText is skipped, since 0 is not a string resource.
            holder.setGone(R.id.tv_remark, remarkTextRes == 0);
            if (remarkTextRes != 0) {
                holder.setText(R.id.tv_remark, remarkTextRes);
            }
        }
    }
}
