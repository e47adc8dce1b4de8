package com.belnoria.lightgofactory.ui.act.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnoria.base.Logger;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.GetAllAdminByCompanyIdEntity;
import com.belnoria.lightgofactory.data.api.entity.Response;
import com.belnoria.lightgofactory.data.api.entity.UserPermissionEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import api.ApiClient;

import observer.ApiObserver;

import java.util.List;

import me.zhouzhuo810.magpiex.ui.dialog.TwoBtnTextDialog;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import adapter.AdminAdapter;

/**
 * Lists a company's admins. The owner can add admins through ChooseCompanyUserActivity, and admins
 * are removed after a confirmation dialog.
 */
public class CompanyAdminManageActivity extends GBaseActivity {
    private TitleBar titleBar;
    private RecyclerView recyclerView;
    private GSmartRefreshLayout refreshLayout;
    private TextView addUserText;

    private String companyId;
    private boolean isOwner;
    private AdminAdapter adapter;

    private void addAdmin(String userId) {
        ApiClient.getApi().addRoleUser(userId, companyId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, Object data) {
                        // A code below 1 is treated as failure and nothing more is done.
                        if (code < 1) {
                            return;
                        }
                        XToastUtil.showNormalToast(getString(R.string.add_ok));
                        // RESULT_OK tells the caller the admin set changed. The list is then
                        // reloaded with the refresh layout as the loading view.
                        setResult(RESULT_OK);
                        loadAdmins(false);
                    }
                }.setLoadingView(getString(R.string.please_wait))
                .setRequestTag("addRoleUser"));
    }

    private void confirmRemove(String userId,String userName) {
        showTwoBtnTextDialog(null,
                String.format(getString(R.string.delete_company_admin_format_hint), userName),
                new TwoBtnTextDialog.OnTwoBtnClickListener() {
                    @Override
                    public void onRightClick(TextView view) {
                        removeAdmin(userId);
                    }

                    @Override
                    public void onLeftClick(TextView view) {

                    }
                });
    }

    private void removeAdmin(String userId) {
        ApiClient.getApi().removeRoleUser(userId, companyId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, Object data) {
                        super.dispose(code, data);
                        if (code < 1) {
                            return;
                        }
                        XToastUtil.showNormalToast(getString(R.string.remove_ok));
                        setResult(RESULT_OK);
                        loadAdmins(false);
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadAdmins(false);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv_remove) {
            List<GetAllAdminByCompanyIdEntity> data = this.adapter.getData();
            // The position is checked against the current data, because the list can be replaced
            // by a reload.
            if (position >= 0 && position < data.size()) {
                GetAllAdminByCompanyIdEntity entity = data.get(position);
                confirmRemove(entity.getUserId(), entity.getUserName());
            }
        }
    }

    private Response checkPermission(Response res) throws Throwable {
        // Reset on every load, so a failed permission call hides the add button.
        isOwner = false;
        try {
            // Runs inside map, so the chain waits for this blocking call. The admin response
            // passes through unchanged.
            Response<UserPermissionEntity> re = ApiClient.getApi().getUserPermission(companyId)
                    .blockingFirst();
            if (re.getData() != null) {
                isOwner = re.getData().isOwner();
                re.getData().isManager();
            }
        } catch (Exception e) {
            // Permission errors are only logged so the admin list is still shown.
            Logger.printStackTrace(e);
        }
        return res;
    }

    private void loadAdmins(boolean isLoadAll) {
        ApiClient.getApi().getAllAdminByCompanyId(companyId)
                .map(res -> checkPermission(res))
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<GetAllAdminByCompanyIdEntity>>(this,
                        getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, List<GetAllAdminByCompanyIdEntity> data) {
                        if (code < 1) {
                            return;
                        }
                        adapter.setList(data);
                        addUserText.setVisibility(isOwner ? View.VISIBLE : View.GONE);
                    }
                }.setLoadingView(isLoadAll ? null : refreshLayout)
                        .setRequestTag("getAllAdminByCompanyId"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_company_admin_manage;
    }

    @Override
    public void initData() {
        // This id is used for every request here and is forwarded to the chooser.
        companyId = getIntent().getStringExtra("selected_company_id");
        adapter = new AdminAdapter(null);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> closeAct());
        refreshLayout.setOnRefreshListener(r -> onRefresh(r));
        addUserText.setOnClickListener(v -> {
            Intent i = new Intent(this, ChooseCompanyUserActivity.class);
            i.putExtra("multi_chosen", true);
            i.putExtra("is_chosen_admin", true);
            i.putExtra("title", getString(R.string.add_company_adimn));
            i.putExtra("selected_company_id", companyId);
            // Request code 0x03 must match the check in onActivityResult.
            startActWithIntentForResult(i, 0x03);
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        loadAdmins(true);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        refreshLayout = (GSmartRefreshLayout) findViewById(R.id.refresh);
        addUserText = (TextView) findViewById(R.id.tv_add_company_user);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 0x03) {
                final String id = data.getStringExtra("chosen_id");
                final String name = data.getStringExtra("chosen_name");
                // Only the chosen id is sent to addRoleUser.
                addAdmin(id);
            }
        }
    }
}
