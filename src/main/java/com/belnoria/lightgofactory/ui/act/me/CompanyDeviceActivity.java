/*
 * Manages the devices bound to one company, whose id arrives in the "selected_company_id" extra.
 * The list loads from the API and can be reordered by dragging. Each move swaps two entries and
 * their sort labels locally. When the drag settles, the new id order is sent to the server only if
 * it differs from the last known order, and a successful update reloads the list. A long press
 * enters choose mode and shows the OK button, which confirms and removes the chosen devices. The
 * title bar's right button opens the add screen with request code 2. Both a removal and a
 * successful add set RESULT_OK on this screen for its caller.
 */
package com.belnoria.lightgofactory.ui.act.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnoria.base.Logger;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.data.api.entity.GetAllDeviceUnderEnterpriseEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import adapter.DeviceSelectAdapter2;

import api.ApiClient;

import observer.ApiObserver;

import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

import java.util.Collections;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.dialog.TwoBtnTextDialog;
import me.zhouzhuo810.magpiex.ui.widget.MarkView;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 企业设备管理
 */
public class CompanyDeviceActivity extends GBaseActivity {

    private TitleBar titleBar;
    private SwipeRecyclerView deviceList;
    private Button okButton;
    private GSmartRefreshLayout refreshLayout;

    private DeviceSelectAdapter2 deviceAdapter;

    private String companyId;

    /**
     * Comma-joined device ids in the order last loaded or last sent, with no trailing comma.
     * Comparing against it keeps an unchanged order from being resent.
     */
    private String deviceIds;

    private List<GetAllDeviceUnderEnterpriseEntity> devices;


    @Override
    public int getLayoutId() {
        return R.layout.activity_company_device;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        companyId = intent.getStringExtra("selected_company_id");
        // Starts with no data; loadDevices fills it.
        deviceAdapter = new DeviceSelectAdapter2(deviceList, null);
        deviceAdapter.setEmptyView(ResourceUtil.createEmptyView(mContext, Gravity.CENTER));
        // 上下拖动监听
        deviceList.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                List<GetAllDeviceUnderEnterpriseEntity> data = deviceAdapter.getData();
                // A holder not currently bound reports -1, so the bounds check below skips such a
                // move instead of indexing out of range.
                int srcPosition = srcHolder.getAdapterPosition();
                int targetPosition = targetHolder.getAdapterPosition();
                if (srcPosition >= 0
                        && targetPosition >= 0
                        && srcPosition < data.size()
                        && targetPosition < data.size()) {
                    GetAllDeviceUnderEnterpriseEntity srcItem = data.get(srcPosition);
                    // The sort labels are swapped as well as the items, so each label stays with
                    // its slot. If the source shows A and the target shows B, after the move the
                    // item now in the target slot shows B.
                    String bak = srcItem.getSortNoTV();

                    GetAllDeviceUnderEnterpriseEntity targetItem = data.get(targetPosition);
                    srcItem.setSortNoTV(targetItem.getSortNoTV());
                    targetItem.setSortNoTV(bak);

                    // The backing list is swapped before notifying, so the adapter's data and the
                    // rows on screen describe the same order.
                    Collections.swap(data, srcPosition, targetPosition);
                    deviceAdapter.notifyItemMoved(srcPosition, targetPosition);
                }
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

            }
        });

        deviceList.setOnItemStateChangedListener(this::onItemStateChanged);
        deviceList.setLayoutManager(new LinearLayoutManager(this));
        deviceList.setAdapter(deviceAdapter);
        loadDevices(true);
    }

    private void onItemStateChanged(RecyclerView.ViewHolder viewHolder, int state) {
        // 0 and 2 match RecyclerView's ItemTouchHelper idle and drag states. The swipe state, 1,
        // is ignored.
        if (state == 0) {
            // 静止
            refreshLayout.setEnabled(true);
            List<GetAllDeviceUnderEnterpriseEntity> data = deviceAdapter.getData();
            if (data.size() > 0) {
                // Two parallel lists are built: device ids in their new order and their indexes.
                // Three devices ordered c, a, b give ids "c,a,b" and sequence "0,1,2".
                StringBuilder toUpdate = new StringBuilder();
                StringBuilder toUpdate2 = new StringBuilder();
                for (int i = 0; i < data.size(); i++) {
                    toUpdate.append(data.get(i).getDeviceId()).append(",");
                    toUpdate2.append(i).append(",");
                }
                // The size check above guarantees at least one trailing comma exists to remove.
                toUpdate.deleteCharAt(toUpdate.length() - 1);
                toUpdate2.deleteCharAt(toUpdate2.length() - 1);
                String ids = toUpdate.toString();
                // If the drag returned the item to where it started, or there was only a long
                // press with no move, the string equals the stored order and nothing is sent.
                if (ids.equals(deviceIds)) {
                    return;
                }
                // Stored before the request goes out, so another settle with the same order does
                // not resend it.
                this.deviceIds = ids;
                updateSequencing(deviceIds, toUpdate2.toString());
            }
        } else if (state == 2) {
            // 拖拽
            refreshLayout.setEnabled(false);
        }
    }

    private void loadDevices(boolean showLoading) {
        ApiClient.getApi()
                .getAllDeviceUnderEnterprise(companyId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<GetAllDeviceUnderEnterpriseEntity>>(this,
                        getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, List<GetAllDeviceUnderEnterpriseEntity> data) {
                        if (code < 1) {
                            return;
                        }
                        showDevices(data);
                    }
                }.setLoadingView(showLoading ? getString(R.string.please_wait) : refreshLayout));
    }

    private void showDevices(List<GetAllDeviceUnderEnterpriseEntity> data) {
        this.devices = data;
        deviceAdapter.setList(data);
        // Caches the loaded order in the same format onItemStateChanged builds, for the comparison
        // there.
        this.deviceIds = joinDeviceIds(data);
    }

    /**
     * Joins ids with commas and no trailing comma. Ids 7 and 9 give "7,9", and a null or empty
     * list gives "".
     */
    private String joinDeviceIds(List<GetAllDeviceUnderEnterpriseEntity> list) {
        if (list != null && list.size() != 0) {
            StringBuilder builder = null;
            for (GetAllDeviceUnderEnterpriseEntity item : list) {
                if (builder == null) {
                    builder = new StringBuilder();
                    builder.append(item.getDeviceId());
                } else {
                    builder.append(",").append(item.getDeviceId());
                }
            }
            return builder.toString();
        }
        return "";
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
                // Leaves choose mode before opening the add screen, so the OK button is hidden on
                // return.
                setSelectMode(false);
                Intent intent = new Intent(CompanyDeviceActivity.this, CompanyDeviceAddActivity.class);
                intent.putExtra("selected_company_id", companyId);
                // Request code 2 lets onActivityResult reload and pass RESULT_OK on after devices
                // are added.
                startActWithIntentForResult(intent, 2);
            }
        });
        deviceAdapter.setOnItemClickListener(this::onItemClick);
        deviceAdapter.setOnItemLongClickListener(this::onItemLongClick);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        okButton.setOnClickListener(v -> {
            // An empty result means nothing is chosen. A toast is shown and no dialog opens.
            String deviceId = deviceAdapter.getChosenDeviceIds();
            if (TextUtils.isEmpty(deviceId)) {
                XToastUtil.showNormalToast(getString(R.string.please_choose_remove_device));
                return;
            }
            confirmRemove(deviceId);
        });
    }

    /**
     * Toggles the pressed device's choice. The first long press also turns choose mode on and
     * returns true; while already in choose mode it returns false.
     */
    private boolean onItemLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        GetAllDeviceUnderEnterpriseEntity device = this.deviceAdapter.getData().get(position);
        device.setChoose(!device.isChoose());
        if (deviceAdapter.isChooseMode()) {
            return false;
        }
        setSelectMode(true);
        return true;
    }

    private void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (deviceAdapter.isChooseMode()) {
            GetAllDeviceUnderEnterpriseEntity device = this.deviceAdapter.getData().get(position);
            device.setChoose(!device.isChoose());
            // Data indexes exclude header rows but adapter positions include them, so the header
            // count is added to refresh the right row.
            deviceAdapter.notifyItemChanged(position + deviceAdapter.getHeaderLayoutCount());
        }
    }

    /**
     * Removal runs only from the dialog's right button; the left button simply closes it.
     */
    private void confirmRemove(final String id) {
        showTwoBtnTextDialog(getString(R.string.remove_device_from_company_hint), new TwoBtnTextDialog.OnTwoBtnClickListener() {
            @Override
            public void onLeftClick(TextView btn) {
            }

            @Override
            public void onRightClick(TextView btn) {
                removeDevice(id);
            }
        });
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadDevices(false);
    }

    private void setSelectMode(boolean state) {
        deviceAdapter.setChooseMode(state);
        // The OK button is visible exactly while choose mode is on.
        okButton.setVisibility(state ? View.VISIBLE : View.GONE);
    }

    /**
     * Sends the comma-joined ids with their matching indexes. A success reloads the list so
     * server-side sort labels replace the local ones. A failure is only logged, and the local
     * order stays on screen.
     */
    private void updateSequencing(String id, String sequencing) {
        ApiClient.getApi().updateDeviceSequencing(id, sequencing)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this) {
                    @Override
                    public void dispose(int code, Object data) {
                        Logger.d("updateDeviceSequencing:" + (code < 1 ? "修改排序失败" : "修改排序成功"));
                        // 刷新列表
                        if (code >= 1) {
                            loadDevices(true);
                        }
                    }
                });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        refreshLayout = (GSmartRefreshLayout) findViewById(R.id.refresh);
        deviceList = (SwipeRecyclerView) findViewById(R.id.rv_mac);
        okButton = (Button) findViewById(R.id.btn_ok);
        refreshLayout.setEnableLoadMore(false);
    }

    private void removeDevice(String ids) {
        ApiClient.getApi()
                .removeDeviceFromEnterprise(companyId, ids)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>((GBaseActivity) mContext, getString(R.string.remove_failed)) {
                    @Override
                    public void dispose(int code, Object data) {
                        if (code < 1) {
                            return;
                        }
                        XToastUtil.showNormalToast(CompanyDeviceActivity.this.getString(R.string.remove_ok));
                        // The result is set without closing, so the caller learns the membership
                        // changed whenever this screen eventually finishes.
                        CompanyDeviceActivity.this.setResult(Activity.RESULT_OK);
                        // Choose mode ends before the reload, so the OK button hides and the fresh
                        // list is shown normally.
                        setSelectMode(false);
                        loadDevices(true);
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && Activity.RESULT_OK == resultCode) {
            // Passes the add screen's success on to this screen's caller, then shows the enlarged
            // list.
            setResult(Activity.RESULT_OK);
            loadDevices(true);
        }
    }
}
