/*
 * Shows four lists of function shortcuts (production, QA, warehouse, manage) and three panels that
 * open ProcessActivity, one of them carrying a pending-count badge from the API. On first lazy
 * load the lists are built from a bundled sort asset filtered through AppItemRepository. The edit
 * text toggles edit mode through refreshAppLists, which takes or restores backups and reloads the
 * lists on an io thread, then switches adapters and drag on the main thread. In edit mode a drag
 * reorders the list and queues the swap for storage on a single-thread executor, and the delete
 * icon flips an item's checked flag. initView must find the views before initData attaches
 * adapters, and initData must run before initEvent binds listeners to those adapters.
 */
package com.belnoria.lightgofactory.ui.fgm.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import observer.ApiObserver;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.ExecutorFactory;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.data.api.entity.FunctionMsgNumEntity;
import com.belnoria.lightgofactory.data.api.entity.TableAppSortEntity;
import com.belnoria.lightgofactory.module.cloudpan.CloudPanActivity;
import com.belnoria.lightgofactory.module.macalarm.GF_MachineAlarmActivity;
import com.belnoria.lightgofactory.module.paramedit.ParameterChangeActivity;
import com.belnoria.lightgofactory.ui.act.function.ProcessActivity;
import com.belnoria.lightgofactory.ui.act.function.VipFunctionActivity;
import com.belnoria.lightgofactory.ui.act.machinemanage.DeviceManageListActivity;
import com.belnoria.lightgofactory.ui.act.orgmanage.OrgManageActivity;
import com.belnoria.lightgofactory.ui.act.stationmanage.StationManageActivity;
import com.belnoria.lightgofactory.ui.act.stop.StopRecordActivity;
import com.belnoria.lightgofactory.ui.listener.DebounceClickListener;
import com.belnoria.lightgofactory.ui.listener.LifecycleItemClickListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import functionadapter.AppListAdapter;

import appitem.AppItemRepository;
import appitem.AppSortStore;

import appsort.AppSortConfig;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

import json.JsonUtils;

import me.zhouzhuo810.magpiex.utils.RxHelper;

import model.AppFunctionItem;

import api.ApiClient;

import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

import tool.AssetUtils;
import util.ListUtils;

public class FunctionFragment extends ScanAndMsgBaseFragment {
    private LinearLayout pendingLayout;
    private LinearLayout processedLayout;
    private LinearLayout initiatedLayout;
    /**
     * Badge for the pending panel; loadPendingCount shows or hides it.
     */
    private TextView pendingNumText;
    private TextView cancelText;
    private TextView editText;
    private SwipeRecyclerView productionRecycler;
    private SwipeRecyclerView qaRecycler;
    private SwipeRecyclerView warehouseRecycler;
    private SwipeRecyclerView manageRecycler;

    private AppListAdapter productionAdapter;
    private AppListAdapter qaAdapter;
    private AppListAdapter warehouseAdapter;
    private AppListAdapter manageAdapter;

    /**
     * Last pending count from the server, or 0 when the badge is hidden; every ProcessActivity
     * launch passes it on.
     */
    private int pendingCount;
    /**
     * Single-thread pool that persists drag swaps in order; refreshAppLists creates it on entering
     * edit mode, and onDestroy shuts it down.
     */
    private ExecutorService executor;
    /**
     * Latest refresh started by refreshAppLists, disposed in onDestroy.
     */
    private Disposable loadSubscription;
    /**
     * Backups taken when edit mode starts; cancel restores them, and leaving edit mode with done
     * sets this back to null.
     */
    private AppListSnapshot editSnapshot;

    /**
     * Opens the screen for a tapped manage item by app id; an id with no case does nothing. Ids
     * 31, 32 and 36 open VipFunctionActivity with a title, an image resource and show_video set,
     * but only when a company id is stored; otherwise the tap is dropped.
     */
    private void openManageFunction(AppFunctionItem functionItem) {
        switch (functionItem.getAppId()) {
            case "33":
                startAct(OrgManageActivity.class);
                break;
            case "35":
                // Only this launch sets isFromFunction, so the station screen can tell it was
                // opened from here.
                Intent intent = new Intent(context, StationManageActivity.class);
                intent.putExtra("isFromFunction", true);
                startActWithIntent(intent);
                break;
            case "34":
                startAct(DeviceManageListActivity.class);
                break;
            case "31":
                // With no company id stored the tap is ignored and nothing opens.
                if (UserPrefs.getCompanyId() == null) {
                    return;
                }
                int drawId = R.drawable.sample_mujudangan;
                String title = getString(R.string.mold_manage_text);
                startActWithIntent(new Intent(getActivity(), VipFunctionActivity.class)
                        .putExtra("title", title)
                        .putExtra("drawable_id", drawId)
                        .putExtra("show_video", true));
                break;
            case "32":
                if (UserPrefs.getCompanyId() == null) {
                    return;
                }

                drawId = R.drawable.sample_chanpindangan;
                title = getString(R.string.product_manage_text);
                startActWithIntent(new Intent(getActivity(), VipFunctionActivity.class)
                        .putExtra("title", title)
                        .putExtra("drawable_id", drawId)
                        .putExtra("show_video", true));
                break;
            case "36":
                if (UserPrefs.getCompanyId() == null) {
                    return;
                }

                drawId = R.drawable.sample_bom;
                title = getString(R.string.bom_text);
                startActWithIntent(new Intent(getActivity(), VipFunctionActivity.class)
                        .putExtra("title", title)
                        .putExtra("drawable_id", drawId)
                        .putExtra("show_video", true));
                break;
        }
    }

    /**
     * Work-item counterpart of openManageFunction for the production, QA and warehouse lists. Most
     * ids open VipFunctionActivity with their own title and image and need a stored company id;
     * ids 26, 27, 25 and 211 open their own activities without that check.
     */
    private void openWorkFunction(AppFunctionItem functionItem) {
        switch (functionItem.getAppId()) {
            case "212":
                if (UserPrefs.getCompanyId() == null) {
                    return;
                }

                int drawId = R.drawable.sample_shebeibaoyang;
                String title = getString(R.string.mac_maintenance_text);
                startActWithIntent(new Intent(getActivity(), VipFunctionActivity.class)
                        .putExtra("title", title)
                        .putExtra("drawable_id", drawId)
                        .putExtra("show_video", true));
                break;
            case "213":
                if (UserPrefs.getCompanyId() == null) {
                    return;
                }

                drawId = R.drawable.sample_shebeiweixiu;
                title = getString(R.string.mac_fix_text);
                startActWithIntent(new Intent(getActivity(), VipFunctionActivity.class)
                        .putExtra("title", title)
                        .putExtra("drawable_id", drawId)
                        .putExtra("show_video", true));
                break;
            case "214":
                if (UserPrefs.getCompanyId() == null) {
                    return;
                }

                drawId = R.drawable.sample_mujubaoyang;
                title = getString(R.string.mold_maintenance_text);
                startActWithIntent(new Intent(getActivity(), VipFunctionActivity.class)
                        .putExtra("title", title)
                        .putExtra("drawable_id", drawId)
                        .putExtra("show_video", true));
                break;
            case "215":
                if (UserPrefs.getCompanyId() == null) {
                    return;
                }

                drawId = R.drawable.sample_mujuweixiu;
                title = getString(R.string.mold_fix_text);
                startActWithIntent(new Intent(getActivity(), VipFunctionActivity.class)
                        .putExtra("title", title)
                        .putExtra("drawable_id", drawId)
                        .putExtra("show_video", true));
                break;
            case "216":
                if (UserPrefs.getCompanyId() == null) {
                    return;
                }

                drawId = R.drawable.sample_zhiliangjianyan;
                title = getString(R.string.inspection_text);
                startActWithIntent(new Intent(getActivity(), VipFunctionActivity.class)
                        .putExtra("title", title)
                        .putExtra("drawable_id", drawId)
                        .putExtra("show_video", true));
                break;
            case "28":
                if (UserPrefs.getCompanyId() == null) {
                    return;
                }

                drawId = R.drawable.sample_shebeidianjian;
                title = getString(R.string.mac_point_check_text);
                startActWithIntent(new Intent(getActivity(), VipFunctionActivity.class)
                        .putExtra("title", title)
                        .putExtra("drawable_id", drawId)
                        .putExtra("show_video", true));
                break;
            case "217":
                if (UserPrefs.getCompanyId() == null) {
                    return;
                }

                drawId = R.drawable.sample_mujudianjian;
                title = getString(R.string.mold_point_check_text);
                startActWithIntent(new Intent(getActivity(), VipFunctionActivity.class)
                        .putExtra("title", title)
                        .putExtra("drawable_id", drawId)
                        .putExtra("show_video", true));
                break;
            case "219":
                if (UserPrefs.getCompanyId() == null) {
                    return;
                }

                drawId = R.drawable.sample_mujushimo;
                title = getString(R.string.test_mold_text);
                startActWithIntent(new Intent(getActivity(), VipFunctionActivity.class)
                        .putExtra("title", title)
                        .putExtra("drawable_id", drawId)
                        .putExtra("show_video", true));
                break;
            case "26":
                // No company-id check is made for this case.
                startActWithIntent(new Intent(context, GF_MachineAlarmActivity.class));
                break;
            case "29":
                if (UserPrefs.getCompanyId() == null) {
                    return;
                }

                drawId = R.drawable.sample_quanchanghujiao;
                title = getString(R.string.global_call_text);
                startActWithIntent(new Intent(getActivity(), VipFunctionActivity.class)
                        .putExtra("title", title)
                        .putExtra("drawable_id", drawId)
                        .putExtra("show_video", true));
                break;
            case "24":
                if (UserPrefs.getCompanyId() == null) {
                    return;
                }

                drawId = R.drawable.sample_shengchanjilu;
                title = getString(R.string.produce_record_text);
                startActWithIntent(new Intent(getActivity(), VipFunctionActivity.class)
                        .putExtra("title", title)
                        .putExtra("drawable_id", drawId)
                        .putExtra("show_video", true));
                break;
            case "23":
                if (UserPrefs.getCompanyId() == null) {
                    return;
                }

                drawId = R.drawable.sample_cipinjilu;
                title = getString(R.string.quality_record_text);
                startActWithIntent(new Intent(getActivity(), VipFunctionActivity.class)
                        .putExtra("title", title)
                        .putExtra("drawable_id", drawId)
                        .putExtra("show_video", true));
                break;
            case "27":
                startAct(ParameterChangeActivity.class);
                break;
            case "25":
                startAct(StopRecordActivity.class);
                break;
            case "211":
                // Passes the stored company id and name as they are; this case has no null check,
                // so the id may arrive as null.
                Intent intent = new Intent(context, CloudPanActivity.class);
                intent.putExtra("selected_company_id", UserPrefs.getCompanyId());
                intent.putExtra("selected_company_name", UserPrefs.getCompanyName());
                startActWithIntent(intent);
                break;
            case "210":
                if (UserPrefs.getCompanyId() == null) {
                    return;
                }

                drawId = R.drawable.sample_shengchanbaogong;
                title = getString(R.string.report_work_text);
                startActWithIntent(new Intent(getActivity(), VipFunctionActivity.class)
                        .putExtra("title", title)
                        .putExtra("drawable_id", drawId)
                        .putExtra("show_video", true));
                break;
            case "21":
                if (UserPrefs.getCompanyId() == null) {
                    return;
                }

                drawId = R.drawable.sample_jihuadan;
                title = getString(R.string.plan_order_text);
                startActWithIntent(new Intent(getActivity(), VipFunctionActivity.class)
                        .putExtra("title", title)
                        .putExtra("drawable_id", drawId)
                        .putExtra("show_video", true));
                break;
            case "22":
                if (UserPrefs.getCompanyId() == null) {
                    return;
                }

                drawId = R.drawable.sample_renwudan;
                title = getString(R.string.task_order_text);
                startActWithIntent(new Intent(getActivity(), VipFunctionActivity.class)
                        .putExtra("title", title)
                        .putExtra("drawable_id", drawId)
                        .putExtra("show_video", true));
                break;
        }
    }

    /**
     * Builds one list for a type code: 5, 6 and 7 are the production, QA and warehouse lists and 3
     * is manage. Returns null when no sort ids are found, an empty list when the ids match no
     * items, and otherwise the items, whose order is also saved under the type.
     */
    private List<AppFunctionItem> loadAppList(int type, boolean isEditModel) {
        List<String> sortList;

        // The production (5), QA (6) and warehouse (7) tabs share the work module sort (2)
        if (type == 5 || type == 6 || type == 7) {
            // Only the module id passed to the parser becomes 2; the sort string is still looked
            // up by the tab's own type, e.g. 6 for QA.
            sortList = AppSortConfig.parseSortIds(2, AppSortConfig.getSort(type));
        } else {
            sortList = AppSortConfig.parseSortIds(type, AppSortConfig.getSort(type));
        }
        // Null, not an empty list, goes straight to the adapters' setList.
        if (ListUtils.isEmpty(sortList)) {
            return null;
        }

        List<AppFunctionItem> list;
        if (!isEditModel) {
            // Outside edit mode only visible items are returned; edit mode takes every item for
            // the ids so the user can change all of them.
            list = AppItemRepository.getVisibleItems(sortList, true);
        } else {
            list = AppItemRepository.getAllItems(sortList);
        }

        if (!ListUtils.isEmpty(list)) {
            // The order is stored only for a non-empty result; an empty one leaves the stored sort
            // untouched.
            AppSortStore.saveSort(type, list);
            return list;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Asks the server for the count waiting on this user; RxHelper.io_main runs the call off the
     * main thread and delivers the result on it, so views can be updated here.
     */
    private void loadPendingCount() {
        ApiClient.getApi().getFunctionMsgNum().compose(RxHelper.io_main()).subscribe(new ApiObserver<FunctionMsgNumEntity>(getActivity(), getString(R.string.response_error)) {
            @Override
            public void dispose(int code, @Nullable FunctionMsgNumEntity o) {
                // A code below 1 means no usable result; the badge and pendingCount keep their
                // previous values.
                if (code < 1) {
                    return;
                }
                // waitCheck is a numeric string: "3" shows the badge with 3 and sets pendingCount
                // to 3, while "0" or a null entity hides it and resets the count to 0.
                if (o != null && Integer.parseInt(o.getWaitCheck()) > 0) {
                    pendingNumText.setVisibility(View.VISIBLE);
                    pendingNumText.setText(o.getWaitCheck());
                    pendingCount = Integer.parseInt(o.getWaitCheck());
                } else {
                    pendingNumText.setVisibility(View.GONE);
                    pendingCount = 0;
                }
            }
        });
    }

    /**
     * Reloads all four lists from the bundled function_sort.json, replacing the work (2) and
     * manage (3) sort strings. It runs on the calling thread, unlike refreshAppLists, and keeps
     * whatever edit mode the adapters are in.
     */
    private void loadAppSortLists() {
        String json = AssetUtils.readAsset("function_sort.json");
        TableAppSortEntity tableAppSortEntity = JsonUtils.gson.fromJson(json, TableAppSortEntity.class);
        // Saved sorts and cached items are cleared before the asset sorts are set, so the loads
        // below start from the new sort strings.
        AppSortStore.clear();
        AppSortStore.resetItemCache();
        AppSortConfig.setSort(2, tableAppSortEntity.getWorkAppIdSort());
        AppSortConfig.setSort(3, tableAppSortEntity.getManageAppIdSort());
        // A local snapshot that is only used to fill the adapters; editSnapshot is left as it is.
        AppListSnapshot snapshot = new AppListSnapshot();
        // The four adapters always have the same edit mode, since refreshAppLists sets it on all
        // of them together, so the production adapter stands for all four.
        boolean isEditModel = productionAdapter.isEditMode();
        snapshot.productionList = loadAppList(5, isEditModel);
        snapshot.qaList = loadAppList(6, isEditModel);
        snapshot.warehouseList = loadAppList(7, isEditModel);
        snapshot.manageList = loadAppList(3, isEditModel);

        productionAdapter.setList(snapshot.productionList);
        qaAdapter.setList(snapshot.qaList);
        warehouseAdapter.setList(snapshot.warehouseList);
        manageAdapter.setList(snapshot.manageList);
    }

    /**
     * Handles three cases. Cancel (edit false, cancel true) restores the backups and reloads
     * visible items. Entering edit (true, false) backs up the four lists and loads all items. Done
     * (false, false) drops the backups and reloads visible items. The repository work runs on an
     * io thread; the views change on the main thread.
     */
    private void refreshAppLists(boolean isEditMode, boolean isCancel) {
        showProgress(getString(R.string.please_wait));
        // just(1) only starts the chain; the map does the real work on the thread chosen by
        // io_main.
        loadSubscription = Observable.just(1).map(o -> {
            if (isCancel) {
                // Restore the lists saved when edit mode was entered
                if (editSnapshot != null) {
                    AppItemRepository.restore(editSnapshot.productionList);
                    AppItemRepository.restore(editSnapshot.qaList);
                    AppItemRepository.restore(editSnapshot.warehouseList);
                    AppItemRepository.restore(editSnapshot.manageList);
                }
            } else if (isEditMode) {
                // The backup has to be made before any list changes, because restore uses it to
                // return to the state from before edit mode.
                editSnapshot = new AppListSnapshot();
                editSnapshot.productionList = AppItemRepository.backup(5);
                editSnapshot.qaList = AppItemRepository.backup(6);
                editSnapshot.warehouseList = AppItemRepository.backup(7);
                editSnapshot.manageList = AppItemRepository.backup(3);
            } else {
                editSnapshot = null;
            }

            // The lists are loaded after the restore or backup step, so they show the state that
            // step left.
            AppListSnapshot snapshot = new AppListSnapshot();
            snapshot.productionList = loadAppList(5, isEditMode);
            snapshot.qaList = loadAppList(6, isEditMode);
            snapshot.warehouseList = loadAppList(7, isEditMode);
            snapshot.manageList = loadAppList(3, isEditMode);
            return snapshot;
        }).compose(RxHelper.io_main()).subscribe(snapshot -> {
            dismissProgress();
            // While editing, this text reads "done", and tapping it again leaves edit mode through
            // the done case.
            editText.setText(getString(isEditMode ? R.string.done_text : R.string.edit_text));
            cancelText.setVisibility(isEditMode ? View.VISIBLE : View.GONE);

            productionAdapter.setEditMode(isEditMode);
            qaAdapter.setEditMode(isEditMode);
            warehouseAdapter.setEditMode(isEditMode);
            manageAdapter.setEditMode(isEditMode);

            // Drag reordering is turned on only in edit mode, so moveListItem and its executor
            // only run while editing.
            productionRecycler.setLongPressDragEnabled(isEditMode);
            qaRecycler.setLongPressDragEnabled(isEditMode);
            warehouseRecycler.setLongPressDragEnabled(isEditMode);
            manageRecycler.setLongPressDragEnabled(isEditMode);

            productionAdapter.setList(snapshot.productionList);
            qaAdapter.setList(snapshot.qaList);
            warehouseAdapter.setList(snapshot.warehouseList);
            manageAdapter.setList(snapshot.manageList);

            // The pool is made on the first entry into edit mode, or made again if it was shut
            // down, before any drag can reach moveListItem.
            if (isEditMode && (executor == null || executor.isShutdown())) {
                executor = ExecutorFactory.createThreadPool(1);
            }
        }, throwable -> {
            // On failure only the progress dialog closes; edit mode, buttons and lists keep their
            // previous state.
            dismissProgress();
        });
    }

    /**
     * Debounced handler for the three process panels and the cancel and edit texts. The panels
     * open ProcessActivity on tab 0, 1 or 2 and pass the current pendingCount.
     */
    private final DebounceClickListener itemClickListener = new DebounceClickListener(getLifecycle()) {
        @Override
        public void onDebounceClick(View v) {
            if (v.getId() == R.id.ll_pending) {
                startActWithIntent(new Intent(getActivity(), ProcessActivity.class)
                        .putExtra("index_tag", 0)
                        .putExtra("pending_msg_tag", pendingCount));
            } else if (v.getId() == R.id.ll_processed) {
                startActWithIntent(new Intent(getActivity(), ProcessActivity.class)
                        .putExtra("index_tag", 1)
                        .putExtra("pending_msg_tag", pendingCount));
            } else if (v.getId() == R.id.ll_initiated) {
                startActWithIntent(new Intent(getActivity(), ProcessActivity.class)
                        .putExtra("index_tag", 2)
                        .putExtra("pending_msg_tag", pendingCount));
            } else if (v.getId() == R.id.tv_cancel) {
                // Cancel always leaves edit mode and restores the backed-up lists.
                refreshAppLists(false, true);
            } else if (v.getId() == R.id.tv_edit) {
                // Flips the shared edit mode: not editing enters edit mode, editing finishes it
                // with done.
                boolean isEditMode = !productionAdapter.isEditMode();
                refreshAppLists(isEditMode, false);
            }
        }
    };

    @Override
    protected void onLazyLoadData() {
        super.onLazyLoadData();
        loadPendingCount();
        loadAppSortLists();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        refreshDataIfNeeded();
    }

    @Override
    public int getLayoutId() {
        return R.layout.gf_fgm_function;
    }

    /**
     * The adapters start with no data and are filled by loadAppSortLists or refreshAppLists.
     */
    @Override
    public void initData() {
        productionAdapter = new AppListAdapter(null);
        productionRecycler.setAdapter(productionAdapter);
        qaAdapter = new AppListAdapter(null);
        qaRecycler.setAdapter(qaAdapter);
        warehouseAdapter = new AppListAdapter(null);
        warehouseRecycler.setAdapter(warehouseAdapter);
        manageAdapter = new AppListAdapter(null);
        manageRecycler.setAdapter(manageAdapter);
    }

    /**
     * Moves one item from fromPosition to toPosition in the adapter data and queues a swap of the
     * two app ids in storage. It returns false, changing nothing, for an empty or null list, equal
     * positions, NO_POSITION (-1) or an index outside the list. It needs executor to be non-null,
     * which holds because drag is only enabled in edit mode.
     */
    private boolean moveListItem(int fromPosition, int toPosition, List<AppFunctionItem> dataList) {
        if (dataList == null || dataList.size() == 0 || fromPosition == toPosition || fromPosition == -1 || toPosition == -1) {
            return false;
        }

        int minPosition = Math.min(fromPosition, toPosition);
        int maxPosition = Math.max(fromPosition, toPosition);
        if (minPosition < 0 || maxPosition >= dataList.size()) {
            return false;
        }

        // The keys are read before the list shifts, so the stored swap uses the items that were at
        // the two positions before the move.
        String fromAppKey = dataList.get(fromPosition).getAppId();
        String toAppKey = dataList.get(toPosition).getAppId();
        // Persist the new order in the background
        executor.execute(() -> AppSortStore.swap(fromAppKey, toAppKey));
        // Items are shifted one step at a time so the others keep their order; moving 1 to 3 on
        // [A,B,C,D] swaps (1,2) then (2,3) and gives [A,C,D,B].
        if (fromPosition < toPosition) {
            for (int position = fromPosition; position < toPosition; position++) {
                Collections.swap(dataList, position, position + 1);
            }
        } else {
            for (int position = fromPosition; position > toPosition; position--) {
                Collections.swap(dataList, position, position - 1);
            }
        }
        return true;
    }

    /**
     * Taps open a function only outside edit mode; isManage picks openManageFunction, otherwise
     * openWorkFunction.
     */
    private void bindItemClick(AppListAdapter listAdapter, boolean isManage) {
        listAdapter.setOnItemClickListener(new LifecycleItemClickListener(getLifecycle()) {
            @Override
            public void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
                if (listAdapter.isEditMode()) {
                    return;
                }
                // A stale position, for example after the list has been replaced, is ignored.
                if (position < 0 || position >= listAdapter.getItemCount()) {
                    return;
                }
                AppFunctionItem item = listAdapter.getData().get(position);
                if (isManage) {
                    openManageFunction(item);
                } else {
                    openWorkFunction(item);
                }
            }
        });
    }

    /**
     * Wires one list's edit behaviour: the delete icon flips the item's checked flag, redraws that
     * row and writes the item to AppItemRepository, and a drag moves items through moveListItem.
     */
    private void bindRecyclerView(SwipeRecyclerView recyclerView, AppListAdapter listAdapter) {
        listAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_delete) {
                if (position < 0 || position >= listAdapter.getItemCount()) {
                    return;
                }
                AppFunctionItem item = listAdapter.getData().get(position);
                item.setChecked(!item.isChecked());
                listAdapter.notifyItemChanged(position);
                AppItemRepository.update(item);
            }
        });

        recyclerView.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Positions come from this list's own adapter, so each list only reorders its own
                // items.
                int fromPosition = viewHolder.getBindingAdapterPosition();
                int toPosition = target.getBindingAdapterPosition();
                boolean isSuccess = moveListItem(fromPosition, toPosition, listAdapter.getData());
                // The move is shown only when the data really moved, and the result tells the drag
                // helper whether the swap happened.
                if (isSuccess) {
                    listAdapter.notifyItemMoved(fromPosition, toPosition);
                }
                return isSuccess;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder viewHolder) {
            }
        });

        recyclerView.setOnItemStateChangedListener((viewHolder, actionState) -> {
            // Highlights a row while it is dragged and restores the selector background once it is
            // idle; other states, such as swipe, leave the row as it is.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG || actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    viewHolder.itemView.setBackgroundColor(ResourceUtil.getColor(R.color.bg_color_water_blue_tint_5));
                } else {
                    viewHolder.itemView.setBackground(ResourceUtil.getDrawable(R.drawable.setting_item_bg_selector));
                }
            }
        });
    }

    /**
     * Production, QA and warehouse use the work dispatcher; only the manage list uses the manage
     * dispatcher.
     */
    @Override
    public void initEvent() {
        super.initEvent();
        pendingLayout.setOnClickListener(itemClickListener);
        processedLayout.setOnClickListener(itemClickListener);
        initiatedLayout.setOnClickListener(itemClickListener);
        cancelText.setOnClickListener(itemClickListener);
        editText.setOnClickListener(itemClickListener);

        bindRecyclerView(productionRecycler, productionAdapter);
        bindRecyclerView(qaRecycler, qaAdapter);
        bindRecyclerView(warehouseRecycler, warehouseAdapter);
        bindRecyclerView(manageRecycler, manageAdapter);

        bindItemClick(productionAdapter, false);
        bindItemClick(qaAdapter, false);
        bindItemClick(warehouseAdapter, false);
        bindItemClick(manageAdapter, true);
    }

    /**
     * Every list starts with drag off, since the fragment opens outside edit mode, and with nested
     * scrolling off.
     */
    @Override
    public void initView(Bundle state) {
        super.initView(state);
        titleBar = rootView.findViewById(R.id.title_bar);
        cancelText = rootView.findViewById(R.id.tv_cancel);
        editText = rootView.findViewById(R.id.tv_edit);
        productionRecycler = rootView.findViewById(R.id.rv_production);
        qaRecycler = rootView.findViewById(R.id.rv_qa);
        warehouseRecycler = rootView.findViewById(R.id.rv_wb);
        manageRecycler = rootView.findViewById(R.id.rv_manage);

        pendingLayout = rootView.findViewById(R.id.ll_pending);
        processedLayout = rootView.findViewById(R.id.ll_processed);
        initiatedLayout = rootView.findViewById(R.id.ll_initiated);

        pendingNumText = rootView.findViewById(R.id.tv_pending_num_text);

        productionRecycler.setNestedScrollingEnabled(false);
        qaRecycler.setNestedScrollingEnabled(false);
        warehouseRecycler.setNestedScrollingEnabled(false);
        manageRecycler.setNestedScrollingEnabled(false);

        productionRecycler.setLongPressDragEnabled(false);
        qaRecycler.setLongPressDragEnabled(false);
        warehouseRecycler.setLongPressDragEnabled(false);
        manageRecycler.setLongPressDragEnabled(false);
    }

    /**
     * shutdown lets swaps already queued finish but takes no new ones. Disposing a refresh that is
     * still running stops its result from reaching the views afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (executor != null) {
            executor.shutdown();
        }
        if (loadSubscription != null && !loadSubscription.isDisposed()) {
            loadSubscription.dispose();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK reloads the lists from the asset; other results are
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            loadAppSortLists();
        }
    }

    /**
     * Holds the four lists together, both for a refresh result and for the backups kept in
     * editSnapshot.
     */
    private static class AppListSnapshot {
        List<AppFunctionItem> productionList;
        List<AppFunctionItem> qaList;
        List<AppFunctionItem> warehouseList;
        List<AppFunctionItem> manageList;
    }
}
