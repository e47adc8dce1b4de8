/*
 * Shows a report dashboard with summary figures, a health indicator and a two-column grid of
 * report entries. The grid's order and visibility come from a sort config under key 4, merged with
 * details from the server. onLazyLoadData requests the unread count, the list and the summary, and
 * tapping an entry opens its report screen. Edit mode, switched through toggleEdit, backs up the
 * entry state, lists every entry, allows drag and show toggling, and then keeps the changes on
 * Done or restores the backup on Cancel. Drag reorders are written on a single-thread executor
 * created when edit mode starts.
 */
package com.belnoria.lightgofactory.ui.fgm.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.DensityUtil;
import util.ListUtils;

import appitem.AppItemRepository;
import appitem.AppSortStore;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.EmptyViewUtils;
import com.belnoria.lightgofactory.common.utils.ExecutorFactory;
import com.belnoria.lightgofactory.common.utils.ListJoiner;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.data.api.entity.ReportAppSortEntity;
import com.belnoria.lightgofactory.data.api.entity.ReportTotalEntity;
import com.belnoria.lightgofactory.ui.act.function.VipFunctionActivity;
import com.belnoria.lightgofactory.ui.act.report.GF_UseRateReportActivity;
import com.belnoria.lightgofactory.ui.act.report.ProduceReportActivity;
import com.belnoria.lightgofactory.ui.listener.DebounceClickListener;
import com.belnoria.lightgofactory.ui.listener.LifecycleItemClickListener;
import com.belnoria.views.span.SpanBuilder;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import appsort.AppSortConfig;

import api.ApiClient;

import observer.ApiObserver;
import rx.EntityMapper;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

import model.AppFunctionItem;

import me.zhouzhuo810.magpiex.utils.RxHelper;

import adapter.ReportItemAdapter;


/**
 * Extends the scan-and-message base, so initView, initEvent and onLazyLoadData call super to keep
 * the title bar and unread badge working.
 */
public class ReportFragment extends ScanAndMsgBaseFragment {

    private TextView tvLastDayOee, tvLastDayOeeOverPercent, tvLastDayIdleTime, tvLastDaySaveEleFee, tvHealthValue,
            tvHealthState, tvLastThirtyOee, tvLastThirtyOeeOverPercent, tvLastDayProduceAva, tvEdit, tvCancel;
    private ImageView ivCenterCircle;
    private SwipeRecyclerView rv;
    /**
     * Passed to the list request's observer, and also decides whether the loading view gets the
     * please-wait text or null.
     */
    private boolean showLoading = true;
    private ReportItemAdapter reportAdapter;
    /**
     * Single-thread pool that moveItem queues sort writes on, so they run off the main thread in
     * drag order; it is created by updateEditMode and shut down in onDestroy.
     */
    private ExecutorService sortExecutor;
    /**
     * Latest edit-toggle subscription, kept so onDestroy can dispose it while it is still running.
     */
    private Disposable editDisposable;
    /**
     * Snapshot of group 4 taken when edit mode starts; Cancel restores it, and leaving edit mode
     * with Done sets it back to null.
     */
    private List<AppFunctionItem> backupItems;
    /**
     * Details from the latest sort response, null until that response arrives; loadItems copies
     * each matching detail's value and level onto the items.
     */
    private List<ReportAppSortEntity.DetailsEntity> reportDetails;
    /**
     * Debounced title actions: Cancel always leaves edit mode with a restore, while Edit flips the
     * adapter's current mode, so the same button also acts as Done.
     */
    private final DebounceClickListener clickListener = new DebounceClickListener(getLifecycle()) {
        @Override
        public void onDebounceClick(View view) {
            if (view.getId() == R.id.tv_cancel) {
                toggleEdit(false, true);
            } else if (view.getId() == R.id.tv_edit) {
                boolean isEdit = !reportAdapter.isEditMode();
                toggleEdit(isEdit, false);
            }
        }
    };

    /**
     * Picks a screen from the entry's app id. Two ids open their own report activities, and the
     * others open VipFunctionActivity with a title, an image and video turned off, but only when a
     * user id is stored. Ids not listed here do nothing.
     */
    private void openReportItem(AppFunctionItem item) {
        switch (item.getAppId()) {
            case "42":
                //空闲率
                Intent intent = new Intent(context, GF_UseRateReportActivity.class);
                startActWithIntent(intent);
                break;
            case "45":
                //设备维修
                if (UserPrefs.getUserId() != null) {
                    Intent vipIntent = new Intent(getActivity(), VipFunctionActivity.class)
                            .putExtra("title", getString(R.string.mac_fix_report_text))
                            .putExtra("drawable_id", R.drawable.sta_shebeiweixiu)
                            .putExtra("show_video", false);
                    startActWithIntent(vipIntent);
                }
                break;
            case "46":
                //设备保养
                if (UserPrefs.getUserId() != null) {
                    Intent vipIntent = new Intent(getActivity(), VipFunctionActivity.class)
                            .putExtra("title", getString(R.string.mac_maintenance_report_text))
                            .putExtra("drawable_id", R.drawable.sta_shebeibaoyang)
                            .putExtra("show_video", false);
                    startActWithIntent(vipIntent);
                }
                break;
            case "49":
                //模具维修
                if (UserPrefs.getUserId() != null) {
                    Intent vipIntent = new Intent(getActivity(), VipFunctionActivity.class)
                            .putExtra("title", getString(R.string.mold_fix_report_text))
                            .putExtra("drawable_id", R.drawable.sta_mujuweixiu)
                            .putExtra("show_video", false);
                    startActWithIntent(vipIntent);
                }
                break;
            case "50":
                //模具保养
                if (UserPrefs.getUserId() != null) {
                    Intent vipIntent = new Intent(getActivity(), VipFunctionActivity.class)
                            .putExtra("title", getString(R.string.mold_maintenance_report_text))
                            .putExtra("drawable_id", R.drawable.sta_mujubaoyang)
                            .putExtra("show_video", false);
                    startActWithIntent(vipIntent);
                }
                break;
            case "44":
                //任务
                if (UserPrefs.getUserId() != null) {
                    Intent vipIntent = new Intent(getActivity(), VipFunctionActivity.class)
                            .putExtra("title", getString(R.string.task_report_text))
                            .putExtra("drawable_id", R.drawable.sta_renwu)
                            .putExtra("show_video", false);
                    startActWithIntent(vipIntent);
                }
                break;
            case "48":
                //质量
                if (UserPrefs.getUserId() != null) {
                    Intent vipIntent = new Intent(getActivity(), VipFunctionActivity.class)
                            .putExtra("title", getString(R.string.quality_report_text))
                            .putExtra("drawable_id", R.drawable.sta_zhiliang)
                            .putExtra("show_video", false);
                    startActWithIntent(vipIntent);
                }
                break;
            case "43":
                //计划
                if (UserPrefs.getUserId() != null) {
                    Intent vipIntent = new Intent(getActivity(), VipFunctionActivity.class)
                            .putExtra("title", getString(R.string.plan_report_text))
                            .putExtra("drawable_id", R.drawable.sta_jihua)
                            .putExtra("show_video", false);
                    startActWithIntent(vipIntent);
                }
                break;
            case "47":
                //oee
                if (UserPrefs.getUserId() != null) {
                    Intent vipIntent = new Intent(getActivity(), VipFunctionActivity.class)
                            .putExtra("title", getString(R.string.oee_text))
                            .putExtra("drawable_id", R.drawable.sta_oee)
                            .putExtra("show_video", false);
                    startActWithIntent(vipIntent);
                }
                break;
            case "41":
                //产量
                startActWithIntent(new Intent(context, ProduceReportActivity.class));
                break;
        }
    }

    /**
     * Splits a rate into number and unit so SpanBuilder can style the unit at scaled size 37:
     * "85.5%" gives "85.5" plus "%", and "12h" gives "12" plus "h". A string with both units uses
     * "%". A string with neither comes back unchanged, and null or empty shows "--".
     */
    private CharSequence formatRate(String rate) {
        if (TextUtils.isEmpty(rate)) {
            return "--";
        }
        String unit = "%";
        if (rate.contains(unit) || rate.contains("h")) {
            // Cuts at the last unit, so any text after it is dropped: "12h30" becomes "12".
            String value = rate.substring(0, rate.lastIndexOf(rate.contains(unit) ? unit : "h"));
            return SpanBuilder.create().append(value).appendUnit(!rate.contains(unit) ? "h" : unit)
                    .textSize(DensityUtil.scale(37)).build();
        }
        return rate;

    }

    // 加载模块数据
    private List<AppFunctionItem> loadItems(boolean isEdit) {
        List<String> showSortItemList = AppSortConfig.parseSortIds(
                4,
                AppSortConfig.getSort(4));
        if (ListUtils.isEmpty(showSortItemList)) {
            return null;
        }
        List<AppFunctionItem> showItemList;
        if (!isEdit) {
            // 传入参数，只加载出需要的模块
            showItemList = AppItemRepository.getVisibleItems(showSortItemList, true);
        } else {
            showItemList = AppItemRepository.getAllItems(showSortItemList);
        }
        if (ListUtils.isEmpty(showItemList)) {
            return new ArrayList<>();
        }
        // 保存报表的项id
        AppSortStore.saveSort(4, showItemList);
        // For each item, the first detail whose key-4 parent id list contains the item id supplies
        // its value and level; items with no match keep what they had.
        if (reportDetails != null) {
            for (AppFunctionItem showItem : showItemList) {
                for (ReportAppSortEntity.DetailsEntity detail : reportDetails) {
                    List<String> parentIdList = AppSortConfig.getParentIds(4, detail.getAppId());
                    if (ListJoiner.contains(parentIdList, showItem.getId(), false)) {
                        showItem.setValue(detail.getValue());
                        showItem.setLevel(detail.getLevel());
                        break;
                    }
                }
            }

        }
        return showItemList;
    }

    /**
     * Clears the stored sort and fetches the sort details. The map step then sets the key-4 sort
     * and builds the list upstream of RxHelper.io_main. The observer fills the adapter only when
     * the code is at least 1.
     */
    private void loadSortAndList() {
        Observable.just(1)
                .flatMap(integer -> {
                    // 清除当前的排序数据
                    AppSortStore.clear();
                    return ApiClient.getApi().getReportAppSort();
                })
                .map(new EntityMapper<ReportAppSortEntity, List<AppFunctionItem>>() {
                    @Override
                    public List<AppFunctionItem> map(ReportAppSortEntity reportAppSortEntity) {
                        // 设置id的排序信息
                        String idSortStr = "200," + "201," + "202," + "203," + "204," + "205,"
                                + "206," + "207," + "208," + "209";
                        // Must run before loadItems, which reads the key-4 sort through
                        // AppSortConfig.getSort.
                        AppSortConfig.setSort(4, idSortStr);

                        reportDetails = reportAppSortEntity.getDetails();
                        // Uses the adapter's current mode, so a reload during edit mode still
                        // lists every item.
                        return loadItems(reportAdapter.isEditMode());
                    }
                })
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<AppFunctionItem>>(ReportFragment.this,
                        getString(R.string.response_error),
                        showLoading) {
                    @Override
                    public void dispose(int code, List<AppFunctionItem> data) {
                        if (code < 1) {
                            return;
                        }
                        reportAdapter.setList(data);
                    }
                }.setLoadingView(showLoading ? getString(R.string.please_wait) : null));
    }

    /**
     * Fetches the summary and fills the header views. A code below 1 or a null body leaves the
     * placeholders set in initView.
     */
    private void loadTotal() {
        ApiClient.getApi().getReportTotal()
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<ReportTotalEntity>(ReportFragment.this) {
                    @Override
                    public void dispose(int code, ReportTotalEntity reportTotalEntity) {
                        if (code < 1) {
                            return;
                        }
                        if (reportTotalEntity == null) {
                            return;
                        }
                        String overMachineStr = getString(R.string.over_company_text);

                        tvLastDayOee.setText(formatRate(reportTotalEntity.getYesterdayMacRate()));
                        // Missing comparison values fall back to "--" inside the over-company
                        // format string.
                        tvLastDayOeeOverPercent.setText(String.format(overMachineStr, ResourceUtil.emptyToDefault(reportTotalEntity.getMacRateBeyond(), "--")));
                        tvLastThirtyOee.setText(formatRate(reportTotalEntity.getMacRateForMonth()));
                        tvLastThirtyOeeOverPercent.setText(String.format(overMachineStr, ResourceUtil.emptyToDefault(reportTotalEntity.getMonthRateBeyond(), "--")));

                        tvLastDayIdleTime.setText(formatRate(reportTotalEntity.getTotalFreeTimeYesterday()));

                        String savePowerStr = getString(R.string.save_electric_text);
                        tvLastDaySaveEleFee.setText(String.format(savePowerStr, ResourceUtil.emptyToDefault(reportTotalEntity.getElectricityFees(), "--")));

                        tvLastDayProduceAva.setText(formatRate(reportTotalEntity.getYesterdayProductionRate()));
                        tvHealthValue.setText(formatRate(reportTotalEntity.getHealthRate()));
                        // Level "-1" shows red, "0" shows yellow, and any other value, null
                        // included, shows green, each with its own label and text color.
                        if ("-1".equals(reportTotalEntity.getLevel())) {
                            ivCenterCircle.setImageResource(R.drawable.bg_red_circle);
                            tvHealthState.setText(R.string.cha_label);
                            tvHealthState.setTextColor(0xFFFF7575);
                        } else if ("0".equals(reportTotalEntity.getLevel())) {
                            ivCenterCircle.setImageResource(R.drawable.bg_yellow_circle);
                            tvHealthState.setText(R.string.liang_label);
                            tvHealthState.setTextColor(0xFFD5B43A);
                        } else {
                            ivCenterCircle.setImageResource(R.drawable.bg_green_circle);
                            tvHealthState.setText(R.string.you_label);
                            tvHealthState.setTextColor(0xFF3ECA41);
                        }
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.gf_fgm_report;
    }

    /**
     * Creates the adapter with no data and an empty view built on rv, so rv must already have been
     * found in initView.
     */
    @Override
    public void initData() {

        reportAdapter = new ReportItemAdapter(null);
        reportAdapter.setEmptyView(EmptyViewUtils.createEmptyView(context, rv));
        rv.setAdapter(reportAdapter);
    }

    @Override
    public void initEvent() {
        super.initEvent();

        tvEdit.setOnClickListener(clickListener);
        tvCancel.setOnClickListener(clickListener);
        reportAdapter.setOnItemClickListener(new LifecycleItemClickListener(getLifecycle()) {
            @Override
            public void onItemClicked(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Taps are ignored in edit mode, where rows are dragged or their show flag is
                // toggled instead.
                if (reportAdapter.isEditMode()) {
                    return;
                }
                // Skips positions outside the current data, such as a tap that lands during a list
                // reload.
                if (position < 0 || position >= baseQuickAdapter.getItemCount()) {
                    return;
                }

                AppFunctionItem item = reportAdapter.getData().get(position);
                openReportItem(item);
            }
        });
        // A child click flips the item's show flag, redraws only that row and writes the item
        // through AppItemRepository.update; a later Cancel brings back the state saved in
        // backupItems.
        reportAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (position < 0 || position >= reportAdapter.getItemCount()) {
                return;
            }
            AppFunctionItem item = reportAdapter.getData().get(position);
            item.setShow(!item.isShow());
            reportAdapter.notifyItemChanged(position);

            AppItemRepository.update(item);
        });


        rv.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public void onItemDismiss(RecyclerView.ViewHolder viewHolder) {

            }

            @Override
            public boolean onItemMove(RecyclerView.ViewHolder src, RecyclerView.ViewHolder target) {
                // Binding positions are -1 for an unbound holder, which moveItem rejects; the
                // adapter is told about the move only after the data list has changed.
                int fromPos = src.getBindingAdapterPosition();
                int toPos = target.getBindingAdapterPosition();
                boolean moveSuccess = moveItem(fromPos, toPos, reportAdapter.getData());
                if (moveSuccess) {
                    reportAdapter.notifyItemMoved(fromPos, toPos);
                }
                return moveSuccess;
            }
        });

        // State 2 tints the row and state 0 restores the selector background; other states leave
        // the background alone.
        rv.setOnItemStateChangedListener((holder, actionState) -> {
            if (actionState == 2 || actionState == 0) {
                if (actionState == 2) {
                    holder.itemView.setBackgroundColor(ResourceUtil.getColor(R.color.bg_color_water_blue_tint_5));
                } else {
                    holder.itemView.setBackground(ResourceUtil.getDrawable(R.drawable.setting_item_bg_selector));
                }
            }
        });

    }


    @Override
    public void initView(Bundle savedInstanceState) {
        // super runs first so the title bar is set up, then the summary views and a two-column
        // grid are bound.
        super.initView(savedInstanceState);
        tvLastDayOee = rootView.findViewById(R.id.last_day_oee);
        tvLastDayOeeOverPercent = rootView.findViewById(R.id.last_day_oee_over_percent);
        tvLastDayIdleTime = rootView.findViewById(R.id.last_day_idle_time);
        tvLastDaySaveEleFee = rootView.findViewById(R.id.last_day_save_ele_fee);
        ivCenterCircle = rootView.findViewById(R.id.iv_center_circle);
        tvHealthValue = rootView.findViewById(R.id.tv_health_value);
        tvHealthState = rootView.findViewById(R.id.tv_health_state);
        tvLastThirtyOee = rootView.findViewById(R.id.last_thirty_oee);
        tvLastThirtyOeeOverPercent = rootView.findViewById(R.id.last_thirty_oee_over_percent);
        tvLastDayProduceAva = rootView.findViewById(R.id.last_day_produce_ava);
        tvCancel = rootView.findViewById(R.id.tv_cancel);
        tvEdit = rootView.findViewById(R.id.tv_edit);

        rv = rootView.findViewById(R.id.rv);
        rv.setLayoutManager(new GridLayoutManager(getActivity(), 2));


        // Placeholder "-%" values stay until loadTotal replaces them.
        String overMachineStr = getString(R.string.over_company_text);
        tvLastDayOeeOverPercent.setText(String.format(overMachineStr, "-%"));
        tvLastThirtyOeeOverPercent.setText(String.format(overMachineStr, "-%"));

        String savePowerStr = getString(R.string.save_electric_text);
        tvLastDaySaveEleFee.setText(String.format(savePowerStr, "-%"));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super handles request 17 from the message list; request 2 with RESULT_OK reloads the
        // sort and the list.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            loadSortAndList();
        }
    }

    @Override
    public void onDestroy() {
        // shutdown lets already queued swaps finish, and the pending edit toggle is disposed so
        // its callbacks stop.
        super.onDestroy();
        if (sortExecutor != null) {
            sortExecutor.shutdown();
        }
        if (editDisposable != null && !editDisposable.isDisposed()) {
            editDisposable.dispose();
        }
    }


    @Override
    protected void onLazyLoadData() {
        // Runs the base lazy load, then requests the unread count, the grid list and the summary.
        super.onLazyLoadData();
        loadUnreadCount();
        loadSortAndList();
        loadTotal();
    }


    // 根据是否编辑状态加载数据
    private List loadItemsForEdit(boolean cancel, boolean isEdit, Integer integer) throws Throwable {
        if (cancel) {
            if (backupItems != null) {
                AppItemRepository.restore(backupItems);
            }
        } else {
            if (isEdit) {
                backupItems = AppItemRepository.backup(4);
            } else {
                backupItems = null;
            }
        }
        return loadItems(isEdit);
    }

    // 编辑状态数据更新
    private void updateEditMode(boolean isEdit, List list) throws Throwable {
        dismissProgress();
        tvEdit.setText(getString(isEdit ? R.string.done_text : R.string.edit_text));
        tvCancel.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        reportAdapter.setEditMode(isEdit);
        rv.setLongPressDragEnabled(isEdit);
        reportAdapter.setList(list);
        if (isEdit) {
            if (sortExecutor == null || sortExecutor.isShutdown()) {
                sortExecutor = ExecutorFactory.createThreadPool(1);
            }
        }
    }

    // 编辑状态错误信息
    private void onEditError(Throwable throwable) throws Throwable {
        dismissProgress();
    }

    /**
     * Saves a reorder by swapping the two ids in AppSortStore; it runs on sortExecutor.
     */
    private static void saveSortOrder(String srcId, String targetId) {
        AppSortStore.swap(srcId, targetId);
    }

    // 处理编辑状态点击编辑与取消的逻辑
    private void toggleEdit(boolean isEdit, boolean cancel) {
        showProgress(getString(R.string.please_wait));
        editDisposable = Observable.just(1)
                .map(integer -> loadItemsForEdit(cancel, isEdit, integer))
                .compose(RxHelper.io_main())
                .subscribe(list -> updateEditMode(isEdit, list), this::onEditError);
    }

    /**
     * Returns false, which onItemMove passes back, for empty data, a move onto the same position,
     * or a position outside the list. Otherwise it queues a swap of the two end ids and moves the
     * item with adjacent swaps. For example, moving 1 to 3 in [A,B,C,D] swaps 1-2 and then 2-3,
     * giving [A,C,D,B].
     */
    private boolean moveItem(int fromPos, int toPos, List<AppFunctionItem> data) {
        if (data == null || data.size() == 0) {
            return false;
        }
        if (fromPos == toPos) {
            return false;
        }
        if (fromPos == -1 || toPos == -1) {
            return false;
        }
        if (Math.min(fromPos, toPos) < 0) {
            return false;
        }
        if (Math.max(fromPos, toPos) >= data.size()) {
            return false;
        }
        String idFrom = data.get(fromPos).getId();
        String idTo = data.get(toPos).getId();
        // The ids are read before the list changes, so the queued swap uses the items at the two
        // original positions.
        sortExecutor.execute(() -> saveSortOrder(idFrom, idTo));
        if (fromPos < toPos) {
            // 实现向后拖动（把前面的元素插到后面）
            for (int i = fromPos; i < toPos; i++) {
                Collections.swap(data, i, i + 1);
            }
        } else {
            // 实现向前拖动（把后面的元素插到前面）
            for (int i = fromPos; i > toPos; i--) {
                Collections.swap(data, i, i - 1);
            }
        }
        return true;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        refreshDataIfNeeded();
    }
}
