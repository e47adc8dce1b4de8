/*
 * Hosts a two-tab pager, monitored devices at index 0 and device groups at index 1, under one
 * pull-to-refresh layout and a title bar whose right button adds an item to the current tab. Data
 * is fetched from the API and pushed into each tab through refreshDataIfNeeded with positional
 * arguments: a section indexer plus two flags for devices, and the group list plus canManage for
 * groups. A pull, or an OK result from a screen opened with request code 1 or 2, reloads only the
 * visible tab, while the first load fetches both. The user's role from the server sets canManage,
 * which gates the add button and group dragging.
 */
package com.belnoria.lightgofactory.ui.act.machinemanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belnoria.indexbar.IndexUtils;
import com.belnoria.indexbar.SectionIndexer;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.data.api.entity.DeviceGroupEntity;
import com.belnoria.lightgofactory.data.api.entity.GetAllDevicesUnderGroupResult;
import com.belnoria.lightgofactory.data.api.entity.UserPermissionEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;
import com.belnoria.lightgofactory.ui.widget.NoScrollViewPager;

import adapters.ProcessPagerAdapter;

import api.ApiClient;

import observer.ApiObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.Indicator;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class DeviceManageListActivity extends GBaseActivity {
    private TitleBar titleBar;
    private Indicator indicator;
    private NoScrollViewPager viewPager;
    private GSmartRefreshLayout refreshLayout;
    /**
     * Starts from the stored manager flag and is replaced once loadUserPermission gets the role
     * from the server; it is read each time groups are handed to their tab.
     */
    private boolean canManage = UserPrefs.isManager();
    private List<GBaseFragment> fragments;

    private void onRefresh(RefreshLayout refreshLayout) {
        refreshData(false);
    }

    /**
     * Does nothing for non-managers; otherwise opens the add screen for the visible tab, both with
     * request code 1 so that onActivityResult reloads that tab.
     */
    private void onAddClicked() {
        if (canManage) {
            int item = viewPager.getCurrentItem();
            if (item == 0) {
                startActWithIntentForResult(new Intent(context, AddMonitorDeviceActivity.class), 1);
            } else if (item == 1) {
                startActWithIntentForResult(new Intent(context, AddDeviceGroupActivity.class), 1);
            }
        }
    }

    @Override
    public void initData() {
        String[] array = getResources().getStringArray(R.array.manage_device_names);
        fragments = new ArrayList<>();
        fragments.add(new MonitorDeviceFragment());
        fragments.add(new DeviceGroupFragment());
        // The tab order here fixes the indexes used elsewhere: fragments.get(0) receives devices
        // and fragments.get(1) receives groups, and tab titles come from the string array in the
        // same order.
        viewPager.setAdapter(new ProcessPagerAdapter(getSupportFragmentManager(), fragments, Arrays.asList(array)));
        indicator.setViewPager(viewPager);
        indicator.setCurrentItem(0, false);
        viewPager.setNoScroll(false);
        // Loads both tabs at once, once the pager has made its pages, so the group page's initData
        // does not replace the list it is handed.
        viewPager.post(() -> refreshData(true));
        // Runs alongside the first load; if the role it returns changes canManage, the groups are
        // fetched again with the new value.
        loadUserPermission();
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> closeAct());
        titleBar.getLlRight().setOnClickListener(v -> onAddClicked());
        refreshLayout.setOnRefreshListener(this::onRefresh);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        indicator = findViewById(R.id.indicator);
        viewPager = findViewById(R.id.view_pager);
        refreshLayout = findViewById(R.id.refresh);
    }

    /**
     * Fetches all devices and hands the device tab a section indexer built from them, with false
     * and true as its read-only and delete flags; a failing code changes nothing, and a null or
     * empty result clears the tab by passing no arguments.
     */
    private void loadDevices() {
        ApiClient.getApi()
                .getAllDevicesUnderGroup()
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<GetAllDevicesUnderGroupResult>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, GetAllDevicesUnderGroupResult result) {
                        if (code < 1) {
                            return;
                        }
                        if (result != null && result.getDeviceInfo() != null && result.getDeviceInfo().size() != 0) {
                            SectionIndexer<GetAllDevicesUnderGroupResult.DeviceInfoEntity> indexer =
                                    IndexUtils.createSectionIndexer(result.getDeviceInfo(), false, true);
                            fragments.get(0).refreshDataIfNeeded(indexer, false, true);
                        } else {
                            fragments.get(0).refreshDataIfNeeded();
                        }
                    }
                }.setLoadingView(refreshLayout));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 comes from the add screens, and code 2 from the device details that the device
        // tab opens through this activity.
        if (resultCode == Activity.RESULT_OK && (requestCode == 1 || requestCode == 2)) {
            refreshData(false);
        }
    }

    /**
     * Fetches the groups and passes them with canManage as it stands when the response arrives; an
     * empty or missing list clears the group tab and turns dragging off.
     */
    private void loadDeviceGroups() {
        ApiClient.getApi()
                .getDeviceGroups()
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<DeviceGroupEntity>>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, List<DeviceGroupEntity> list) {
                        if (code < 1) {
                            return;
                        }
                        if (list != null && list.size() != 0) {
                            fragments.get(1).refreshDataIfNeeded(list, canManage);
                        } else {
                            fragments.get(1).refreshDataIfNeeded();
                        }
                    }
                }.setLoadingView(refreshLayout));
    }

    /**
     * With load true both tabs are fetched, as on first show; otherwise only the visible tab is
     * fetched, so a hidden tab keeps its old data until its own reload.
     */
    public void refreshData(boolean load) {
        if (load) {
            loadDevices();
            loadDeviceGroups();
        } else {
            if (viewPager.getCurrentItem() == 0) {
                loadDevices();
            } else {
                loadDeviceGroups();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.gf_activity_device_manage_list;
    }

    /**
     * Reads the role for the stored company, where role "1" or "2" grants management; a failing
     * code or null result leaves canManage and the add icon as they were.
     */
    public void loadUserPermission() {
        String comId = UserPrefs.getCompanyId();
        ApiClient.getApi()
                .getUserPermission(comId)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<UserPermissionEntity>(DeviceManageListActivity.this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, UserPermissionEntity result) {
                        if (code < 1) {
                            return;
                        }
                        if (result != null) {
                            boolean oldCanManage = canManage;
                            canManage = "1".equals(result.getUserRole()) || "2".equals(result.getUserRole());
                            // Only a change re-fetches the groups, because their drag permission
                            // is fixed when they are handed over.
                            if (canManage != oldCanManage) {
                                loadDeviceGroups();
                            }

                            if (canManage) {
                                titleBar.getIvRight().setVisibility(View.VISIBLE);
                            } else {
                                titleBar.getIvRight().setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * Used by the group tab to switch pull-to-refresh off during a drag.
     */
    public GSmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * Used by the device tab while its index bar is touched; it does nothing before initView has
     * found the layout.
     */
    public void setRefreshEnabled(boolean enabled) {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.setEnabled(enabled);
    }
}
