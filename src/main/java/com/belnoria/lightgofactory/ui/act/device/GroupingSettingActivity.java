/*
 * Manages one device group: it lists the group's devices and lets the user drag rows to reorder
 * them, rename or delete the group, or open a device for editing. The group id and name come from
 * the launching intent. A drag move swaps rows and their sort numbers locally. When a drag ends,
 * the comma-joined device ids are compared with lastSequence, and only a changed order is sent to
 * the server. Successful renames, deletions and reorders post event-bus events. Device-change
 * events trigger a reload, except those this screen marks as sent by itself.
 */
package com.belnoria.lightgofactory.ui.act.device;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoria.lightgofactory.common.utils.InputMethodUtils;
import util.AutoSizeUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnoria.base.Logger;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.EventBusUtils2;
import com.belnoria.lightgofactory.data.api.entity.GetAllDevicesUnderGroupResult;
import com.belnoria.lightgofactory.data.event.DeviceChangeEvent;
import com.belnoria.lightgofactory.data.event.DeviceGroupChangeEvent;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.widget.ExtendEditText;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import api.ApiClient;
import observer.ApiObserver;

import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

import java.util.Collections;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.dialog.TwoBtnTextDialog;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import adapters.DeviceGroupingAdapter;

/**
 * 说明：分组设置页面
 */
public class GroupingSettingActivity extends GBaseActivity {

    private TitleBar titleBar;
    private SwipeRecyclerView recyclerView;
    private DeviceGroupingAdapter adapter;
    private LinearLayout deleteView;
    private String groupId;
    private String groupName;
    private ExtendEditText groupNameEdit;
    private View spaceView;
    /**
     * True while the group name field is editable. The title bar's right button saves when this is
     * true and enters edit mode when it is false.
     */
    private boolean editing = false;
    /**
     * Comma-joined device ids of the order last loaded or submitted, used to skip a drag that
     * ended with the order unchanged. It is an empty string when the group has no devices.
     */
    private String lastSequence;

    @Override
    public int getLayoutId() {
        // groupName is read here and later copied by initView into the title and the name field.
        groupId = getIntent().getStringExtra("groupId");
        groupName = getIntent().getStringExtra("groupName");
        return R.layout.activity_grouping_setting;
    }

    @Override
    public void initData() {
        adapter = new DeviceGroupingAdapter(recyclerView, null);
        // The footer carries the delete-group button. deleteView must be found here, before
        // initEvent attaches its click listener.
        View footerView = LayoutInflater.from(this).inflate(R.layout.footer_grouping_setting, null);
        deleteView = footerView.findViewById(R.id.ll_delete);
        AutoSizeUtils.getInstance().adaptView(footerView);
        adapter.addFooterView(footerView);
        recyclerView.setAdapter(adapter);
        loadDevices();
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener((v) -> closeAct());
        adapter.setOnItemClickListener((a, v, p) -> onDeviceItemClick(a, v, p));
        recyclerView.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {
                List<GetAllDevicesUnderGroupResult.DeviceInfoEntity> data = adapter.getData();
                // Adapter positions outside the data list, such as the footer row, fail the bounds
                // check, and nothing moves.
                int from = srcViewHolder.getAdapterPosition();
                int to = targetViewHolder.getAdapterPosition();
                if (from >= 0 && to >= 0 && from < data.size() && to < data.size()) {
                    GetAllDevicesUnderGroupResult.DeviceInfoEntity srcEntity = data.get(from);
                    // The two sort numbers are swapped along with the rows, so each entity takes
                    // the sort number of the slot it now occupies. Example: rows at 0 and 1 with
                    // sort numbers 5 and 7 end with the moved row at 1 holding 7 and the other row
                    // at 0 holding 5.
                    String temp = srcEntity.getSortNo();
                    GetAllDevicesUnderGroupResult.DeviceInfoEntity targetEntity = data.get(to);
                    srcEntity.setSortNo(targetEntity.getSortNo());
                    targetEntity.setSortNo(temp);
                    Collections.swap(data, from, to);
                    adapter.notifyItemMoved(from, to);
                }
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcViewHolder) {
            }
        });

        // Drag end is detected through item-state changes, and that is where the new order is
        // submitted.
        recyclerView.setOnItemStateChangedListener((vh, actionState) -> onDragStateChanged(vh, actionState));

        deleteView.setOnClickListener((v) -> confirmDelete());

        // The first tap unlocks the name field, switches the label to save and opens the keyboard.
        // The next tap calls saveGroupName, which leaves edit mode only after the server accepts
        // the name.
        titleBar.getLlRight().setOnClickListener((v) -> {
            if (editing) {
                saveGroupName();
            } else {
                titleBar.getTvRight().setText(getString(R.string.save_text));
                groupNameEdit.setEnabled(true);
                editing = true;
                int length = groupNameEdit.getText().toString().trim().length();
                groupNameEdit.setSelection(length);
                InputMethodUtils.showSoftInput(this, groupNameEdit);
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        groupNameEdit = findViewById(R.id.et_group_name);
        spaceView = findViewById(R.id.view_space);
        recyclerView = (SwipeRecyclerView) findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        titleBar.getTvTitle().setText(groupName);
        groupNameEdit.setText(groupName);
    }

    /**
     * Builds the comma-separated device ids in list order, so ids a, b, c give "a,b,c". Null or
     * empty input gives an empty string. The result matches the format onDragStateChanged builds,
     * so the two can be compared.
     */
    private String joinDeviceIds(List<GetAllDevicesUnderGroupResult.DeviceInfoEntity> data) {
        String ids = "";
        if (data == null || data.size() == 0) {
            return ids;
        }
        StringBuilder builder = null;
        for (GetAllDevicesUnderGroupResult.DeviceInfoEntity entity : data) {
            if (builder == null) {
                builder = new StringBuilder();
                builder.append(entity.getDeviceId());
            } else {
                builder.append(",");
                builder.append(entity.getDeviceId());
            }
        }
        return builder.toString();
    }


    private void deleteGroup() {
        // On success a group-change event is posted and then the screen closes; on failure the
        // screen stays open.
        ApiClient.getApi().deleteDeviceGroup(groupId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.delete_failed)) {
                    @Override
                    public void dispose(int baseCode, Object data) {
                        if (baseCode < 1) {
                            return;
                        }
                        EventBusUtils2.post(DeviceGroupChangeEvent.getInstance());
                        closeAct();
                    }
                }.setLoadingView(getString(R.string.delete_now)));
    }

    /**
     * 保存修改的分组名称
     */
    private void saveGroupName() {
        // The name is trimmed first, so a name of only spaces is rejected with a toast and editing
        // stays on.
        String newName = groupNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(newName)) {
            XToastUtil.showNormalToast(getString(R.string.group_name_not_empty));
            return;
        }
        ApiClient.getApi().updateGroupName(groupId, newName)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.change_failed)) {

                    @Override
                    public void dispose(int baseCode, Object data) {
                        if (baseCode < 1) {
                            return;
                        }
                        // Edit mode ends only after a successful save; a failed request leaves the
                        // field editable for another try.
                        editing = false;
                        titleBar.getTvRight().setText(getString(R.string.edit_text));
                        groupNameEdit.setEnabled(false);
                        EventBusUtils2.post(DeviceGroupChangeEvent.getInstance());
                    }
                }.setLoadingView(getString(R.string.change_now)));
    }

    /**
     * 获取分组下的设备列表
     */
    private void loadDevices() {
        ApiClient.getApi().getAllDevicesUnderGroup(groupId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<GetAllDevicesUnderGroupResult>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int baseCode, GetAllDevicesUnderGroupResult data) {
                        if (baseCode < 1) {
                            return;
                        }
                        // A null result, a null device list and an empty list are all treated as a
                        // group with no devices.
                        if (data == null || data.getDeviceInfo() == null || data.getDeviceInfo().size() == 0) {
                            adapter.setList(null);
                            //如果设备列表为空，隐藏header的条形布局
                            spaceView.setVisibility(View.GONE);
                            // lastSequence is reset to the loaded order, so the next drag end is
                            // compared against what the server returned.
                            lastSequence = joinDeviceIds(null);
                        } else {
                            adapter.setList(data.getDeviceInfo());
                            spaceView.setVisibility(View.VISIBLE);
                            lastSequence = joinDeviceIds(data.getDeviceInfo());
                        }
                    }
                }.setLoadingView(getString(R.string.please_wait)));
    }

    /**
     * 点击设备条目
     *
     * @param a 适配器
     * @param v view
     * @param p 位置
     */
    private void onDeviceItemClick(BaseQuickAdapter a, View v, int p) {
        Intent i = new Intent(this, DeviceEditActivity.class);
        // The clicked row's device id is passed as the deviceId extra; p is used directly as an
        // index into the adapter's data.
        i.putExtra("deviceId", adapter.getData().get(p).getDeviceId());
        startActWithIntent(i);

    }

    private void onDragStateChanged(RecyclerView.ViewHolder vh, int actionState) {
        // 0 为空闲状态，即拖拽结束
        if (actionState == 0) {
            List<GetAllDevicesUnderGroupResult.DeviceInfoEntity> data = adapter.getData();
            // Nothing is submitted for an empty list.
            if (data.size() > 0) {
                StringBuilder builder = new StringBuilder();
                StringBuilder sortBuilder = new StringBuilder();
                for (int i = 0; i < data.size(); i++) {
                    GetAllDevicesUnderGroupResult.DeviceInfoEntity entity = data.get(i);
                    builder.append(entity.getDeviceId());
                    builder.append(",");

                    // The submitted sort numbers are the row positions 0, 1, 2 and so on, not the
                    // sortNo values swapped during the move. Example: devices d1, d2, d3 with d3
                    // dragged to the top give "d3,d1,d2" and "0,1,2".
                    sortBuilder.append(i);
                    sortBuilder.append(",");
                }
                // Drops the trailing comma left by the loop.
                builder.deleteCharAt(builder.length() - 1);
                sortBuilder.deleteCharAt(sortBuilder.length() - 1);
                String sequence = builder.toString();
                if (!sequence.equals(lastSequence)) {
                    // lastSequence is updated before the request, so a later drag that ends in
                    // this same order is not sent again, even if this request fails.
                    lastSequence = sequence;
                    updateSequence(sequence, sortBuilder.toString());
                }
            }
        }
    }

    /**
     * 是否确定删除该分组
     */
    private void confirmDelete() {
        showTwoBtnTextDialog(getString(R.string.delete_dev_group_hint),new TwoBtnTextDialog.OnTwoBtnClickListener() {
            @Override
            public void onRightClick(TextView v) {
                // Only the dialog's right button deletes the group; the left button's handler does
                // nothing.
                deleteGroup();
            }

            @Override
            public void onLeftClick(TextView v) {

            }
        });
    }


    /**
     * 拖拽排序后提交到服务器
     *
     * @param deviceIds 设备拖拽顺序
     * @param sortNos   排序号
     */
    private void updateSequence(String deviceIds, String sortNos) {
        ApiClient.getApi().updateDeviceSequencing(deviceIds, sortNos)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this) {
                    @Override
                    public void dispose(int baseCode, Object data) {
                        Logger.d("updateDeviceSequencing:" + (baseCode < 1 ? "修改排序失败" : "修改排序成功"));
                        if (baseCode >= 1) {
                            // 发送设备变更的event
                            EventBusUtils2.post(DeviceChangeEvent.newInstance()
                                    .setGroupId(groupId).setSender(GroupingSettingActivity.class.getName()));
                        }
                    }
                });
    }

    /**
     * 设备信息改变
     *
     * @param event 设备信息改变event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceChangeEvent(DeviceChangeEvent event) {
        // Events this screen posted after its own reorder are skipped, so a submitted order does
        // not immediately reload the list.
        if (event != null && event.isSelfSend(GroupingSettingActivity.class.getName())) {
            return;
        }
        // An event that arrives before initData has created the adapter is ignored.
        if (adapter == null) {
            return;
        }
        loadDevices();
    }


}
