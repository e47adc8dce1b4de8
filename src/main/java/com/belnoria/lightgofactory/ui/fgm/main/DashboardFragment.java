/*
 * Shows a device dashboard made of a company switcher, five stacked status-tab icons, a header
 * search bar, per-status counters and a pull-to-refresh device list. Data flows from loadGroups,
 * which rebuilds the group list and then calls loadDevices. loadDevices stores its result through
 * onDevicesLoaded, which filters by tab and search text, fills the counters and chooses between
 * the list, an add-device prompt and a hidden-display hint. Becoming visible reloads unread count,
 * factories and groups and starts a 10-second silent poll; becoming invisible stops it. The first
 * completed device load plays the entrance animations once and starts the host activity's delayed
 * tasks.
 */
package com.belnoria.lightgofactory.ui.fgm.main;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import util.DensityUtil;
import util.ListUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.huawei.hms.ml.scan.HmsScanBase;
import com.belnoria.base.Logger;
import com.belnoria.base.photopreview.XPhotoPreview;
import com.belnoria.base.widget.dialog.DialogUtils;
import com.belnoria.base.widget.dialog.DropdownAdapter;
import com.belnoria.base.widget.dialog.DropdownItemPop;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.DisplayPrefs;
import com.belnoria.lightgofactory.common.utils.EventBusUtils2;
import com.belnoria.lightgofactory.common.utils.InputMethodUtils;
import com.belnoria.lightgofactory.common.utils.SwitchServerUtils;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.common.utils.scan.ScanHelper;
import com.belnoria.lightgofactory.common.utils.scan.ScanParseUtils;
import com.belnoria.lightgofactory.data.api.entity.DeviceGroupEntity;
import com.belnoria.lightgofactory.data.api.entity.DropdownItemEntity;
import com.belnoria.lightgofactory.data.api.entity.GetAllDevicesUnderGroupResult;
import com.belnoria.lightgofactory.data.api.entity.MacDisplayResult;
import com.belnoria.lightgofactory.data.api.entity.UserLoginEntity;
import com.belnoria.lightgofactory.data.api.entity.UserPermissionEntity;
import com.belnoria.lightgofactory.data.event.DeviceFocusChangeEvent;
import com.belnoria.lightgofactory.ui.act.MainActivity;
import com.belnoria.lightgofactory.ui.act.device.DeviceDetailsCncActivity;
import com.belnoria.lightgofactory.ui.act.device.DeviceDetailsImmActivity;
import com.belnoria.lightgofactory.ui.act.device.DeviceDetailsJxsActivity;
import com.belnoria.lightgofactory.ui.act.home.MacShowSettingActivity;
import com.belnoria.lightgofactory.ui.listener.DebounceClickListener;
import com.belnoria.lightgofactory.ui.listener.SimpleAnimatorListener;
import com.belnoria.lightgofactory.ui.listener.SimpleTextWatcher;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;
import com.belnoria.lightgofactory.ui.widget.NoFocusConflictRecycleview;

import api.ApiClient;

import observer.ApiObserver;

import io.reactivex.rxjava3.disposables.Disposable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.zhouzhuo810.magpiex.utils.RxHelper;

import interpolator.EaseInterpolator;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import adapter.DeviceGroupAdapter2;
import adapter.DeviceListAdapter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import scan.ScanOptionsBuilder;
import scan.ScanResult;

public class DashboardFragment extends ScanAndMsgBaseFragment {

    // ========== 顶部标题栏 ==========
    private LinearLayout companyLayout;
    private TextView companyText;
    private ImageView companyArrow;

    // ========== 顶部 Tab ==========
    private FrameLayout topTabsContainer;
    private ImageView disconnectIcon;
    private ImageView errorIcon;
    private ImageView freeIcon;
    private ImageView workingIcon;
    private ImageView allIcon;
    private LinearLayout topTabsTextLayout;

    // ========== Header 搜索栏 ==========
    private View headerView;
    private LinearLayout searchBar;
    private EditText searchEdit;
    private RelativeLayout modeLayout;
    private RelativeLayout settingLayout;

    // ========== 设备模式显示设置 ==========
    private TextView macHiddenHint;
    private TextView setMacShowButton;

    // ========== 数量统计 ==========
    private TextView offlineCountText;
    private TextView idleCountText;
    private TextView workCountText;
    private TextView errorCountText;
    private TextView allCountText;

    // ========== 列表 ==========
    private GSmartRefreshLayout refreshLayout;
    private NoFocusConflictRecycleview recyclerView;
    private LinearLayout addDeviceLayout;
    private DeviceListAdapter deviceAdapter;

    // ========== 分组弹窗 ==========
    private PopupWindow groupPopup;
    private DeviceGroupAdapter2 groupAdapter;
    private ImageView dropdownArrow;

    // ========== 状态变量 ==========
    private int tabIndex;
    /**
     * Label shown before the total count in onDevicesLoaded, where it is cut to four characters. A
     * null value shows the generic all text instead.
     */
    private String groupName;
    /**
     * Group passed to getAllDevicesUnderGroup; null means all devices. It is restored from
     * DisplayPrefs in loadGroups and written back whenever it changes, so the selection survives
     * reloads.
     */
    private String groupId;
    /**
     * Rebuilt by each loadGroups call. Index 0 is always a synthetic entry with no group id
     * meaning all devices, followed by the server groups. So a size above 1 means at least one
     * real group exists.
     */
    private List<DeviceGroupEntity> groupList;
    /**
     * Last device load result, read by collectAllDevices for tab re-filtering and the display
     * hint. It stays null until the first load and becomes null again whenever a load returns
     * none.
     */
    private GetAllDevicesUnderGroupResult devicesResult;

    /**
     * Cleared by the first onDevicesLoaded, so the entrance animations and startDelayedTasks run
     * only once per fragment instance.
     */
    private boolean firstLoad = true;

    /** 当前设备加载是否为静默刷新 */
    private boolean silentDeviceLoad;

    /** 轮询刷新 */
    private Disposable pollDisposable;

    /**
     * Queries the display settings only when a result exists but holds no devices at all. If there
     * is no result (null list) or there are devices, it just restores the list and hides the hint.
     * Called at the end of every onDevicesLoaded, so it can override the visibility that method
     * just set.
     */
    private void updateMacShowHint() {
        List<GetAllDevicesUnderGroupResult.DeviceInfoEntity> allList = collectAllDevices();
        if (allList != null && allList.size() <= 0) {
            ApiObserver<List<MacDisplayResult>> observer = new ApiObserver<List<MacDisplayResult>>(this) {
                @Override
                public void dispose(int code, List<MacDisplayResult> list) {
                    super.dispose(code, list);
                    // Like the other callbacks in this class, a code of 1 or more counts as
                    // success. A failed call or an empty settings list falls to the else branch
                    // and shows the list normally.
                    if (code >= 1 && list != null && list.size() != 0) {
                        // The hint appears only if no setting has displayPermission 1. Example:
                        // permissions [0, 0] leave isAllHide true, while [0, 1] set it false at
                        // the second item and stop the loop.
                        boolean isAllHide = true;
                        for (MacDisplayResult result : list) {
                            if (result.getDisplayPermission() == 1) {
                                isAllHide = false;
                                break;
                            }
                        }
                        recyclerView.setVisibility(isAllHide ? View.INVISIBLE : View.VISIBLE);
                        macHiddenHint.setVisibility(isAllHide ? View.VISIBLE : View.GONE);
                        setMacShowButton.setVisibility(isAllHide ? View.VISIBLE : View.GONE);
                        // Only hidden here, never shown. When some device is still displayable,
                        // the add-device prompt keeps whatever visibility onDevicesLoaded gave it.
                        if (isAllHide) {
                            addDeviceLayout.setVisibility(View.GONE);
                        }
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        macHiddenHint.setVisibility(View.GONE);
                        setMacShowButton.setVisibility(View.GONE);
                    }
                }
            };
            // silentDeviceLoad is set by the loadDevices callback just before onDevicesLoaded
            // reaches this method. This lets poll ticks and focus-change reloads query the
            // settings without a loading view.
            if (!silentDeviceLoad) {
                observer.setLoadingView(getString(R.string.please_wait));
            }
            ApiClient.getApi().getMacDisplaySettings().compose(RxHelper.io_main()).subscribe(observer);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            macHiddenHint.setVisibility(View.GONE);
            setMacShowButton.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the company label, falling back to a fixed string when no name is stored, and builds
     * the list adapter with the stored display mode and the search header. Relies on the views
     * bound in initView. The header is inflated without a parent because the adapter attaches it.
     * The icons, company switcher, title bar sides and search bar start hidden; the entrance
     * animation start listeners reveal them. Finally loadGroups begins the load chain that ends in
     * the first onDevicesLoaded.
     */
    @SuppressLint("InflateParams")
    @Override
    public void initData() {
        String userCompanyName = UserPrefs.getCompanyName();
        companyText.setText(TextUtils.isEmpty(userCompanyName) ? getString(R.string.main_tab_driver) : userCompanyName);

        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.rv_item_dashboard_search, null);
        DensityUtil.scaleView(headerView);

        searchBar = headerView.findViewById(R.id.ll_search_bar);
        searchEdit = headerView.findViewById(R.id.et_search);
        modeLayout = headerView.findViewById(R.id.rl_mode);
        settingLayout = headerView.findViewById(R.id.rl_setting);

        deviceAdapter = new DeviceListAdapter(DisplayPrefs.getDisplayMode(), null);
        deviceAdapter.addHeaderView(headerView);
        // Keeps the search header on screen even while the device list is empty.
        deviceAdapter.setHeaderWithEmptyEnable(true);
        deviceAdapter.setFooterWithEmptyEnable(false);
        recyclerView.setAdapter(deviceAdapter);

        allIcon.setVisibility(View.INVISIBLE);
        errorIcon.setVisibility(View.INVISIBLE);
        disconnectIcon.setVisibility(View.INVISIBLE);
        freeIcon.setVisibility(View.INVISIBLE);
        workingIcon.setVisibility(View.INVISIBLE);
        companyLayout.setVisibility(View.INVISIBLE);
        titleBar.getLlLeft().setVisibility(View.INVISIBLE);
        titleBar.getLlRight().setVisibility(View.INVISIBLE);
        searchBar.setVisibility(View.INVISIBLE);

        loadGroups();
    }

    /**
     * Wires every listener. Search text changes re-filter the adapter locally. Tab children map
     * one-to-one to tab indexes by child position. Device item clicks go through
     * bindDeviceItemClick so the same binding can be repeated when toggleListMode swaps adapters.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initEvent() {
        super.initEvent();

        addDeviceLayout.setOnClickListener(this::startAddDeviceScan);

        //点击公司切换器 调接口获取公司列表 公司多于一家时可以切换公司
        companyLayout.setOnClickListener(new DebounceClickListener(getLifecycle()) {
            @Override
            public void onDebounceClick(View v) {
                loadFactories(true);
            }
        });

        //设备搜索框添加输入监听
        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Non-empty text narrows the adapter's source data, which filterDevices has
                // already reduced to the current tab. Clearing the text puts the whole
                // tab-filtered source back.
                if (editable.length() > 0) {
                    deviceAdapter.filter(null, editable.toString());
                } else {
                    deviceAdapter.setFilteredData(deviceAdapter.getSourceData());
                }
            }
        });
        searchEdit.setOnClickListener(this::onSearchClick);
        searchEdit.setOnFocusChangeListener(this::onSearchFocusChange);

        //刷新监听
        refreshLayout.setOnRefreshListener(this::onRefresh);

        //模式选择监听
        modeLayout.setOnClickListener(this::onModeClick);

        //设置监听
        settingLayout.setOnClickListener(this::onSettingClick);
        setMacShowButton.setOnClickListener(this::onMacShowClick);

        // Only decides the preview listener for the adapter built in initData. toggleListMode
        // attaches previewDevicePic itself whenever it builds an adapter in a non-zero mode.
        if (DisplayPrefs.getDisplayMode() == 1) {
            //该显示模式下点击设备图片预览大图
            deviceAdapter.setOnItemChildClickListener(this::onDeviceItemChildClick);
        }
        bindDeviceItemClick();

        //选项卡点击
        for (int i = 0; i < topTabsTextLayout.getChildCount(); i++) {
            // Copied into an effectively final local so each lambda keeps its own child position,
            // which selectTab uses as the tab index.
            int index = i;
            topTabsTextLayout.getChildAt(i).setOnClickListener(v -> onTabClick(index, v));
        }
    }

    /**
     * Binds the views that initData and initEvent use. titleBar is assigned here from the root
     * view. Load-more is turned off because loadDevices always fetches the whole group at once.
     * The badge stays disabled until the title bar slide animation ends and turns it back on.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        titleBar = rootView.findViewById(R.id.title_bar);
        companyLayout = findViewById(R.id.ll_company);
        companyText = findViewById(R.id.tv_company);
        companyArrow = findViewById(R.id.iv_company);

        topTabsContainer = rootView.findViewById(R.id.fl_top_tabs_childs);
        errorIcon = rootView.findViewById(R.id.iv_error);
        workingIcon = rootView.findViewById(R.id.iv_working);
        freeIcon = rootView.findViewById(R.id.iv_free);
        disconnectIcon = rootView.findViewById(R.id.iv_disconnect);
        allIcon = rootView.findViewById(R.id.iv_all);
        topTabsTextLayout = rootView.findViewById(R.id.ll_top_tabs_tv);

        macHiddenHint = rootView.findViewById(R.id.tv_mac_not_show_hint);
        setMacShowButton = rootView.findViewById(R.id.tv_set_mac_show);

        dropdownArrow = rootView.findViewById(R.id.iv_xia_la);
        addDeviceLayout = findViewById(R.id.ll_add_device);
        allCountText = rootView.findViewById(R.id.tv_all);
        offlineCountText = rootView.findViewById(R.id.tv_offline);
        workCountText = rootView.findViewById(R.id.tv_work);
        errorCountText = rootView.findViewById(R.id.tv_error);
        idleCountText = rootView.findViewById(R.id.tv_idle);

        refreshLayout = rootView.findViewById(R.id.refresh);
        refreshLayout.setEnableLoadMore(false);
        recyclerView = rootView.findViewById(R.id.rv);
        recyclerView.setLinearLayoutManager(RecyclerView.VERTICAL);

        setBadgeEnabled(false);
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        onVisibilityChanged(false);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        onVisibilityChanged(true);
    }

    /** 可见时刷新数据并开始轮询 不可见时停止轮询 */
    private void onVisibilityChanged(boolean visible) {
        // Runs on every visible transition, not just the first. loadGroups itself finishes with
        // loadDevices, so each return to the screen also reloads the devices with a loading view.
        if (visible) {
            loadUnreadCount();
            loadFactories(false);
            loadGroups();
            startPolling();
        } else {
            cancelPolling();
            recyclerView.requestNotScroll();
            EditText editText = searchEdit;
            // searchEdit is only assigned in initData, so it can still be null here. Turning focus
            // off means the next tap goes through onSearchClick, which restores focus and opens
            // the keyboard.
            if (editText != null) {
                editText.setFocusable(false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Following or unfollowing a device on its details screen posts DeviceFocusChangeEvent.
        EventBusUtils2.register(this);
    }

    /**
     * Pairs with the registration in onCreate, so focus-change events stop arriving once the
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils2.unregister(this);
    }

    /** A device was followed or unfollowed: the list is loaded again, silently as the poll does. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceFocusChange(DeviceFocusChangeEvent event) {
        loadDevices(true);
    }

    /**
     * Stops the poll as soon as the view is torn down, so ticks no longer reach views that are
     * gone. onVisibilityChanged(false) also cancels it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelPolling();
    }

    /**
     * Request code 1 comes from the display settings screen (onSettingClick, onMacShowClick) and 2
     * from the device detail screens. On RESULT_OK the list is reloaded with a loading view.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK
                && (requestCode == 1 || requestCode == 2 || requestCode == 4)) {
            loadDevices(false);
        }
    }

    //region 点击事件方法
    private void onTabClick(int index, View v) {
        selectTab(index);
    }

    /** 开始扫描二维码 添加设备 */
    private void startAddDeviceScan(View v) {
        // Restricted to QR codes. The parsed result goes to handleScanResult.
        ScanHelper.startScan(context, ScanOptionsBuilder.create()
                        .setTitle(getString(R.string.add_device))
                        .setHint(getString(R.string.scan_cbox))
                        .setScanType(HmsScanBase.QRCODE_SCAN_TYPE),
                this::handleScanResult);
    }

    private void handleScanResult(ScanResult result) {
        // Hands the scan to the shared parser in mode 1. Its boolean callback,
        // onScanPermissionResult, decides whether groups are reloaded.
        ScanParseUtils.scanWithMode(this, 1, result,
                this::onScanPermissionResult);
    }
    //endregion 点击事件

    //region Tab选择逻辑
    private void selectTab(int position) {
        // Tapping the current tab again does not re-filter. On tab 0 with the arrow shown, it
        // opens the group popup instead.
        if (tabIndex == position) {
            if (tabIndex == 0 && dropdownArrow.getVisibility() == View.VISIBLE) {
                showGroupPopup();
            }
            return;
        }
        tabIndex = position;

        // The arrow appears only on tab 0 when groupList holds more than the synthetic all entry.
        if (position == 0 && !ListUtils.isEmpty(groupList) && groupList.size() > 1) {
            dropdownArrow.setVisibility(View.VISIBLE);
        } else {
            dropdownArrow.setVisibility(View.GONE);
        }
        // Each branch gives only the selected tab's icon the drawable without the 2 suffix. It
        // then brings the icons to the front in an order that ends with the selected one, so that
        // icon sits on top of the stack in the FrameLayout. Example: position 3 gives errorIcon
        // ic_hong and brings it forward last.
        if (position == 0) {
            disconnectIcon.setImageResource(R.drawable.ic_hui2);
            errorIcon.setImageResource(R.drawable.ic_hong2);
            freeIcon.setImageResource(R.drawable.ic_huang2);
            workingIcon.setImageResource(R.drawable.ic_lv2);
            allIcon.setImageResource(R.drawable.ic_lan);
            topTabsContainer.bringChildToFront(disconnectIcon);
            topTabsContainer.bringChildToFront(errorIcon);
            topTabsContainer.bringChildToFront(freeIcon);
            topTabsContainer.bringChildToFront(workingIcon);
            topTabsContainer.bringChildToFront(allIcon);
        } else if (position == 1) {
            disconnectIcon.setImageResource(R.drawable.ic_hui2);
            errorIcon.setImageResource(R.drawable.ic_hong2);
            freeIcon.setImageResource(R.drawable.ic_huang2);
            workingIcon.setImageResource(R.drawable.ic_lv);
            allIcon.setImageResource(R.drawable.ic_lan2);
            topTabsContainer.bringChildToFront(disconnectIcon);
            topTabsContainer.bringChildToFront(errorIcon);
            topTabsContainer.bringChildToFront(freeIcon);
            topTabsContainer.bringChildToFront(allIcon);
            topTabsContainer.bringChildToFront(workingIcon);
        } else if (position == 2) {
            disconnectIcon.setImageResource(R.drawable.ic_hui2);
            errorIcon.setImageResource(R.drawable.ic_hong2);
            freeIcon.setImageResource(R.drawable.ic_huang);
            workingIcon.setImageResource(R.drawable.ic_lv2);
            allIcon.setImageResource(R.drawable.ic_lan2);
            topTabsContainer.bringChildToFront(disconnectIcon);
            topTabsContainer.bringChildToFront(errorIcon);
            topTabsContainer.bringChildToFront(allIcon);
            topTabsContainer.bringChildToFront(workingIcon);
            topTabsContainer.bringChildToFront(freeIcon);
        } else if (position == 3) {
            disconnectIcon.setImageResource(R.drawable.ic_hui2);
            errorIcon.setImageResource(R.drawable.ic_hong);
            freeIcon.setImageResource(R.drawable.ic_huang2);
            workingIcon.setImageResource(R.drawable.ic_lv2);
            allIcon.setImageResource(R.drawable.ic_lan2);
            topTabsContainer.bringChildToFront(disconnectIcon);
            topTabsContainer.bringChildToFront(allIcon);
            topTabsContainer.bringChildToFront(workingIcon);
            topTabsContainer.bringChildToFront(freeIcon);
            topTabsContainer.bringChildToFront(errorIcon);
        } else if (position == 4) {
            disconnectIcon.setImageResource(R.drawable.ic_hui);
            errorIcon.setImageResource(R.drawable.ic_hong2);
            freeIcon.setImageResource(R.drawable.ic_huang2);
            workingIcon.setImageResource(R.drawable.ic_lv2);
            allIcon.setImageResource(R.drawable.ic_lan2);
            topTabsContainer.bringChildToFront(allIcon);
            topTabsContainer.bringChildToFront(workingIcon);
            topTabsContainer.bringChildToFront(freeIcon);
            topTabsContainer.bringChildToFront(errorIcon);
            topTabsContainer.bringChildToFront(disconnectIcon);
        }

        // Re-filters the cached result without a network call. With no result yet,
        // collectAllDevices returns null and the list is cleared.
        filterDevices(collectAllDevices());
    }
    //endregion Tab选择逻辑

    //region 分组相关
    /** 显示分组选择弹窗 */
    private void showGroupPopup() {
        // Built lazily on first open. groupAdapter stays null until then, which is why loadGroups
        // checks it before pushing a new list.
        if (groupPopup == null) {
            View popView = LayoutInflater.from(getContext()).inflate(R.layout.pop_window_choose_mac_group, null);
            DensityUtil.scaleView(popView);
            RecyclerView groupRecyclerView = popView.findViewById(R.id.rv_choose_group);
            groupPopup = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            groupAdapter = new DeviceGroupAdapter2();
            groupRecyclerView.setAdapter(groupAdapter);
            groupAdapter.setOnItemClickListener(this::onGroupSelected);
            groupPopup.setContentView(popView);
            groupPopup.setFocusable(true);
            groupPopup.setBackgroundDrawable(new ColorDrawable());
        }
        groupAdapter.setList(groupList);
        // Shown 190 scaled units to the left of the arrow and 10 below it.
        groupPopup.showAsDropDown(dropdownArrow, -DensityUtil.scale(190), DensityUtil.scale(10));
    }

    private void onGroupSelected(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Dismissed before the position check, so even an invalid tap closes the popup.
        groupPopup.dismiss();
        if (position < 0) return;

        List<DeviceGroupEntity> list = groupAdapter.getData();
        // Every chosen flag is cleared before one is set, so only one group is marked. The
        // full-range notify then redraws every row.
        for (DeviceGroupEntity item : list) {
            item.setChosen(false);
        }
        DeviceGroupEntity selected = list.get(position);
        selected.setChosen(true);
        groupAdapter.notifyItemRangeChanged(0, groupAdapter.getItemCount());

        groupId = selected.getGroupId();
        // The synthetic all entry has no id, so it takes the generic all label. The id is
        // persisted so the next loadGroups restores this choice.
        groupName = groupId == null ? getString(R.string.all_text) : selected.getGroupName();
        DisplayPrefs.setGroupId(groupId);
        loadDevices(false);
    }
    //endregion 分组相关

    //region 动画相关
    /** 播放入场动画 */
    private void playEntranceAnimations() {
        companyLayout.setVisibility(View.VISIBLE);
        titleBar.post(this::playSlideAnimation);
        topTabsContainer.post(this::playTabIconAnimations);
        searchBar.post(this::playAlphaAnimation);
    }

    /** 播放渐显动画 */
    private void playAlphaAnimation() {
        // Ten keyframes are spread evenly over 1000 ms, about 111 ms apart, and each int is scaled
        // to 0-1 for setAlpha.
        ValueAnimator alphaAnimator = ValueAnimator.ofInt(0, 30, 50, 70, 100, 130, 160, 190, 230, 255);
        alphaAnimator.setDuration(1000);
        alphaAnimator.addUpdateListener(this::onAlphaAnimUpdate);
        alphaAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The search bar turns visible only when the fade starts, so it first appears at
                // alpha 0.
                searchBar.setVisibility(View.VISIBLE);
            }
        });
        alphaAnimator.start();
    }

    private void onAlphaAnimUpdate(ValueAnimator animation) {
        // Maps the 0 to 255 keyframe value to a 0 to 1 alpha. Example: 128 gives about 0.50.
        searchBar.setAlpha(((int) animation.getAnimatedValue()) / 255f);
    }

    /** 播放滑动动画 */
    private void playSlideAnimation() {
        // The left group slides in from fully off-screen, one own width to the left of x 0.
        ObjectAnimator leftAnimation = ObjectAnimator.ofFloat(titleBar.getLlLeft(), "x", -titleBar.getLlLeft().getWidth(), 0);
        // The right group's current x is kept as its final position. Example: at x 600 with width
        // 120, it slides from 720 back to 600.
        float rightSlideWidth = titleBar.getLlRight().getX();
        ObjectAnimator rightAnimation = ObjectAnimator.ofFloat(titleBar.getLlRight(), "x",
                rightSlideWidth + titleBar.getLlRight().getWidth(), rightSlideWidth);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(1000);
        set.setInterpolator(new EaseInterpolator());
        set.playTogether(leftAnimation, rightAnimation);
        set.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                titleBar.getLlLeft().setVisibility(View.VISIBLE);
                titleBar.getLlRight().setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The badge is enabled and redrawn only once both sides have slid in, so it cannot
                // appear over a title bar that is still moving.
                setBadgeEnabled(true);
                refreshBadge();
            }
        });
        set.start();
    }

    /** 播放选项卡图标动画 */
    private void playTabIconAnimations() {
        // Each icon slides over 400 ms from one own width left of x 0 back to x 0. Its start
        // listener shows it only when its own slide begins.
        ObjectAnimator disconnectAnimator = ObjectAnimator.ofFloat(disconnectIcon, "x", -disconnectIcon.getWidth(), 0);
        disconnectAnimator.setDuration(400);
        disconnectAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                disconnectIcon.setVisibility(View.VISIBLE);
            }
        });

        ObjectAnimator errorAnimator = ObjectAnimator.ofFloat(errorIcon, "x", -errorIcon.getWidth(), 0);
        errorAnimator.setDuration(400);
        errorAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                errorIcon.setVisibility(View.VISIBLE);
            }
        });

        ObjectAnimator freeAnimator = ObjectAnimator.ofFloat(freeIcon, "x", -freeIcon.getWidth(), 0);
        freeAnimator.setDuration(400);
        freeAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                freeIcon.setVisibility(View.VISIBLE);
            }
        });

        ObjectAnimator workingAnimator = ObjectAnimator.ofFloat(workingIcon, "x", -workingIcon.getWidth(), 0);
        workingAnimator.setDuration(400);
        workingAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                workingIcon.setVisibility(View.VISIBLE);
            }
        });

        ObjectAnimator allAnimator = ObjectAnimator.ofFloat(allIcon, "x", -allIcon.getWidth(), 0);
        allAnimator.setDuration(400);
        allAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                allIcon.setVisibility(View.VISIBLE);
            }
        });

        // Each index passes through delayForAnimation, which sleeps 150 ms, so the icons start in
        // order about 150 ms apart: disconnect, error, free, working, all. addDisposable ties the
        // chain to the fragment's disposables.
        addDisposable(Observable.just(0, 1, 2, 3, 4)
                .map(DashboardFragment::delayForAnimation)
                .compose(RxHelper.io_main())
                .subscribe(item -> playTabAnimation(disconnectAnimator, errorAnimator, freeAnimator,
                        workingAnimator, allAnimator, item)));
    }

    /**
     * An interrupted sleep is only printed, and the index is still passed on.
     */
    private static Integer delayForAnimation(Integer item) throws Throwable {
        try {
            Thread.sleep(150);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return item;
    }

    private static void playTabAnimation(ObjectAnimator disconnectAnimator,
                                  ObjectAnimator errorAnimator,
                                  ObjectAnimator freeAnimator,
                                  ObjectAnimator workingAnimator,
                                  ObjectAnimator allAnimator,
                                  Integer index) throws Throwable {
        // The index chooses which prebuilt animator starts, with its interpolator set just before
        // starting. Values outside 0 to 4 start nothing.
        if (index == 0) {
            disconnectAnimator.setInterpolator(new EaseInterpolator());
            disconnectAnimator.start();
        } else if (index == 1) {
            errorAnimator.setInterpolator(new EaseInterpolator());
            errorAnimator.start();
        } else if (index == 2) {
            freeAnimator.setInterpolator(new EaseInterpolator());
            freeAnimator.start();
        } else if (index == 3) {
            workingAnimator.setInterpolator(new EaseInterpolator());
            workingAnimator.start();
        } else if (index == 4) {
            allAnimator.setInterpolator(new EaseInterpolator());
            allAnimator.start();
        }
    }
    //endregion 动画相关

    //region 轮询刷新
    /** 启动轮询刷新 每10秒静默刷新设备列表 */
    private void startPolling() {
        // onVisible can fire many times, and this guard keeps a second interval from running
        // beside a live one. After cancelPolling the field keeps the disposed instance, so
        // isDisposed is what allows a restart.
        if (pollDisposable != null && !pollDisposable.isDisposed()) {
            return;
        }
        // The first tick arrives after 10 seconds, not immediately. Ticks are delivered on the
        // main thread, and an error is only logged, which ends the poll until the next
        // startPolling.
        pollDisposable = Observable.interval(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPollTick, Logger::printStackTrace);
    }

    /** 取消轮询刷新 */
    private void cancelPolling() {
        cancelDisposable(pollDisposable);
    }

    /** 轮询刷新回调 */
    private void onPollTick(Long tick) throws Throwable {
        // Silent reload: no loading view, and cancel strategy 1 for the tagged request.
        loadDevices(true);
    }
    //endregion 轮询刷新

    //region 公司切换
    /** 切换公司 */
    private void switchFactory(String factoryId, String userId, String factoryName) {
        // Asks the server to move the user to another factory. A failed code shows a toast and
        // leaves the stored factory and the label unchanged. On success it stores the new id, name
        // and role, updates the label, and reloads groups (which reload devices) and the unread
        // count.
        ApiClient.getApi().switchFactory(factoryId, userId).compose(RxHelper.io_main())
                .subscribe(new ApiObserver<UserPermissionEntity>(this,
                        getString(R.string.switch_factory_failed)) {
                    @Override
                    public void dispose(int code, UserPermissionEntity result) {
                        super.dispose(code, result);
                        if (code < 1) {
                            XToastUtil.showNormalToast(getString(R.string.connect_server_failed));
                            return;
                        }

                        //判断公司是否有切换
                        boolean hasChanged = !factoryId.equals(UserPrefs.getCompanyId());

                        UserPrefs.setFactoryId(factoryId);
                        UserPrefs.setFactoryName(factoryName);
                        companyText.setText(factoryName);
                        UserPrefs.setUserRole(result == null ? null : result.getUserRole());
                        // A real change clears the group selection, so the following loadGroups
                        // starts from the all-devices entry. Picking the same factory keeps the
                        // current group.
                        if (hasChanged) {
                            groupId = null;
                            groupName = null;
                            DisplayPrefs.setGroupId(null);
                        }
                        loadGroups();
                        loadUnreadCount();
                    }
                }.setLoadingView(getString(R.string.switch_factory_now)));
    }
    //endregion 公司切换

    //region 模式切换
    /** 切换列表显示模式 */
    private void toggleListMode() {
        // Mode 0 becomes 1, and any other mode becomes 0. The new value is persisted, so initData
        // starts in it next time.
        int newMode = deviceAdapter.getDisplayMode() == 0 ? 1 : 0;
        searchEdit.clearFocus();
        DisplayPrefs.setDisplayMode(newMode);
        // The header view is removed from the old adapter before the new one adds it, because a
        // view can have only one parent.
        deviceAdapter.removeHeaderView(headerView);
        // The new adapter starts with the items currently held by the old one. Its listeners are
        // set again below because they belong to the replaced adapter.
        deviceAdapter = new DeviceListAdapter(newMode, deviceAdapter.getData());
        if (newMode != 0) {
            deviceAdapter.setOnItemChildClickListener(this::previewDevicePic);
        }
        deviceAdapter.addHeaderView(headerView);
        deviceAdapter.setHeaderWithEmptyEnable(true);
        deviceAdapter.setFooterWithEmptyEnable(false);
        bindDeviceItemClick();
        recyclerView.setAdapter(deviceAdapter);
    }
    //endregion 模式切换

    //region 数据加载
    /** 加载公司列表 */
    private void loadFactories(boolean showDropdown) {
        // With showDropdown false this only refreshes the switcher state. The company click passes
        // true to open the selection list.
        ApiClient.getApi().getMyFactoryList(UserPrefs.getUserId())
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<UserLoginEntity.FactoryEntity>>(this,
                        getString(R.string.get_factory_list_failed)) {
                    @Override
                    public void dispose(int code, List<UserLoginEntity.FactoryEntity> factoryList) {
                        super.dispose(code, factoryList);
                        if (code < 1) {
                            return;
                        }
                        if (factoryList == null) {
                            return;
                        }

                        //本地公司为空且有公司列表 自动选择第一家公司
                        if (TextUtils.isEmpty(UserPrefs.getCompanyId()) && factoryList.size() > 0) {
                            companyText.setText(factoryList.get(0).getFactoryName());
                            companyArrow.setVisibility(factoryList.size() > 1 ? View.VISIBLE : View.GONE);
                            switchFactory(factoryList.get(0).getFactoryId(), UserPrefs.getUserId(),
                                    factoryList.get(0).getFactoryName());
                        } else if (factoryList.size() > 1) {
                            companyArrow.setVisibility(View.VISIBLE);
                            companyLayout.setEnabled(true);
                            if (showDropdown) {
                                List<DropdownItemEntity> dropdownItemList = new ArrayList<>();
                                for (UserLoginEntity.FactoryEntity factoryEntity : factoryList) {
                                    DropdownItemEntity dropdownItemEntity = new DropdownItemEntity();
                                    dropdownItemEntity.setItemName(factoryEntity.getFactoryName());
                                    dropdownItemEntity.setItemId(factoryEntity.getFactoryId());
                                    dropdownItemList.add(dropdownItemEntity);
                                }
                                showFactoryDropdown(dropdownItemList);
                            }
                        } else {
                            companyArrow.setVisibility(View.GONE);
                            companyLayout.setEnabled(false);
                        }
                    }
                });
    }

    /** 加载设备列表 */
    private void loadDevices(boolean closeLoading) {
        // closeLoading true means a silent load, used by the poll and focus events: no loading
        // view, and cancel strategy 1. false uses the refresh layout as the loading view. The tag
        // includes the group id, so requests for different groups carry different tags.
        ApiClient.getApi().getAllDevicesUnderGroup(groupId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<GetAllDevicesUnderGroupResult>(this,
                        getString(R.string.response_error), !closeLoading) {
                    @Override
                    public void dispose(int code, GetAllDevicesUnderGroupResult result) {
                        // The response code is not checked here. A failed call passes its result,
                        // possibly null, to onDevicesLoaded, which then shows zero counts. The
                        // flag is set first so updateMacShowHint sees how this load was started.
                        silentDeviceLoad = closeLoading;
                        onDevicesLoaded(result);
                    }
                }.setLoadingView(closeLoading ? null : refreshLayout)
                        .setRequestCancelStrategy(closeLoading ? 1 : 0)
                        .setRequestTag("getAllDevicesUnderGroup：" + groupId));
    }

    /** 加载所有分组 */
    private void loadGroups() {
        // Rebuilds groupList with the synthetic all entry first, restoring groupId from
        // DisplayPrefs. A saved id matching a server group marks that group chosen and takes its
        // name. A saved id that no group matches, or an empty group list, falls back to all
        // devices and clears the stored id. Example: saved g7 with server groups g3 and g7 keeps
        // g7; with only g3, the selection returns to all. It always ends with loadDevices(false).
        ApiClient.getApi().getDeviceGroups().compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<DeviceGroupEntity>>(this,
                        getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, List<DeviceGroupEntity> result) {
                        groupList = new ArrayList<>();

                        DeviceGroupEntity all = new DeviceGroupEntity();
                        groupId = DisplayPrefs.getGroupId();
                        all.setChosen(groupId == null);
                        all.setGroupName(getString(R.string.all_mac_text));
                        groupList.add(all);

                        if (!ListUtils.isEmpty(result)) {
                            boolean found = false;
                            for (DeviceGroupEntity group : result) {
                                if (group.getGroupId().equals(groupId)) {
                                    groupName = group.getGroupName();
                                    group.setChosen(true);
                                    found = true;
                                }
                            }
                            if (!found && groupId != null) {
                                DisplayPrefs.setGroupId(null);
                                groupId = null;
                                groupName = getString(R.string.all_text);
                            }
                            groupList.addAll(result);
                            // Arrow shown only on tab 0 here. selectTab handles the other tabs
                            // when they are chosen.
                            if (tabIndex == 0) {
                                dropdownArrow.setVisibility(View.VISIBLE);
                            }
                        } else {
                            dropdownArrow.setVisibility(View.GONE);
                            DisplayPrefs.setGroupId(null);
                            groupId = null;
                            groupName = getString(R.string.all_text);
                        }
                        if (groupAdapter != null) {
                            groupAdapter.setList(groupList);
                        }
                        loadDevices(false);
                    }
                }.setRequestTag("getDeviceGroupingList").setRequestCancelStrategy(1)
                        .setCloseLoadingStrategy(0));
    }

    /** 设备列表加载完成 刷新数量统计和列表 */
    @SuppressLint("DefaultLocale")
    private void onDevicesLoaded(GetAllDevicesUnderGroupResult result) {
        // Stores the result, re-filters the list for the current tab and search, and fills the
        // five counters. The total label uses the group name cut to four characters. Example: a
        // group named Assembly Line with 12 devices reads "Asse 12". An empty or missing device
        // list hides the list and shows the add-device prompt only to managers.
        devicesResult = result;
        List<GetAllDevicesUnderGroupResult.DeviceInfoEntity> deviceInfoList = collectAllDevices();
        filterDevices(deviceInfoList);

        if (result != null) {
            allCountText.setText(String.format("%s %s",
                    groupName == null ? getString(R.string.all_text)
                            : groupName.length() > 4 ? groupName.substring(0, 4) : groupName,
                    result.getTotalDeviceQty()));
            workCountText.setText(String.format("%s %s", getString(R.string.work_text), result.getWorkDeviceQty()));
            idleCountText.setText(String.format("%s %s", getString(R.string.idle_text2), result.getIdleDeviceQty()));
            offlineCountText.setText(String.format("%s %s", getString(R.string.offline_text), result.getOfflineDeviceQty()));
            errorCountText.setText(String.format("%s %s", getString(R.string.error_text), result.getErrorDeviceQty()));

            // Checks the merged list, not the tab-filtered one, so an empty tab still keeps the
            // list visible with just its header.
            if (ListUtils.isEmpty(deviceInfoList)) {
                recyclerView.setVisibility(View.GONE);
                addDeviceLayout.setVisibility(UserPrefs.isManager() ? View.VISIBLE : View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                addDeviceLayout.setVisibility(View.GONE);
            }
        } else {
            allCountText.setText(String.format("%s %d", getString(R.string.all_text), 0));
            offlineCountText.setText(String.format("%s %d", getString(R.string.offline_text), 0));
            idleCountText.setText(String.format("%s %d", getString(R.string.idle_text2), 0));
            workCountText.setText(String.format("%s %d", getString(R.string.work_text), 0));
            errorCountText.setText(String.format("%s %d", getString(R.string.error_text), 0));
            recyclerView.setVisibility(View.GONE);
            addDeviceLayout.setVisibility(UserPrefs.isManager() ? View.VISIBLE : View.GONE);
        }

        updateMacShowHint();
        // Entrance animations and startDelayedTasks run once, after the first load, so the screen
        // animates in with data already in place. The host is cast to MainActivity.
        if (firstLoad) {
            firstLoad = false;
            playEntranceAnimations();
            if (getBaseAct() != null) {
                ((MainActivity) getBaseAct()).startDelayedTasks();
            }
        }
    }
    //endregion 数据加载

    //region 列表绑定
    /** 绑定设备列表事件 */
    private void bindDeviceItemClick() {
        // Shared by initEvent and toggleListMode, since each new adapter needs its own item click
        // listener.
        deviceAdapter.setOnItemClickListener(this::onDeviceItemClick);
    }

    /** 设备列表项点击 */
    private void onDeviceItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Items still waiting for a check only show a notice. Other items open a detail screen
        // chosen by deviceType: empty, 0 or 2 opens the Imm screen, 1 the Cnc screen, and 3 the
        // Jxs screen. Any other type does nothing. Every screen gets the device id and name and
        // uses request code 2, which onActivityResult reloads on RESULT_OK.
        GetAllDevicesUnderGroupResult.DeviceInfoEntity item = deviceAdapter.getItem(position);
        if (item == null) {
            return;
        }
        if (item.isPreCheck()) {
            DialogUtils.showConfirmMsgDialog(context, getString(R.string.device_wait_check_hint));
        } else {
            String deviceType = item.getDeviceType();
            if (TextUtils.isEmpty(deviceType) || "0".equals(deviceType) || "2".equals(deviceType)) {
                Intent intent = new Intent(context, DeviceDetailsImmActivity.class);
                String temp = item.getDeviceId();
                intent.putExtra("selected_device", temp);
                temp = item.getDeviceName();
                intent.putExtra("selected_device_name", temp);
                startActWithIntentForResult(intent, 2);
            } else if ("1".equals(deviceType)) {
                Intent intent = new Intent(context, DeviceDetailsCncActivity.class);
                String temp = item.getDeviceId();
                intent.putExtra("selected_device", temp);
                temp = item.getDeviceName();
                intent.putExtra("selected_device_name", temp);
                startActWithIntentForResult(intent, 2);
            } else if ("3".equals(deviceType)) {
                Intent intent = new Intent(context, DeviceDetailsJxsActivity.class);
                String temp = item.getDeviceId();
                intent.putExtra("selected_device", temp);
                temp = item.getDeviceName();
                intent.putExtra("selected_device_name", temp);
                startActWithIntentForResult(intent, 2);
            }
        }
    }

    /** 设备模式 图片预览 */
    private void previewDevicePic(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Only the product image child opens a preview. Its stored picture path goes through
        // SwitchServerUtils before it reaches XPhotoPreview.
        if (view.getId() == R.id.iv_product) {
            String picUrl = SwitchServerUtils.formatCommunityPicUrl(
                    deviceAdapter.getData().get(position).getDevicePicUrl());
            XPhotoPreview.with(this).sources(picUrl).show(view);
        }
    }

    /** 过滤设备数据并刷新 */
    private void filterDevices(List<GetAllDevicesUnderGroupResult.DeviceInfoEntity> rawList) {
        // A null or empty input clears the shown list and returns early, before setSourceData is
        // called.
        if (ListUtils.isEmpty(rawList)) {
            deviceAdapter.setList(null);
            return;
        }

        List<GetAllDevicesUnderGroupResult.DeviceInfoEntity> filteredList = new ArrayList<>();
        for (GetAllDevicesUnderGroupResult.DeviceInfoEntity info : rawList) {
            // Tab 1 keeps workStatus 1 or 4, tab 2 keeps 2, tab 3 keeps 3, and tab 4 keeps 0.
            // Example: statuses 1, 2, 2, 0 on tab 2 keep the two devices with status 2.
            switch (tabIndex) {
                case 0:
                    filteredList.add(info);
                    break;
                case 1:
                    if ("1".equals(info.getWorkStatus()) || "4".equals(info.getWorkStatus())) {
                        filteredList.add(info);
                    }
                    break;
                case 2:
                    if ("2".equals(info.getWorkStatus())) {
                        filteredList.add(info);
                    }
                    break;
                case 3:
                    if ("3".equals(info.getWorkStatus())) {
                        filteredList.add(info);
                    }
                    break;
                case 4:
                    if ("0".equals(info.getWorkStatus())) {
                        filteredList.add(info);
                    }
                    break;
                default:
                    break;
            }
        }

        // The current search text, trimmed, is applied again, so a query the user typed survives
        // tab switches and poll refreshes.
        deviceAdapter.setSourceData(filteredList);
        deviceAdapter.filter(null, searchEdit.getText().toString().trim());
    }

    /** 合并正常设备和待审核设备 */
    private List<GetAllDevicesUnderGroupResult.DeviceInfoEntity> collectAllDevices() {
        // Returns null when there is no result, but an empty list when the result holds no
        // devices. updateMacShowHint treats these two cases differently. Regular devices come
        // first, then those waiting for a check.
        if (devicesResult == null) {
            return null;
        }
        List<GetAllDevicesUnderGroupResult.DeviceInfoEntity> list = new ArrayList<>();
        if (!ListUtils.isEmpty(devicesResult.getDeviceInfo())) {
            list.addAll(devicesResult.getDeviceInfo());
        }
        if (!ListUtils.isEmpty(devicesResult.getWaitCheckDeviceInfo())) {
            list.addAll(devicesResult.getWaitCheckDeviceInfo());
        }
        return list;
    }
    //endregion 列表绑定

    //region 搜索相关
    private void onSearchClick(View view) {
        // Acts only when focus was turned off, for example by onVisibilityChanged(false). It
        // restores touch focus and opens the soft keyboard.
        if (!searchEdit.isFocusable() && !searchEdit.hasFocus()) {
            searchEdit.setFocusable(true);
            searchEdit.setFocusableInTouchMode(true);
            searchEdit.requestFocus();
            InputMethodUtils.showSoftInput(context, searchEdit);
        }
    }

    private void onSearchFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            recyclerView.requestNotScroll();
        }
    }
    //endregion 搜索相关

    //region 刷新回调
    private void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads devices with the refresh layout as the loading view, plus the
        // factory state and unread count. Groups are not reloaded here.
        loadUnreadCount();
        loadDevices(false);
        loadFactories(false);
    }
    //endregion 刷新回调

    //region 模式/设置回调
    private void onModeClick(View view) {
        toggleListMode();
    }

    private void onSettingClick(View view) {
        // Uses request code 1, so a RESULT_OK return reloads the devices in onActivityResult.
        startActWithIntentForResult(new Intent(getActivity(), MacShowSettingActivity.class), 1);
    }

    private void onMacShowClick(View view) {
        // Same screen and request code as onSettingClick, reached from the button that shows when
        // every device's display is turned off.
        startActWithIntentForResult(new Intent(getActivity(), MacShowSettingActivity.class), 1);
    }

    private void onDeviceItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Attached only when the stored mode is 1 at setup. It does the same preview as
        // previewDevicePic.
        if (view.getId() == R.id.iv_product) {
            String picUrl = SwitchServerUtils.formatCommunityPicUrl(
                    deviceAdapter.getData().get(position).getDevicePicUrl());
            XPhotoPreview.with(this).sources(picUrl).show(view);
        }
    }
    //endregion 模式/设置回调

    //region 弹窗方法
    /** 显示公司切换下拉框 */
    private void showFactoryDropdown(List<DropdownItemEntity> dropdownItemList) {
        // Built from a copy of the items with the current company preselected and anchored to the
        // title bar. Selecting any entry calls switchFactory, even the one already active.
        DropdownItemPop popup = new com.belnoria.lightgofactory.ui.widget.DropdownItemPop<>(context,
                new ArrayList<>(dropdownItemList), 1);
        popup.selected(UserPrefs.getCompanyId());
        popup.setOnItemSelectedListener(
                (DropdownAdapter.OnItemSelectedListener<DropdownItemEntity>) this::onFactorySelected);
        popup.show(titleBar);
    }

    private void onFactorySelected(DropdownItemEntity item) {
        switchFactory(item.getItemId(), UserPrefs.getUserId(), item.getItemName());
    }
    //endregion 弹窗方法

    //region 扫码回调
    /** 扫码添加设备结果回调 成功后刷新分组和设备 */
    private void onScanPermissionResult(boolean hasAllFilesPermission) {
        // Groups are reloaded only when the scan parser reports true. loadGroups then reloads the
        // devices too.
        if (hasAllFilesPermission) {
            loadGroups();
        }
    }
    //endregion 扫码回调

    @Override
    public int getLayoutId() {
        return R.layout.fgm_dashboard;
    }
}
