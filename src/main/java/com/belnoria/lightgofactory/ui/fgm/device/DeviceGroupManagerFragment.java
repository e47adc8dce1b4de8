/*
 * Shows the device groups in a pull-to-refresh list, lets the user reorder, add and delete them,
 * and keeps them in step with the server. initView builds the views and swipe menu, initData binds
 * the adapter to the groups list and reads permissions, initEvent wires drag, click and refresh
 * handlers, and onLazyLoadData fetches the list. Dragging swaps sort numbers row by row, and the
 * final order is sent once the drag ends. Add and delete post a change event tagged with this
 * class, and events from other senders make the list reload. The lastGroupIds string records the
 * order last loaded or sent, so an unchanged drag sends nothing.
 */
package com.belnoria.lightgofactory.ui.fgm.device;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.AutoSizeUtils;
import util.DensityUtil;
import util.KeyboardUtils;
import util.ScreenUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnoria.base.Logger;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.InputMethodUtils;
import com.belnoria.lightgofactory.common.utils.EventBusUtils2;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.data.api.entity.DeviceGroupEntity;
import com.belnoria.lightgofactory.data.api.entity.UserPermissionEntity;
import com.belnoria.lightgofactory.data.event.DeviceGroupChangeEvent;
import com.belnoria.lightgofactory.ui.act.device.GroupingSettingActivity;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import observer.ApiObserver;
import api.ApiClient;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;
import me.zhouzhuo810.magpiex.ui.dialog.TwoBtnTextDialog;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import adapters.DeviceGroupAdapter;

/**
 * @desc: 分组管理
 **/
@Deprecated
public class DeviceGroupManagerFragment extends GBaseFragment {

    private GSmartRefreshLayout refreshLayout;
    private SwipeRecyclerView recyclerView;
    private DeviceGroupAdapter adapter;
    /**
     * Working list handed to the adapter at construction and on each load or add; deleteGroup
     * reads rows by position from it and onConfirmAddGroup uses its size.
     */
    private List<DeviceGroupEntity> groups;
    private AlertDialog addGroupDialog;
    private EditText groupNameEdit;
    /**
     * Starts from the stored role and is replaced by the server's answer in loadUserPermission; it
     * gates item clicks, the add footer and whether rows can be dragged.
     */
    private boolean isManager = false;
    /**
     * Inflated once in initView. updateFooter adds it only when no footer is attached and removes
     * it only when exactly one is.
     */
    private View footerView;
    private LinearLayout addGroupLayout;
    /**
     * Comma-joined group ids in the order last loaded, saved or sent; onItemStateChanged compares
     * against it to skip sending an unchanged order.
     */
    private String lastGroupIds;

    @Override
    public int getLayoutId() {
        return R.layout.fgm_device_group_manager;
    }

    @Override
    public void initData() {
        // Needs initView to have run first, since recyclerView is assigned there; the adapter
        // starts empty and the permission request later decides the footer and drag state.
        groups = new ArrayList<>();
        adapter = new DeviceGroupAdapter(recyclerView, groups);
        recyclerView.setAdapter(adapter);
        isManager = isManagerRole(UserPrefs.getUserRole());
        loadUserPermission();
    }

    @Override
    public void initEvent() {
        recyclerView.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
                List<DeviceGroupEntity> data = adapter.getData();
                int oldPosition = holder.getAdapterPosition();
                int newPosition = target.getAdapterPosition();
                // Positions are range-checked so a holder no longer bound (position -1) or past
                // the end is ignored; true is returned either way.
                if (oldPosition >= 0 && newPosition >= 0 && oldPosition < data.size() && newPosition < data.size()) {
                    DeviceGroupEntity a = data.get(oldPosition);
                    String sortNo = a.getSortNo();
                    DeviceGroupEntity b = data.get(newPosition);
                    // The rows trade sortNo as well as places, so sortNo follows position: rows at
                    // 0 with "0" and 1 with "1" end as position 0 holding "0" and position 1
                    // holding "1" after the swap.
                    a.setSortNo(b.getSortNo());
                    b.setSortNo(sortNo);
                    Collections.swap(data, oldPosition, newPosition);
                    adapter.notifyItemMoved(oldPosition, newPosition);
                }
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder holder) {

            }
        });

        recyclerView.setOnItemStateChangedListener(this::onItemStateChanged);

        addGroupLayout.setOnClickListener(this::onAddGroupClick);

        adapter.setOnItemClickListener(this::onGroupItemClick);

        refreshLayout.setOnRefreshListener(this::onRefresh);
    }

    private void onItemStateChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Pull-to-refresh is off while dragging so the gesture is not taken as a refresh; back at
        // idle it is re-enabled and the final order is sent once.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            // 如果用户正在拖拽，禁用下拉刷新
            refreshLayout.setEnabled(false);
        } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            // 否则在拖拽完毕后再开启下拉刷新
            refreshLayout.setEnabled(true);
            List<DeviceGroupEntity> data = adapter.getData();
            if (data.size() > 0) {
                // Ids and position indexes are joined with commas and the trailing comma is cut,
                // e.g. groups 7, 9, 4 give "7,9,4" and "0,1,2".
                StringBuilder idsBuilder = new StringBuilder();
                StringBuilder sequenceBuilder = new StringBuilder();
                for (int i = 0; i < data.size(); i++) {
                    idsBuilder.append(data.get(i).getGroupId()).append(",");
                    sequenceBuilder.append(i).append(",");
                }
                idsBuilder.deleteCharAt(idsBuilder.length() - 1);
                sequenceBuilder.deleteCharAt(sequenceBuilder.length() - 1);

                String newIds = idsBuilder.toString();
                // 如果与上一次ids相同，不再请求
                if (newIds.equals(lastGroupIds)) {
                    return;
                }
                // Recorded before the request returns; if the request fails, updateGroupingOrder
                // reloads the list, which resets this value.
                lastGroupIds = newIds;
                String sequence = sequenceBuilder.toString();
                updateGroupingOrder(newIds, sequence);
            }
        }
    }

    private void onAddGroupClick(View v) {
        showAddGroupDialog();
    }

    private void onGroupItemClick(BaseQuickAdapter adapter, View view, int position) {
        // 点击item进入分组设置
        if (isManager) {
            Intent intent = new Intent(context, GroupingSettingActivity.class);
            List<DeviceGroupEntity> groups = this.adapter.getData();
            intent.putExtra("groupName", groups.get(position).getGroupName());
            intent.putExtra("groupId", groups.get(position).getGroupId());
            startActWithIntent(intent);
        }
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        // Passing false uses the refresh layout as the loading view instead of the wait message;
        // permissions are read again because the role may have changed.
        loadGroups(false);
        loadUserPermission();
    }

    private boolean isManagerRole(String role) {
        // Roles "1" and "2" count as manager; any other value, null included, does not.
        return "1".equals(role) || "2".equals(role);
    }

    private void updateFooter(boolean isManager) {
        if (isManager) {
            // 管理员有增加分组功能，应该有footerView
            if (recyclerView.getFooterCount() == 0) {
                recyclerView.addFooterView(footerView);
            }
        } else {
            if (recyclerView.getFooterCount() == 1) {
                recyclerView.removeFooterView(footerView);
            }
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Inflated with no parent and scaled for the screen; its add-group row gets its click
        // handler in initEvent, so initView must run before initEvent.
        footerView = LayoutInflater.from(context).inflate(R.layout.rv_item_add_group_footer, null);
        AutoSizeUtils.getInstance().adaptView(footerView);
        addGroupLayout = footerView.findViewById(R.id.ll_add_group);

        recyclerView.setSwipeMenuCreator(this::createSwipeMenu);
        recyclerView.setOnItemMenuClickListener(this::onMenuItemClick);
    }

    private void createSwipeMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
        // Only rows of view type 1 get a swipe menu: a single delete item 180 dp wide with an
        // image on the red background. Other view types get none.
        if (viewType == 1) {
            SwipeMenuItem deleteMenu = new SwipeMenuItem(context);
            deleteMenu.setBackground(R.color.colorMainRed);
            deleteMenu.setWidth(DensityUtil.dp2px(180));
            deleteMenu.setTextColor(Color.WHITE);
            deleteMenu.setImage(R.mipmap.shancu);

            rightMenu.addMenuItem(deleteMenu);
        }
    }

    private void onMenuItemClick(SwipeMenuBridge menuBridge, int position) {
        // Closes the swipe menu before the confirmation dialog opens, so the row is not left open
        // behind it.
        menuBridge.closeMenu();
        if (groups != null && adapter != null) {
            // 删除分组(确认): position is the row's place in the list
            confirmDeleteGroup(position);
        }
    }

    private void onCancelAddGroup(View view) {
        addGroupDialog.dismiss();
    }

    private void onConfirmAddGroup(View view) {
        // A name that is blank after trimming only shows a toast and keeps the dialog open.
        // Otherwise the new group takes the current count as its sort number, e.g. three groups
        // give "3", placing it last.
        String groupName = groupNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(groupName)) {
            XToastUtil.showNormalToast(getString(R.string.group_name_not_empty));
        } else {
            addGroupDialog.dismiss();
            DeviceGroupEntity entity = new DeviceGroupEntity();
            entity.setGroupName(groupName);
            entity.setSortNo(String.valueOf(groups.size()));
            addGroup(entity);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册event bus
        EventBusUtils2.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消注册event bus
        EventBusUtils2.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceGroupChange(DeviceGroupChangeEvent event) {
        // Reloads for a null event and for events from any sender other than this class, so this
        // fragment's own add, delete and reorder posts do not trigger a second load.
        if (event == null || !event.isSelfSend(DeviceGroupManagerFragment.class.getName())) {
            onLazyLoadData();
        }
    }

    /**
     * 创建实例
     *
     * @return DeviceGroupManagerFragment
     */
    public static DeviceGroupManagerFragment newInstance() {
        return new DeviceGroupManagerFragment();
    }

    @Override
    public void onLazyLoadData() {
        // 避免加载过程中组件不存在导致崩溃
        if (adapter == null) {
            return;
        }

        // Passing true shows the wait message, unlike pull-to-refresh.
        loadGroups(true);
    }

    /**
     * 显示添加分组对话框
     */
    private void showAddGroupDialog() {
        // The dialog and its click handlers are built once and reused; later calls only clear the
        // text and show it again.
        if (this.addGroupDialog == null) {
            View dialogView = LayoutInflater.from(context).inflate(R.layout.pop_add_device_group, null);
            AutoSizeUtils.getInstance().adaptView(dialogView);
            this.addGroupDialog = new AlertDialog.Builder(context, R.style.transparentDialog)
                    .setView(dialogView)
                    .setCancelable(true)
                    .create();
            groupNameEdit = dialogView.findViewById(R.id.et_content);
            groupNameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            dialogView.findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelAddGroup);
            dialogView.findViewById(R.id.tv_ok).setOnClickListener(this::onConfirmAddGroup);
        }

        groupNameEdit.setText("");
        InputMethodUtils.showSoftInput(getBaseAct());
        this.addGroupDialog.show();
        // 设置宽度
        Window window = addGroupDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Width is set after show, at 80% of the screen, e.g. 1080 px gives 864 px; height
            // wraps its content.
            params.width = (int) (ScreenUtil.getScreenWidth() * 0.8f);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    /**
     * 加载用户权限
     */
    private void loadUserPermission() {
        ApiClient.getApi()
                .getUserPermission(UserPrefs.getUserId())
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<UserPermissionEntity>(this) {
                    @Override
                    public void dispose(int onResult, UserPermissionEntity entity) {
                        // super.dispose runs first, before any outcome is checked.
                        super.dispose(onResult, entity);
                        if (onResult < 1) {
                            // 权限获取不到也要刷新footerView
                            updateFooter(isManager);
                            return;
                        }

                        // Success with no body leaves role, drag flags and footer as they were.
                        if (entity == null) {
                            return;
                        }

                        // The server's answer replaces the stored role and isManager, and each
                        // loaded row is restamped so drag permission matches even if groups loaded
                        // first.
                        UserPrefs.setUserRole(entity.getUserRole());
                        isManager = entity.isManager();
                        for (DeviceGroupEntity group : adapter.getData()) {
                            group.setCanMove(isManager);
                        }
                        adapter.notifyDataSetChanged();
                        // 权限获取成功才刷新footerView
                        updateFooter(isManager);
                    }
                });
    }

    /**
     * 加载分组列表数据
     */
    private void loadGroups(boolean showDialog) {
        ApiClient.getApi()
                .getDeviceGroups()
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<DeviceGroupEntity>>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int onResult, List<DeviceGroupEntity> groupEntities) {
                        // On failure the current list stays as it was.
                        if (onResult < 1) {
                            return;
                        }

                        // Cleared before adding, so a null body leaves an empty list.
                        groups.clear();
                        if (groupEntities != null) {
                            groups.addAll(groupEntities);
                        }

                        // Drag permission is stamped on each row from isManager as known now;
                        // loadUserPermission restamps the rows if its answer arrives later.
                        if (isManager) {
                            // 管理员所有分组可拖动
                            DeviceGroupEntity entity;
                            for (int i = 0; i < groups.size(); i++) {
                                entity = groups.get(i);
                                entity.setCanMove(true);
                                groups.set(i, entity);
                            }
                        } else {
                            // 普通用户任何分组不可拖动
                            DeviceGroupEntity entity;
                            for (int i = 0; i < groups.size(); i++) {
                                entity = groups.get(i);
                                entity.setCanMove(false);
                                groups.set(i, entity);
                            }
                        }
                        adapter.setList(groups);
                        // Resets the baseline so the next drag is compared against the server's
                        // order.
                        lastGroupIds = joinGroupIds(groups);
                    }
                }.setLoadingView(showDialog ? getString(R.string.please_wait) : refreshLayout));
    }

    /**
     * 确认删除分组
     */
    private void confirmDeleteGroup(int position) {
        // Only the right button deletes; the left button's handler is empty.
        getBaseAct().showTwoBtnTextDialog(getString(R.string.delete_dev_group_hint), new TwoBtnTextDialog.OnTwoBtnClickListener() {
            @Override
            public void onRightClick(TextView textView) {
                deleteGroup(position);
            }

            @Override
            public void onLeftClick(TextView textView) {

            }
        });
    }

    /**
     * 删除分组
     */
    private void deleteGroup(int position) {
        // The group is looked up by position when the user confirms, and the same position is
        // removed once the server reports success.
        DeviceGroupEntity entity = groups.get(position);
        String groupId = entity.getGroupId();
        ApiClient.getApi()
                .deleteDeviceGroup(groupId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.delete_failed)) {
                    @Override
                    public void dispose(int onResult, Object o) {
                        if (onResult < 1) {
                            return;
                        }

                        // Other listeners are told of the change; the sender tag makes this
                        // fragment ignore its own event in deviceGroupChange.
                        EventBusUtils2.post(DeviceGroupChangeEvent.newInstance().setSender(DeviceGroupManagerFragment.class.getName()));
                        groups.remove(position);
                        adapter.notifyItemRemoved(position);
                        // Keeps the baseline in step with the shorter list so the next drag
                        // compares correctly.
                        lastGroupIds = joinGroupIds(groups);
                    }
                }.setLoadingView(getString(R.string.delete_now)));
    }

    /**
     * 把分组集合中的groupId用","拼接
     * @param ll 分组集合
     * @return 字符串
     */
    private String joinGroupIds(List<DeviceGroupEntity> ll) {
        // Null or empty input gives an empty string; otherwise ids are joined without a trailing
        // comma, e.g. ids 7 and 9 give "7,9".
        if (ll == null || ll.size() == 0) {
            return "";
        }

        StringBuilder build = null;
        for (DeviceGroupEntity l : ll) {
            if (build == null) {
                build = new StringBuilder();
                build.append(l.getGroupId());
            } else {
                build.append(",").append(l.getGroupId());
            }
        }

        return build.toString();
    }

    /**
     * 新增分组
     *
     * @param entity 要新增的分组
     */
    private void addGroup(DeviceGroupEntity entity) {
        // Sends the name and the sort number set in onConfirmAddGroup; the entity is only added
        // locally after the server answers.
        ApiClient.getApi().addDeviceGroup(entity.getGroupName(), entity.getSortNo())
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<String>(this, getString(R.string.add_failed)) {
                    @Override
                    public void dispose(int onResult, String groupId) {
                        if (onResult < 1) {
                            return;
                        }

                        EventBusUtils2.post(DeviceGroupChangeEvent.newInstance().setSender(DeviceGroupManagerFragment.class.getName()));
                        // The server returns the new group's id; the group is given "0" through
                        // setMacNumber and made movable.
                        entity.setGroupId(groupId);
                        entity.setMacNumber("0");
                        entity.setCanMove(true);
                        groups.add(entity);
                        adapter.setList(groups);
                        lastGroupIds = joinGroupIds(groups);
                    }
                }.setLoadingView(getString(R.string.add_now)));
    }

    /**
     * 更新排序序列
     */
    private void updateGroupingOrder(String ids, String sequence) {
        // The ids and sequence strings are the ones built in onItemStateChanged, position by
        // position.
        ApiClient.getApi().updateDeviceGroupingOrder(ids, sequence)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this) {
                    @Override
                    public void dispose(int onResult, Object s) {
                        // Both outcomes are logged. On success other listeners are told the
                        // order changed; on failure the list is reloaded from the server.
                        Logger.d("updateDeviceGroupingOrder:" + (onResult < 1 ? "修改排序失败" : "修改排序成功"));
                        if (onResult >= 1) {
                            EventBusUtils2.post(DeviceGroupChangeEvent.newInstance().setSender(DeviceGroupManagerFragment.class.getName()));
                        } else {
                            // Reloading brings the list back to the server's order and resets
                            // lastGroupIds through loadGroups.
                            loadGroups(false);
                        }
                    }
                });
    }
}
