package com.belnoria.lightgofactory.ui.act.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.data.api.entity.MyCertificationFirmEntity;
import com.belnoria.lightgofactory.data.api.entity.UserPermissionEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;

import adapter.CertificationAdapter;

import api.ApiClient;

import observer.ApiObserver;

import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.MarkView;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 企业认证记录
 */
public class CompanyAuthenticationRecordActivity extends GBaseActivity {
    private RecyclerView recyclerView;
    private CertificationAdapter adapter;
    private TitleBar titleBar;
    private GSmartRefreshLayout refreshLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_company_authentication_record;
    }

    @Override
    public void initData() {
        // The adapter starts with no data, so the empty view shows until the first load fills the
        // list.
        adapter = new CertificationAdapter(null);
        adapter.setEmptyView(ResourceUtil.getEmptyView(a, Gravity.CENTER));
        recyclerView.setAdapter(adapter);
        // The first load shows a blocking "please wait" message; pull-to-refresh passes false so
        // the refresh header is the only indicator.
        loadRecords(true);
    }

    @Override
    public void initEvent() {
        titleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {
            @Override
            public void onTitleClick(TextView tvTitle) {

            }

            @Override
            public void onLeftClick(ImageView ivLeft, MarkView mv, TextView tvLeft) {
                closeAct();
            }

            @Override
            public void onRightClick(ImageView ivRight, MarkView mv, TextView tvRight) {
                Intent intent = new Intent(CompanyAuthenticationRecordActivity.this.a, CompanyAuthenticationActivity.class);
                // Request code 1 is shared with the manual-audit page; onActivityResult reloads
                // the list for it on RESULT_OK.
                startActWithIntentForResult(intent, 1);
            }
        });
        adapter.setOnItemClickListener(this::onItemClick);
        refreshLayout.setOnRefreshListener(this::onRefresh);
    }

    private void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        MyCertificationFirmEntity item = this.adapter.getData().get(position);
        // Statuses "0", "2" and "3" open the manual-audit page, and "1" needs a role check first;
        // any other status ignores the tap.
        switch (item.getAuthenticationStatus()) {
            case "0":
            case "2":
            case "3":
                Intent intent = new Intent(a, ManualAuditActivity.class);
                intent.putExtra("company_data", (Parcelable) item);
                startActWithIntentForResult(intent, 1);
                break;
            case "1":
                checkRoleAndOpenSetting(item);
                break;
        }
    }

    /**
     * 验证用户角色并允许查看企业设置
     */
    private void checkRoleAndOpenSetting(MyCertificationFirmEntity item) {
        ApiClient.getApi().getUserPermission(item.getEnterpriseId())
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<UserPermissionEntity>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, UserPermissionEntity data) {
                        // A code below 1 counts as failure, and the observer was given the
                        // response_error text for that case; nothing opens.
                        if (code < 1) {
                            return;
                        }
                        // Only user role "2" may open the company settings; any other role, or
                        // null data, leaves the tap without effect.
                        if (data != null && "2".equals(data.getUserRole())) {
                            Intent intent = new Intent(CompanyAuthenticationRecordActivity.this.a, CompanySettingActivity.class);
                            intent.putExtra("company_data", (Parcelable) item);
                            startActWithIntentForResult(intent, 2);
                        }
                    }
                });
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadRecords(false);
    }

    private void loadRecords(boolean showLoading) {
        ApiClient.getApi().getMyCertificationFirms()
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<MyCertificationFirmEntity>>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, List<MyCertificationFirmEntity> data) {
                        if (code < 1) {
                            return;
                        }
                        // This replaces the whole list, so a refresh drops entries the server no
                        // longer returns.
                        adapter.setList(data);
                    }
                }.setLoadingView(showLoading ? getString(R.string.please_wait) : refreshLayout));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(a));
        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either child page returning RESULT_OK may have changed a certification, so the list is
        // reloaded with the loading message.
        if ((requestCode == 1 || requestCode == 2) && Activity.RESULT_OK == resultCode) {
            loadRecords(true);
        }
    }
}
