package com.belnoria.lightgofactory.ui.act.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.ListUtils;

import com.belnoria.base.widget.dialog.DialogUtils;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.GetMyDeviceNotEnterpriseEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;

import adapter.DeviceChooseAdapter;

import api.ApiClient;

import observer.ApiObserver;

import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.MarkView;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 给企业添加设备
 */
public class CompanyDeviceAddActivity extends GBaseActivity {

    private TitleBar titleBar;
    private GSmartRefreshLayout refreshLayout;
    private RecyclerView deviceList;
    private TextView emptyView;
    private Button okButton;

    private DeviceChooseAdapter deviceAdapter;

    private String companyId;

    /**
     * This starts true, so the first tap on the right title button clears every choice; each tap
     * flips the label and the selection together.
     */
    private boolean allChosen;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_company_device;
    }

    @Override
    public void initData() {
        this.allChosen = true;
        Intent intent = getIntent();
        companyId = intent.getStringExtra("selected_company_id");
        // The adapter starts with no data until the first load returns.
        deviceAdapter = new DeviceChooseAdapter(this, null);
        deviceList.setLayoutManager(new LinearLayoutManager(this));
        deviceList.setAdapter(deviceAdapter);
        loadDevices(true);
    }

    private void loadDevices(boolean showLoading) {
        ApiClient.getApi()
                .getMyDeviceNotEnterprise()
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<GetMyDeviceNotEnterpriseEntity>>(this,
                        getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, List<GetMyDeviceNotEnterpriseEntity> data) {
                        if (code < 1) {
                            return;
                        }
                        showDevices(data);
                    }
                }.setLoadingView(showLoading ? getString(R.string.please_wait) : refreshLayout));
    }

    private void showDevices(List<GetMyDeviceNotEnterpriseEntity> data) {
        //获取不到公司设备提示弹窗
        if (data == null || data.size() == 0) {
            DialogUtils.showConfirmMsgDialog(a, getString(R.string.no_company_device_hint));
        }
        deviceAdapter.updateAll(data);
        emptyView.setVisibility(ListUtils.isEmpty(data) ? View.VISIBLE : View.GONE);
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
                if (allChosen) {
                    tvRight.setText(getString(R.string.chosen_none));
                    deviceAdapter.chooseNone();
                    allChosen = false;
                } else {
                    tvRight.setText(getString(R.string.chosen_all));
                    deviceAdapter.chooseAll();
                    allChosen = true;
                }
            }
        });
        deviceAdapter.setOnItemClickListener(this::onItemClick);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        okButton.setOnClickListener(v -> submitDevices());
    }

    private void onItemClick(View view, int position) {
        List<GetMyDeviceNotEnterpriseEntity> data = deviceAdapter.getData();
        // A position outside the current data, for example from a tap that arrives while the list
        // is being replaced, is ignored.
        if (data == null || position < 0 || position >= data.size()) {
            return;
        }
        GetMyDeviceNotEnterpriseEntity device = data.get(position);
        device.setChoose(!device.isChoose());
        deviceAdapter.notifyItemChanged(position);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadDevices(false);
    }

    private void submitDevices() {
        String selectedIds = deviceAdapter.getChosenDeviceIds();
        // An empty selection only shows a toast and sends no request.
        if (TextUtils.isEmpty(selectedIds)) {
            XToastUtil.showNormalToast(getString(R.string.please_choose_device));
            return;
        }
        ApiClient.getApi()
                .addDeviceToEnterprise(companyId, selectedIds)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.add_failed)) {
                    @Override
                    public void dispose(int code, Object data) {
                        if (code < 1) {
                            return;
                        }
                        // On success RESULT_OK is set before closing; CompanyDeviceActivity
                        // receives it with request code 2 and reloads its device list.
                        XToastUtil.showNormalToast(CompanyDeviceAddActivity.this.getString(R.string.add_ok));
                        CompanyDeviceAddActivity.this.setResult(Activity.RESULT_OK);
                        closeAct();
                    }
                }.setLoadingView(getString(R.string.add_now)));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        refreshLayout = (GSmartRefreshLayout) findViewById(R.id.refresh);
        deviceList = (RecyclerView) findViewById(R.id.rv);
        emptyView = (TextView) findViewById(R.id.tv_no_data);
        okButton = (Button) findViewById(R.id.btn_ok);
        // Load-more is off because the whole list arrives in one call.
        refreshLayout.setEnableLoadMore(false);
    }
}
