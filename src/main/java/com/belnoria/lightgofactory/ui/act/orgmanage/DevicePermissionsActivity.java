/*
 * Lets an admin switch which devices one person may see. initData reads the person id and name
 * from the intent and loads that person's device list. Tapping a row flips that device's
 * visibility flag, and the bottom checkbox row sets every listed device at once. Each successful
 * update marks dataChanged and reloads the list, after which refreshOpenAllState brings the
 * checkbox and its label in line. Leaving the screen returns RESULT_OK only if something changed.
 */
package com.belnoria.lightgofactory.ui.act.orgmanage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnoria.base.widget.dialog.DialogUtils;
import com.belnoria.base.widget.dialog.SimpleTwoBtnClickListener;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.EmptyViewUtils;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.data.api.entity.GetAllDevicesVisibleAPermissionEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;

import api.ApiClient;

import observer.ApiObserver;

import adapters.DevicePermissionAdapter;

import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class DevicePermissionsActivity extends GBaseActivity {

    private TitleBar titleBar;
    private RecyclerView recyclerView;
    private TextView openAllText;
    private CheckBox permissionCheckBox;
    private LinearLayout permissionLayout;
    private GSmartRefreshLayout refreshLayout;

    private DevicePermissionAdapter adapter;
    private String personId;
    /**
     * Set by any successful visibility update; it decides whether back navigation reports
     * RESULT_OK or RESULT_CANCELED to the caller.
     */
    private boolean dataChanged = false;
    /**
     * Read once when the activity object is built, so every request made by this screen sends the
     * same key.
     */
    private final String token = UserPrefs.getKey();

    /**
     * Hiding a device asks for confirmation first; only the dialog's right button sends the "0"
     * update, so dismissing the dialog changes nothing.
     */
    private void confirmCancelVisible(final String id) {
        DialogUtils.showMsgDialog(context,
                getString(R.string.cancel_device_visible_confirm_text),
                new SimpleTwoBtnClickListener() {

                    @Override
                    public void onRightClick() {
                        setDevicesVisible(id, "0");
                    }
                });
    }

    /**
     * ids is one id or a comma-joined list from submitPermissions; visual is "1" to show and "0"
     * to hide. A success toast appears only when hiding. The reload that follows passes false, so
     * the refresh layout shows progress instead of a wait dialog.
     */
    private void setDevicesVisible(final String ids, final String visual) {
        ApiClient.getApi().updateDeviceVisible(ids, visual, token)
                .compose(RxHelper.io_main()).subscribe(
                new ApiObserver<Object>(this, getString(R.string.cancel_visible_failed)) {

                    @Override
                    public void dispose(int resultType, Object response) {
                        // Results below 1 stop here, so dataChanged stays as it was and the list
                        // is not reloaded.
                        if (resultType < 1) {
                            return;
                        }
                        if ("0".equals(visual)) {
                            XToastUtil.showNormalToast(getString(R.string.cancel_visible_success));
                        }

                        dataChanged = true;
                        loadPermissions(false);
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    private void onDeviceItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
        GetAllDevicesVisibleAPermissionEntity item = adapter.getData().get(position);
        // The current flag decides the direction: a visible ("1") device is hidden after
        // confirmation, and any other value makes the device visible without asking.
        if ("1".equals(item.getVisualPermission())) {
            confirmCancelVisible(item.getId());
        } else {
            setDevicesVisible(item.getId(), "1");
        }
    }

    /**
     * A showLoading of true shows a wait dialog, and only the first load from initData uses it;
     * reloads after updates or a pull use the refresh layout instead. A successful result replaces
     * the whole adapter list and then recomputes the all-open state from it.
     */
    private void loadPermissions(boolean showLoading) {
        ApiClient.getApi().getDevicePermissions(personId, token).compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<GetAllDevicesVisibleAPermissionEntity>>(this,
                        getString(R.string.response_error)) {

                    @Override
                    public void dispose(int resultType, List<GetAllDevicesVisibleAPermissionEntity>
                            response) {
                        if (resultType < 1) {
                            return;
                        }
                        adapter.setList(response);
                        refreshOpenAllState();
                    }
                }.setLoadingView(showLoading ? getString(R.string.please_wait) : refreshLayout));
    }

    /**
     * Builds one comma-joined id string from every row now in the adapter. For example, ids 3, 7
     * and 9 give "3,7,9" once the trailing comma is dropped.
     */
    private void submitPermissions() {
        List<GetAllDevicesVisibleAPermissionEntity> data = adapter.getData();
        final StringBuilder ids = new StringBuilder();
        for (GetAllDevicesVisibleAPermissionEntity item : data) {
            ids.append(item.getId()).append(",");
        }

        if (ids.length() > 1) {
            ids.deleteCharAt(ids.length() - 1);
        }

        // A checked box means every device is already visible, so this row acts as "close all"
        // behind a confirmation. An unchecked box means at least one device is hidden or the list
        // is empty, and all devices are opened directly.
        if (permissionCheckBox.isChecked()) {
            DialogUtils.showMsgDialog(context,
                    getString(R.string.cancel_device_visible_confirm_text),
                    new SimpleTwoBtnClickListener() {

                        @Override
                        public void onRightClick() {
                            setDevicesVisible(ids.toString(), "0");
                        }
                    });
        } else {
            setDevicesVisible(ids.toString(), "1");
        }
    }

    private void refreshOpenAllState() {
        boolean isOpenAll = false;
        List<GetAllDevicesVisibleAPermissionEntity> data = adapter.getData();

        //所有设备都可见时才算全部打开
        if (data.size() > 0) {
            isOpenAll = true;
            for (GetAllDevicesVisibleAPermissionEntity item : data) {
                if ("0".equals(item.getVisualPermission())) {
                    isOpenAll = false;
                    break;
                }
            }
        }

        // With an empty list isOpenAll stays false, so the label offers opening all and the box is
        // unchecked.
        openAllText.setText(getString(isOpenAll ? R.string.close_all : R.string.open_all));
        permissionCheckBox.setChecked(isOpenAll);
    }

    @Override
    public void onBackPressed() {
        // The back key and the title bar's left button report the same result, so the caller
        // reloads only after a real change.
        setResult(dataChanged ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        closeAct();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ggcc_device_permissions;
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> {
            setResult(dataChanged ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
            closeAct();
        });

        permissionLayout.setOnClickListener(v -> submitPermissions());

        // The adapter is created in initData, so this wiring relies on initData having run before
        // initEvent.
        adapter.setOnItemClickListener(this::onDeviceItemClick);

        refreshLayout.setOnRefreshListener(this::onRefresh);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadPermissions(false);
    }

    @Override
    public void initData() {
        String name = getIntent().getStringExtra("tag_person_name");
        titleBar.getTvTitle().setText(name + getString(R.string.permissions_info_text));
        // personId is not checked for null; it is passed as is to every permissions request.
        personId = getIntent().getStringExtra("tag_person_id");
        adapter = new DevicePermissionAdapter(null);
        adapter.setEmptyView(EmptyViewUtils.createEmptyView(context));
        recyclerView.setAdapter(adapter);
        loadPermissions(true);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        openAllText = findViewById(R.id.tv_open_all);
        permissionCheckBox = findViewById(R.id.cb_permission);
        permissionLayout = findViewById(R.id.ll_cb_permission);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }
}
