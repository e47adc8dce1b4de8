/*
 * Shows the device groups in a list that managers can reorder by dragging, and saves each new
 * order to the server. DeviceManageListActivity hands in the group list and a permission flag
 * through refreshDataIfNeeded. onLazyLoadData then marks every group movable or not, fills the
 * adapter and records the current id order as a baseline. During a drag, onItemMove swaps the
 * dragged item with its target. When the drag ends, the new comma-joined id order is compared with
 * the baseline and, if it differs, sent to the API, and a success is broadcast as a
 * DeviceGroupChangeEvent.
 */
package com.belnoria.lightgofactory.ui.act.machinemanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnoria.base.Logger;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.EventBusUtils2;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.data.api.entity.DeviceGroupEntity;
import com.belnoria.lightgofactory.data.event.DeviceGroupChangeEvent;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import adapters.DeviceGroupAdapter;

import api.ApiClient;

import observer.ApiObserver;

import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

import me.zhouzhuo810.magpiex.utils.RxHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceGroupFragment extends GBaseFragment {
    /**
     * Groups shown in the list; replaced by reference in refreshDataIfNeeded and handed to the
     * adapter by updateMoveState.
     */
    private List<DeviceGroupEntity> groupList;
    /**
     * Comma-joined group ids of the order last recorded or sent; a finished drag calls the API
     * only when its order differs from this, and it is empty for an empty list.
     */
    private String groupIdOrder;
    /**
     * Whether groups can be dragged; starts from the stored manager flag in initData and is then
     * replaced by the value the host passes in.
     */
    private boolean hasPermission;
    private DeviceGroupAdapter adapter;
    public SwipeRecyclerView recyclerView;

    /**
     * Builds the same comma-separated id string that onItemStateChanged builds, so the two can be
     * compared directly; for group ids 7, 3 and 9 it returns "7,3,9", and for a null or empty list
     * it returns "" rather than null.
     */
    private String joinGroupIds(List<DeviceGroupEntity> list) {
        if (list == null || list.size() == 0) {
            return "";
        }
        StringBuilder builder = null;
        for (DeviceGroupEntity entity : list) {
            if (builder == null) {
                builder = new StringBuilder();
                builder.append(entity.getGroupId());
            } else {
                builder.append(",").append(entity.getGroupId());
            }
        }
        return builder.toString();
    }

    /**
     * Applies hasPermission to every group's canMove flag, shows the list and resets the order
     * baseline; an empty list shows nothing and leaves the baseline as an empty string.
     */
    private void updateMoveState() {
        if (hasPermission) {
            for (int i = 0; i < groupList.size(); i++) {
                DeviceGroupEntity entity = groupList.get(i);
                entity.setCanMove(true);
                // Puts back the same object, so the list itself does not change; only the flag on
                // each entity does.
                groupList.set(i, entity);
            }
        } else {
            for (int i = 0; i < groupList.size(); i++) {
                DeviceGroupEntity entity = groupList.get(i);
                entity.setCanMove(false);
                groupList.set(i, entity);
            }
        }
        // From here the adapter holds the list given by the host rather than the one created in
        // initData.
        adapter.setList(groupList);
        groupIdOrder = joinGroupIds(groupList);
    }

    @Override
    public void initData() {
        hasPermission = UserPrefs.isManager();
        // Reassigning groupList here drops any list handed in earlier, so host data must arrive
        // after this runs.
        groupList = new ArrayList<>();
        adapter = new DeviceGroupAdapter(recyclerView, groupList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Handles drag state changes from the list: the host's pull-to-refresh is off while a drag is
     * in progress and back on when it ends, and on release the order is saved if it changed; other
     * states are ignored.
     */
    private void onItemStateChanged(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast requires the host to be DeviceManageListActivity; a null activity only skips
        // the refresh layout change.
        DeviceManageListActivity act = ((DeviceManageListActivity) getActivity());
        if (i == 2) {
            // Called when start drag.
            if (act != null) {
                act.getRefreshLayout().setEnabled(false);
            }
        } else if (i == 0) {
            // Called when finish drag.
            if (act != null) {
                act.getRefreshLayout().setEnabled(true);
            }
            List<DeviceGroupEntity> data = adapter.getData();
            // Both strings end with a trailing comma that is deleted below, which needs at least
            // one item.
            if (data.size() > 0) {
                StringBuilder builder = new StringBuilder();
                StringBuilder builder1 = new StringBuilder();
                for (int j = 0; j < data.size(); j++) {
                    builder.append(data.get(j).getGroupId()).append(",");
                    // The second string holds only the positions, e.g. three groups give ids
                    // "7,3,9" and indexes "0,1,2", and the server receives both.
                    builder1.append(j).append(",");
                }
                builder.deleteCharAt(builder.length() - 1);
                builder1.deleteCharAt(builder1.length() - 1);
                String order = builder.toString();
                // Dropping an item back where it started yields the baseline string, so no request
                // is made.
                if (order.equals(groupIdOrder)) {
                    return;
                }
                // The baseline moves to the new order before the request completes, whatever its
                // outcome.
                groupIdOrder = order;
                updateGroupOrder(order, builder1.toString());
            }
        }
    }

    @Override
    public void initEvent() {
        recyclerView.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                List<DeviceGroupEntity> data = adapter.getData();
                int fromPosition = srcHolder.getAdapterPosition();
                int toPosition = targetHolder.getAdapterPosition();
                if (fromPosition < 0 || toPosition < 0 ||
                        fromPosition >= data.size() || toPosition >= data.size()) {
                    return true;
                }
                // 对调
                DeviceGroupEntity srcEntity = data.get(fromPosition);
                String srcSortNo = srcEntity.getSortNo();
                DeviceGroupEntity targetEntity = data.get(toPosition);
                // Sort numbers stay with the positions: if the item at 0 with sort number "1"
                // moves onto position 1 with "2", after the swap the item at 0 still carries "1"
                // and the one at 1 carries "2".
                srcEntity.setSortNo(targetEntity.getSortNo());
                targetEntity.setSortNo(srcSortNo);

                Collections.swap(data, fromPosition, toPosition);
                adapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder holder) {
            }
        });
        recyclerView.setOnItemStateChangedListener(this::onItemStateChanged);

        adapter.setOnItemClickListener(this::onItemClick);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        recyclerView = rootView.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Sends the comma-joined ids and their positions; a code of 1 or more counts as success, and
     * only then is the change event posted, tagged with this class name as its sender.
     */
    private void updateGroupOrder(String groupIds, String groupIndexes) {
        ApiClient.getApi()
                .updateDeviceGroupingOrder(groupIds, groupIndexes)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this) {
                    @Override
                    public void dispose(int code, Object result) {
                        Logger.d("updateDeviceGroupingOrder:" + (code < 1 ? "修改排序失败" : "修改排序成功"));
                        if (code >= 1) {
                            EventBusUtils2.post(DeviceGroupChangeEvent
                                    .newInstance()
                                    .setSender(DeviceGroupFragment.class.getName()));
                        }
                    }
                });
    }

    /**
     * Opens the detail screen for the tapped group with request code 1; the adapter field, not the
     * listener parameter, supplies the row data.
     */
    private void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Intent intent = new Intent(getActivity(), DeviceGroupDetailActivity.class);
        intent.putExtra("groupId", this.adapter.getData().get(position).getGroupId());
        intent.putExtra("groupName", this.adapter.getData().get(position).getGroupName());
        startActWithIntentForResult(intent, 1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fgm_device_group;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the detail screen makes the host reload its currently visible tab.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (getActivity() != null) {
                ((DeviceManageListActivity) getActivity()).refreshData(false);
            }
        }
    }

    @Override
    protected void onLazyLoadData() {
        updateMoveState();
    }

    @Override
    public void refreshDataIfNeeded(Object... args) {
        // Takes exactly two arguments from the host, the group list and the move permission, and
        // keeps the list by reference; any other count, as sent when the server has no groups,
        // resets to an empty list without permission.
        if (args != null && args.length == 2) {
            groupList = (List<DeviceGroupEntity>) args[0];
            hasPermission = (Boolean) args[1];
        } else {
            groupList = new ArrayList<>();
            hasPermission = false;
        }
        super.refreshDataIfNeeded(args);
    }
}
