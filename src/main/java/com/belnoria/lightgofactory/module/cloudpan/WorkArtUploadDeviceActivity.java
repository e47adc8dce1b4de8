/*
 * Lists one company's device categories and, when a category is tapped, opens
 * WorkArtDeviceFileActivity for that device. initData reads the company id and cloud-pan password
 * from the starting intent, attaches an empty adapter and loads with a wait dialog.
 * Pull-to-refresh reloads without the dialog. Each load first fetches an encryption key, builds
 * two request parameters from it and the password, and then asks for the categories. The company
 * id and password are passed on to the next activity under the same extra keys they were read
 * from.
 */
package com.belnoria.lightgofactory.module.cloudpan;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.CloudPanRequestParams;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.module.cloudpan.entity.AllDeviceNameCategoriesEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;

import api.ApiClient;
import observer.ApiObserver;

import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import adapters.DeviceCategoryAdapter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class WorkArtUploadDeviceActivity extends GBaseActivity {
    private TitleBar titleBar;
    private GSmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private DeviceCategoryAdapter deviceAdapter;
    /**
     * Set once in initData from the intent extras, and null if the caller did not supply them.
     */
    private String companyId;
    private String workPanPass;

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Looks up the tapped position in the adapter's current list. A null entry is ignored and
        // opens nothing.
        AllDeviceNameCategoriesEntity allDeviceNameCategoriesEntity = deviceAdapter.getData().get(position);
        if (allDeviceNameCategoriesEntity != null) {
            Intent intent = new Intent(this, WorkArtDeviceFileActivity.class);
            intent.putExtra("selected_device",
                    allDeviceNameCategoriesEntity.getDeviceId());
            intent.putExtra("selected_device_name",
                    allDeviceNameCategoriesEntity.getDeviceName());
            intent.putExtra("selected_company_id",
                    companyId);
            intent.putExtra("input_work_pan_pass",
                    workPanPass);
            startActWithIntent(intent);
        }
    }

    private void onRefresh(RefreshLayout refreshLaout) {
        loadData(false);
    }

    @Override
    public void initData() {
        // recyclerView is used below, so initView must have run before this.
        Intent intent = getIntent();
        companyId = intent.getStringExtra("selected_company_id");
        workPanPass = intent.getStringExtra("input_work_pan_pass");
        deviceAdapter = new DeviceCategoryAdapter(null);
        deviceAdapter.setEmptyView(ResourceUtil.createEmptyView(context, Gravity.CENTER));
        recyclerView.setAdapter(deviceAdapter);
        loadData(true);
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(view -> closeAct());
        // deviceAdapter is created in initData, so this registration depends on initData running
        // first.
        deviceAdapter.setOnItemClickListener(this::onItemClick);
        refreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_work_art_upload_device;
    }


    public void loadData(boolean showDialog) {
        ApiClient.getApi()
                .getEncryptKey()
                .flatMap(response -> {
                    // Only the first two elements of the built array are sent, along with the
                    // company id.
                    String[] params = CloudPanRequestParams.build(response, workPanPass);
                    return ApiClient.getApi().getDeviceCategories(companyId, params[0], params[1]);
                })
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<AllDeviceNameCategoriesEntity>>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, List<AllDeviceNameCategoriesEntity> data) {
                        // A result code below 1 returns early and keeps whatever the list already
                        // showed.
                        if (code < 1) {
                            return;
                        }
                        // setList replaces the whole list with the returned categories. There is
                        // no paging here.
                        deviceAdapter.setList(data);
                    }
                }.setLoadingView(showDialog ? getString(R.string.please_wait) : refreshLayout));
    }


}
