/*
 * Shows one device's files as a paged list, with the device name, company, device id and entered
 * pass taken from the starting intent. Each list request first fetches an encryption key, then
 * turns the key and the pass into two tokens with CloudPanRequestParams.build and sends them with
 * the page request. A first load or pull-to-refresh resets to page 1 and replaces the list, while
 * load-more asks for the page after pageNum and appends to it. Tapping a row opens a detail screen
 * chosen by the row's machine type. initView must run before initData, which uses title_bar and
 * rv, and initData before initEvent, which uses the adapter.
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
import com.belnoria.lightgofactory.data.api.entity.Response;
import com.belnoria.lightgofactory.module.cloudpan.entity.WorkArtRecentUploadEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.act.device.CFYCurWorkArtActivity;
import com.belnoria.lightgofactory.ui.act.device.CurWorkArtActivity;
import com.belnoria.lightgofactory.ui.act.device.YZJCurWorkArtActivity;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;

import java.util.List;

import api.ApiClient;
import observer.ApiObserver;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import adapter.WorkArtRecentUploadAdapter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import io.reactivex.rxjava3.core.ObservableSource;

/**
 * 工艺设备文件
 */
public class WorkArtDeviceFileActivity extends GBaseActivity {
    private TitleBar title_bar;
    private GSmartRefreshLayout refresh;
    private RecyclerView rv;
    private WorkArtRecentUploadAdapter deviceFileAdapter;

    /**
     * The device id, company id and pass are read once in initData and reused by every page
     * request.
     */
    private String deviceId;
    private String companyId;
    private String workPanPass;
    /**
     * The last page shown: loadFirstPage sets it to 1, and only a successful load-more moves it
     * on, to the page number that disposeLoadMore receives.
     */
    private int pageNum;

    @Override
    public int getLayoutId() {
        return R.layout.activity_work_art_person_or_device_file;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String name = intent.getStringExtra("selected_device_name");
        title_bar.getTvTitle().setText(name);
        companyId = intent.getStringExtra("selected_company_id");
        deviceId = intent.getStringExtra("selected_device");
        workPanPass = intent.getStringExtra("input_work_pan_pass");
        deviceFileAdapter = new WorkArtRecentUploadAdapter(null);
        deviceFileAdapter.setEmptyView(ResourceUtil.createEmptyView(this, Gravity.CENTER));
        rv.setAdapter(deviceFileAdapter);
        loadFirstPage(true);
    }

    @Override
    public void initEvent() {
        title_bar.getLlLeft().setOnClickListener(v -> closeAct());
        deviceFileAdapter.setOnItemClickListener(this::openFileDetail);
        refresh.setOnRefreshListener(this::onRefresh);
        refresh.setOnLoadMoreListener(this::onLoadMore);
    }

    @Override
    public void loadMoreData(String... args) {
        super.loadMoreData(args);
        // Every page asks for a fresh key first, and flatMap sends the file request only after the
        // key response arrives.
        ApiClient.getApi().getEncryptKey()
                .flatMap(this::requestNextPage)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<WorkArtRecentUploadEntity>>(this, getString(R.string.response_error)) {
                    @Override
                    public void disposeLoadMore(int code, List<WorkArtRecentUploadEntity> data, int count, int pageNum) {
                        // On failure pageNum and the list stay as they are, so retrying asks for
                        // the same page; if pageNum is 3 and page 4 fails, the next load-more asks
                        // for 4 again.
                        if (code < 1) {
                            return;
                        }
                        WorkArtDeviceFileActivity.this.pageNum = pageNum;
                        // A null or empty page moves pageNum on but adds no rows.
                        if (data != null && data.size() > 0) {
                            deviceFileAdapter.addData(data);
                        }
                    }
                }.setLoadingView(refresh).setLoadMore(true));
    }

    public void loadFirstPage(boolean showLoading) {
        // Set before the request because requestCurrentPage reads pageNum only once the key
        // response arrives, so a refresh after a few load-mores still sends "1".
        pageNum = 1;
        ApiClient.getApi().getEncryptKey()
                .flatMap(this::requestCurrentPage)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<WorkArtRecentUploadEntity>>(WorkArtDeviceFileActivity.this,
                        getString(R.string.response_error)) {

                    @Override
                    public void dispose(int code, List<WorkArtRecentUploadEntity> data) {
                        if (code < 1) {
                            return;
                        }
                        // setList replaces every row; a failed first page keeps whatever the list
                        // held before.
                        deviceFileAdapter.setList(data);
                    }
                }.setLoadingView(showLoading ? getString(R.string.please_wait) : refresh));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        refresh = (GSmartRefreshLayout) findViewById(R.id.refresh);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));

    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadFirstPage(false);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        loadMoreData();
    }

    private void openFileDetail(BaseQuickAdapter<?, ?> adapter, View v, int position) {
        // Negative positions and a null item open nothing.
        if (position >= 0) {
            WorkArtRecentUploadEntity entity = this.deviceFileAdapter.getItem(position);
            if (entity != null) {
                Class<?> cls;
                String macType = entity.getMacType();
                // The row's macType string picks the screen. Any other value, null included
                // because "x".equals(null) is false, shows a toast and opens nothing.
                if ("1".equals(macType)) {
                    cls = CFYCurWorkArtActivity.class;
                } else if ("2".equals(macType)) {
                    cls = YZJCurWorkArtActivity.class;
                } else if ("4".equals(macType)) {
                    cls = KQCurWorkArtActivity.class;
                } else if ("0".equals(macType)) {
                    cls = CurWorkArtActivity.class;
                } else {
                    XToastUtil.showNormalToast(getString(R.string.cur_work_type_unkown_hint));
                    return;
                }
                Intent intent = new Intent(this, cls);
                // The detail screen gets the backup id and file name under the keys "backupId" and
                // "backupFileName".
                intent.putExtra("backupId", entity.getBackupId());
                intent.putExtra("backupFileName", entity.getFileName());
                startActWithIntent(intent);
            }

        }
    }

    /**
     * The first two tokens from build become the last two request arguments. The page goes
     * as a string.
     */
    private ObservableSource requestCurrentPage(Response response) throws Throwable {
        String[] tokens = CloudPanRequestParams.build(response, workPanPass);
        return ApiClient.getApi().getDeviceFiles(String.valueOf(pageNum), deviceId, companyId, tokens[0], tokens[1]);
    }

    private ObservableSource requestNextPage(Response response) throws Throwable {
        // Asks for the page after the last one shown without changing pageNum, so pageNum 1 sends
        // "2", and the field only moves on in disposeLoadMore.
        String[] tokens = CloudPanRequestParams.build(response, workPanPass);
        return ApiClient.getApi().getDeviceFiles(String.valueOf(pageNum + 1), deviceId, companyId, tokens[0], tokens[1]);
    }
}
