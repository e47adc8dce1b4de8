/*
 * Hosts the organisation screen: a two-tab pager with a user-management fragment at index 0 and
 * DevicePermissionsFragment at index 1, a shared pull-to-refresh and a search box. loadData
 * fetches the caller's role plus the user list and the list of users with device counts. Each
 * network response is turned into a section indexer before the observer gets it, and the result is
 * pushed into the matching fragment through refreshDataIfNeeded. Search filters the loaded lists
 * in memory without a new request. Child screens returning RESULT_OK, and
 * DevicePermissionsFragment through reloadData, trigger a fresh load.
 */
package com.belnoria.lightgofactory.ui.act.orgmanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.belnoria.indexbar.IndexUtils;
import com.belnoria.indexbar.SectionIndexer;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.UserPrefs;
import com.belnoria.lightgofactory.data.api.entity.Response;
import com.belnoria.lightgofactory.data.api.entity.UserListAndDeviceNumEntity2;
import com.belnoria.lightgofactory.data.api.entity.UserListEntity;
import com.belnoria.lightgofactory.data.api.entity.UserPermissionEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.act.me.AddCompanyUserActivity;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;
import com.belnoria.lightgofactory.ui.listener.PageChangeListener;
import com.belnoria.lightgofactory.ui.listener.SimpleTextWatcher;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;
import com.belnoria.lightgofactory.ui.widget.NoScrollViewPager;

import api.ApiClient;
import api.ApiRequest;
import api.ResponseCodes;

import observer.ApiObserver;

import adapters.ProcessPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.Indicator;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class OrgManageActivity extends GBaseActivity {

    private TitleBar titleBar;
    private Indicator indicator;
    private EditText searchEdit;
    private NoScrollViewPager viewPager;
    private GSmartRefreshLayout refreshLayout;

    private List<GBaseFragment> fragments;
    private List<UserListEntity> userList;
    private List<UserListAndDeviceNumEntity2> userDeviceList;
    private String searchKeyword;
    /**
     * Comes from the role response. Together with tab 0 being shown, it decides whether the title
     * bar's right button, which opens AddCompanyUserActivity, is visible.
     */
    private boolean isManager = false;
    /**
     * Makes the first loadData fetch both lists so each tab has data before it is shown; later
     * loads fetch only the current tab's list.
     */
    private boolean firstLoad = true;
    /**
     * While true, a newly arrived list is re-filtered with searchKeyword instead of being shown
     * whole.
     */
    private boolean isSearching = false;

    private void loadUserPermission() {
        String token = UserPrefs.getKey();
        ApiClient.getApi().getUserPermission(token).compose(RxHelper.io_main())
                .subscribe(new ApiObserver<UserPermissionEntity>(this,
                        getString(R.string.response_error)) {
                    @Override
                    public void dispose(int resultType, UserPermissionEntity response) {
                        if (resultType < 1) {
                            return;
                        }

                        if (response != null) {
                            isManager = response.isManager();
                            // The role is also stored in UserPrefs for use outside this screen.
                            UserPrefs.setUserRole(response.getUserRole());
                        }

                        if (viewPager.getCurrentItem() == 0 && isManager) {
                            titleBar.getLlRight().setVisibility(View.VISIBLE);
                        } else {
                            titleBar.getLlRight().setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadData();
    }

    /**
     * Works on a copy. Only a success code with a non-null, non-empty list has its data replaced
     * by a section indexer; failures and empty lists pass through with their data unchanged.
     */
    private static Response sortUserResponse(Response response) throws Throwable {
        Response res = response.copy();

        if (ResponseCodes.CODE_SUCCESS.equals(response.getCode()) && response.getData() != null &&
                ((List) response.getData()).size() != 0) {
            res.setData(IndexUtils.createSectionIndexer((List) response.getData(), false, true));
        }
        return res;
    }

    /**
     * Same conversion as sortUserResponse, applied to the list of users with device counts.
     */
    private static Response sortDeviceResponse(Response response) throws Throwable {
        Response res = response.copy();

        if (ResponseCodes.CODE_SUCCESS.equals(response.getCode()) && response.getData() != null &&
                ((List) response.getData()).size() != 0) {
            res.setData(IndexUtils.createSectionIndexer((List) response.getData(), false, true));
        }
        return res;
    }

    /**
     * The role is refetched on every load, so the right button's visibility follows any role
     * change.
     */
    private void loadData() {
        loadUserPermission();
        if (firstLoad) {
            loadUserList();
            loadDeviceList();
            firstLoad = false;
        } else {
            if (viewPager.getCurrentItem() == 0) {
                loadUserList();
            } else {
                loadDeviceList();
            }
        }
    }

    private void loadDeviceList() {
        // Cached results expire after 5 * 60 * 1000 = 300,000 ms, that is five minutes. netMap
        // converts the network response into a section indexer before dispose sees it.
        ApiRequest.of(ApiClient.getApi().getUserListAndDeviceNum(null))
                .requestStrategy(0)
                .expires(5 * 60 * 1000L)
                .netMap(OrgManageActivity::sortDeviceResponse)
                .subscribe(new ApiObserver<SectionIndexer<UserListAndDeviceNumEntity2>>(this,
                        getString(R.string.response_error)) {
                    @Override
                    public void dispose(int resultType, SectionIndexer<UserListAndDeviceNumEntity2> response) {
                        super.dispose(resultType, response);
                        if (resultType < 1) {
                            return;
                        }

                        // A null indexer clears tab 1 by calling refreshDataIfNeeded with no
                        // arguments, and it leaves an empty list so later filtering has something
                        // to scan.
                        if (response == null) {
                            fragments.get(1).refreshDataIfNeeded();
                            userDeviceList = new ArrayList<>();
                        } else {
                            userDeviceList = response.getData();
                            if (isSearching) {
                                filterList(searchKeyword, true);
                            } else {
                                // In DevicePermissionsFragment, a showSections of false makes the
                                // letter index bar show the sections of the full list.
                                fragments.get(1).refreshDataIfNeeded(response, false);
                            }
                        }
                    }
                }.setLoadingView(refreshLayout));
    }

    private void loadUserList() {
        // Same request pipeline as loadDeviceList, here for the plain user list shown on tab 0.
        ApiRequest.of(ApiClient.getApi().getUserList(null))
                .requestStrategy(0)
                .expires(5 * 60 * 1000L)
                .netMap(OrgManageActivity::sortUserResponse)
                .subscribe(new ApiObserver<SectionIndexer<UserListEntity>>(this,
                        getString(R.string.response_error)) {

                    @Override
                    public void dispose(int resultType, SectionIndexer<UserListEntity> response) {
                        super.dispose(resultType, response);
                        if (resultType < 1) {
                            return;
                        }

                        // Mirrors the device-list handling: null clears tab 0; otherwise the list
                        // is kept and is either re-filtered or shown whole.
                        if (response == null) {
                            fragments.get(0).refreshDataIfNeeded();
                            userList = new ArrayList<>();
                        } else {
                            userList = response.getData();
                            if (isSearching) {
                                filterList(searchKeyword, true);
                            } else {
                                fragments.get(0).refreshDataIfNeeded(response, false);
                            }
                        }
                    }
                }.setLoadingView(refreshLayout));
    }

    /**
     * text must already be lowercase, because each entry's toSearch() is lowercased before the
     * contains check; for example, the keyword "li" matches an entry whose search text is "Li
     * Wei". An empty keyword matches every entry. Only the current tab's list is filtered, and a
     * list still null from an unfinished load makes the method return without touching the
     * fragment.
     */
    private void filterList(String text, boolean showSections) {
        if (viewPager.getCurrentItem() == 0) {
            if (userList == null) {
                return;
            }
            List<UserListEntity> filterList = new ArrayList<>();
            for (UserListEntity entity : userList) {
                if (entity.toSearch().toLowerCase().contains(text)) {
                    filterList.add(entity);
                }
            }
            // No matches clears the fragment rather than passing an empty indexer.
            if (filterList.size() == 0) {
                fragments.get(0).refreshDataIfNeeded();
            } else {
                // The matches are regrouped into their own indexer, so the sections reflect only
                // what was found.
                fragments.get(0).refreshDataIfNeeded(IndexUtils.createSectionIndexer(filterList), showSections);
            }
        } else {
            if (userDeviceList == null) {
                return;
            }
            List<UserListAndDeviceNumEntity2> filterList = new ArrayList<>();
            for (UserListAndDeviceNumEntity2 entity : userDeviceList) {
                if (entity.toSearch().toLowerCase().contains(text)) {
                    filterList.add(entity);
                }
            }
            if (filterList.size() == 0) {
                fragments.get(1).refreshDataIfNeeded();
            } else {
                fragments.get(1).refreshDataIfNeeded(IndexUtils.createSectionIndexer(filterList), showSections);
            }
        }
    }

    /**
     * Public entry point used by DevicePermissionsFragment after a permissions change; it follows
     * the same role-plus-current-tab rule as a pull to refresh.
     */
    public void reloadData() {
        loadData();
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(this::onRefresh);
        titleBar.getLlLeft().setOnClickListener(v -> closeAct());

        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    isSearching = true;
                    // Stored lowercased and trimmed, as filterList expects; input of only spaces
                    // trims to an empty keyword that keeps every entry.
                    searchKeyword = s.toString().toLowerCase().trim();
                    filterList(searchKeyword, true);
                } else {
                    isSearching = false;
                    searchKeyword = "";
                    // Clearing the field rebuilds the full indexer for the current tab only; the
                    // other tab is left as it was.
                    if (viewPager.getCurrentItem() == 0) {
                        fragments.get(0).refreshDataIfNeeded(IndexUtils.createSectionIndexer(userList), false);
                    } else {
                        fragments.get(1).refreshDataIfNeeded(IndexUtils.createSectionIndexer(userDeviceList), false);
                    }
                }
            }
        });

        viewPager.addOnPageChangeListener(new PageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0 && isManager) {
                    titleBar.getLlRight().setVisibility(View.VISIBLE);
                } else {
                    titleBar.getLlRight().setVisibility(View.GONE);
                }
                // Switching tabs drops any search and shows the new tab's full list with a
                // showSections of false.
                searchEdit.setText("");
                isSearching = false;
                searchKeyword = "";
                filterList("", false);
            }
        });

        titleBar.getLlRight().setOnClickListener(v -> startActWithIntentForResult(new Intent(context,
                AddCompanyUserActivity.class), 1));
    }

    @Override
    public void initData() {
        String[] tabNames = getResources().getStringArray(R.array.manage_org_names);
        fragments = new ArrayList<>();
        fragments.add(new UserManageFragment());
        fragments.add(new DevicePermissionsFragment());

        // With only two pages, this keeps both fragments created, so fragments.get(1) can receive
        // data while tab 0 is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new ProcessPagerAdapter(getSupportFragmentManager(), fragments,
                Arrays.asList(tabNames)));
        indicator.setViewPager(viewPager);
        loadData();
    }

    /**
     * DevicePermissionsFragment calls this while a letter is held on its index bar, so a drag
     * there does not start a refresh; calls made before initView are ignored.
     */
    public void setSwipeEnabled(boolean enabled) {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.setEnabled(enabled);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        indicator = findViewById(R.id.indicator);
        searchEdit = findViewById(R.id.et_search);
        viewPager = findViewById(R.id.view_pager);
        refreshLayout = findViewById(R.id.refresh);
        // Only pull-to-refresh is used; there is no paging.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the title bar's add-user button; a successful add reloads the
        // role and the current tab.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                reloadData();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.gf_activity_org_manage;
    }
}
