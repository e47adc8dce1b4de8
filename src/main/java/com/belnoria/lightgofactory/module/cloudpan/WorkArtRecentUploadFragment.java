/*
 * Shows a paged list of the company's recently uploaded work files and opens a detail screen
 * chosen by machine type when an entry is tapped. onLazyLoadData reads the company id and
 * cloud-pan password from the fragment arguments, empties the list and calls loadData.
 * Pull-to-refresh calls loadData again, and scrolling to the end calls loadMore. Both loaders
 * first fetch an encryption key, build two request parameters from it and the password, and then
 * request one page of uploads, so every page costs two calls. pageNum is the state they share:
 * loadData resets it to 1, and loadMore stores the page number the server reports back.
 */
package com.belnoria.lightgofactory.module.cloudpan;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.CloudPanRequestParams;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.module.cloudpan.entity.WorkArtRecentUploadEntity;
import com.belnoria.lightgofactory.ui.act.device.CFYCurWorkArtActivity;
import com.belnoria.lightgofactory.ui.act.device.CurWorkArtActivity;
import com.belnoria.lightgofactory.ui.act.device.YZJCurWorkArtActivity;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;

import api.ApiClient;
import observer.ApiObserver;

import java.util.List;

import me.zhouzhuo810.magpiex.utils.RxHelper;

import adapter.WorkArtRecentUploadAdapter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class WorkArtRecentUploadFragment extends GBaseFragment {
    private GSmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private WorkArtRecentUploadAdapter adapter;
    /**
     * Holds the last page loaded. loadData resets it to 1, and each successful loadMore overwrites
     * it with the server's page number.
     */
    private int pageNum;
    private String companyId;
    private String workPanPass;

    public static WorkArtRecentUploadFragment newInstance() {
        return new WorkArtRecentUploadFragment();
    }

    private void onRefresh(RefreshLayout refreshLaout) {
        loadData(false);
    }

    /**
     * The adapter parameter shadows the field, so the list is read through this.adapter, and
     * position indexes that list directly.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        WorkArtRecentUploadEntity workArtEntity = this.adapter.getData().get(position);
        Class<?> targetClass;
        // macType is compared as a string, so only "1", "2", "4" and "0" pick an activity. A null
        // or any other value only shows a toast and opens nothing.
        if ("1".equals(workArtEntity.getMacType())) {
            targetClass = CFYCurWorkArtActivity.class;
        } else if ("2".equals(workArtEntity.getMacType())) {
            targetClass = YZJCurWorkArtActivity.class;
        } else if ("4".equals(workArtEntity.getMacType())) {
            targetClass = KQCurWorkArtActivity.class;
        } else if ("0".equals(workArtEntity.getMacType())) {
            targetClass = CurWorkArtActivity.class;
        } else {
            XToastUtil.showNormalToast(getString(R.string.cur_work_type_unkown_hint));
            return;
        }
        // Both extras come from the tapped entry, and the target activity gets neither the company
        // id nor the password.
        Intent intent = new Intent(context, targetClass);
        intent.putExtra("backupId", workArtEntity.getBackupId());
        intent.putExtra("backupFileName", workArtEntity.getFileName());
        startActWithIntent(intent);
    }

    private void loadData(boolean showDialog) {
        // pageNum is reset before the request is sent, so it is 1 even if that request later
        // fails.
        pageNum = 1;
        ApiClient.getApi()
                .getEncryptKey()
                .flatMap(response -> {
                    // Only the first two elements of the built array are sent, after the page
                    // number, a null argument and the company id.
                    String[] params = CloudPanRequestParams.build(response, workPanPass);
                    return ApiClient.getApi().getRecentUploads(String.valueOf(pageNum), null, companyId, params[0], params[1]);
                })
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<WorkArtRecentUploadEntity>>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, List<WorkArtRecentUploadEntity> data) {
                        // A code below 1 leaves the current list as it was instead of clearing it.
                        if (code < 1) {
                            return;
                        }
                        // setList replaces the whole list, which drops any pages that loadMore had
                        // appended.
                        adapter.setList(data);
                    }
                }.setLoadingView(showDialog ? getString(R.string.please_wait) : refreshLayout));
    }

    private void loadMore() {
        ApiClient.getApi()
                .getEncryptKey()
                .flatMap(response -> {
                    String[] params = CloudPanRequestParams.build(response, workPanPass);
                    // pageNum is not changed before the request, so a failed load leaves it as it
                    // was and the next scroll asks for the same page again.
                    return ApiClient.getApi().getRecentUploads(String.valueOf(pageNum + 1), null, companyId, params[0], params[1]);
                })
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<WorkArtRecentUploadEntity>>(this, getString(R.string.response_error)) {
                    @Override
                    public void disposeLoadMore(int code, List<WorkArtRecentUploadEntity> data, int pages, int page) {
                        if (code < 1) {
                            return;
                        }
                        // keep the page number reported back by the server
                        pageNum = page;
                        // An empty or null page leaves the list unchanged, even though pageNum has
                        // already taken the server's value.
                        if (data != null && data.size() > 0) {
                            adapter.addData(data);
                        }
                    }
                }.setLoadingView(refreshLayout)
                        .setLoadMore(true)
                );
    }

    @Override
    public void initData() {
        // recyclerView comes from initView, so initView must run before this. The adapter starts
        // with no data and shows a centered empty view.
        adapter = new WorkArtRecentUploadAdapter(null);
        adapter.setEmptyView(ResourceUtil.createEmptyView(context, Gravity.CENTER));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        // The adapter is created in initData, so initData must run before these listeners are
        // registered.
        refreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        refreshLayout.setOnLoadMoreListener(refreshLayout -> loadMore());
        adapter.setOnItemClickListener(this::onItemClick);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fgm_work_art_recent_upload;
    }

    @Override
    public void onLazyLoadData() {
        // Without arguments, both values become null and are still sent with the requests.
        if (getArguments() != null) {
            companyId = getArguments().getString("selected_company_id");
            workPanPass = getArguments().getString("input_work_pan_pass");
        } else {
            companyId = null;
            workPanPass = null;
        }
        // The list is cleared first so that entries from an earlier company are not shown while
        // the first page loads.
        adapter.setList(null);
        loadData(true);
    }
}
