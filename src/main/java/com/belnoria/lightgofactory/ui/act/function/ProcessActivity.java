/*
 * Hosts three ProcessFragment tabs in a view pager: the first two come from getProcessList and the
 * third from getProcessRecordList. Tab titles come from a string array, and the first title can
 * carry a pending count in brackets. loadCurrentPage fetches data for the current tab and passes
 * the result and a status (0, 1 or 2) to that tab's fragment. It runs once after the pager is laid
 * out, on every page change, on pull-to-refresh, and when a fragment asks for it after an
 * approval.
 */
package com.belnoria.lightgofactory.ui.act.function;

import android.os.Bundle;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.ProcessEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;
import com.belnoria.lightgofactory.ui.listener.PageChangeListener;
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

public class ProcessActivity extends GBaseActivity {
    private TitleBar titleBar;
    private GSmartRefreshLayout refreshLayout;
    private NoScrollViewPager viewPager;
    private Indicator indicator;
    private List<GBaseFragment> fragments;
    private List<String> titles;
    private String baseTitle;

    @Override
    public void initData() {
        // Tab to open first, 0 if the extra is missing.
        int argsIndex = getIntent().getIntExtra("index_tag", 0);
        int pendingMsgCount = getIntent().getIntExtra("pending_msg_tag", 0);
        String[] array = getResources().getStringArray(R.array.process_names);
        // Arrays.asList gives a fixed-size list backed by the array: set works, add or remove
        // would throw.
        titles = Arrays.asList(array);
        // The plain title is kept so that each count replaces the old one instead of being
        // appended to it.
        baseTitle = titles.get(0);
        fragments = new ArrayList<>();
        ProcessFragment waitingApproveFragment = new ProcessFragment();
        ProcessFragment historyFragment = new ProcessFragment();
        ProcessFragment approveRecordFragment = new ProcessFragment();
        fragments.add(waitingApproveFragment);
        fragments.add(historyFragment);
        fragments.add(approveRecordFragment);
        // The same titles list goes to the pager adapter and is later changed in place; each
        // change is followed by updateTab(0, null) to redraw tab 0.
        viewPager.setAdapter(new ProcessPagerAdapter(getSupportFragmentManager(), fragments, titles));
        indicator.setViewPager(viewPager);
        indicator.setCurrentItem(argsIndex, false);
        viewPager.setNoScroll(false);
        viewPager.setCurrentItem(argsIndex);
        // E.g. a count of 3 makes the first title baseTitle + "(3)"; 0 or less leaves it plain.
        if (pendingMsgCount > 0) {
            titles.set(0, baseTitle + "(" + pendingMsgCount + ")");
            indicator.updateTab(0, null);
        }
        // Loaded once the pager is laid out and has made its pages, which the answer fills.
        viewPager.post(this::loadCurrentPage);

    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> closeAct());
        refreshLayout.setOnRefreshListener(this::onRefresh);
        viewPager.addOnPageChangeListener(new PageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Choosing a tab always refetches it, even if it was loaded before.
                loadCurrentPage();
            }
        });
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadCurrentPage();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        refreshLayout = findViewById(R.id.refresh);
        viewPager = findViewById(R.id.view_pager);
        indicator = findViewById(R.id.indicator);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_process;
    }

    public void loadCurrentPage() {
        // Captured now so the answer goes to the tab that made the request, even if the user has
        // swiped since.
        final int index = viewPager.getCurrentItem();
        // Tabs 0 and 1 share one endpoint, which gets the tab index as the string "0" or "1".
        if (viewPager.getCurrentItem() < 2) {
            ApiClient.getApi().getProcessList(String.valueOf(viewPager.getCurrentItem()))
                    .compose(RxHelper.io_main())
                    .subscribe(new ApiObserver<List<ProcessEntity>>(this, getString(R.string.response_error)) {
                        @Override
                        public void dispose(int state, List<ProcessEntity> entities) {
                            // The fragment is looked up from the tab that was current when the
                            // request was made.
                            ProcessFragment currentFragment = (ProcessFragment) fragments.get(index);
                            // A failed load clears the tab's list.
                            if (state < 1) {
                                currentFragment.setData(null);
                                return;
                            }
                            if (entities != null) {
                                if (index == 0) {
                                    // The pending count in the title changes only when the answer
                                    // is non-empty; an empty answer keeps the previous count.
                                    if (entities.size() > 0) {
                                        titles.set(0, baseTitle + "(" + entities.size() + ")");
                                        indicator.updateTab(0, null);
                                    }
                                    // Status 0 is set for the pending tab and 1 for the history
                                    // tab, before the list is set.
                                    currentFragment.setStatus(0);
                                } else {
                                    currentFragment.setStatus(1);
                                }
                                currentFragment.setData(entities);
                            } else {
                                currentFragment.setData(null);
                            }
                        }
                    }.setLoadingView(refreshLayout));
        } else {
            // Any index of 2 or more uses the record endpoint, which takes no parameter, and gets
            // status 2.
            ApiClient.getApi().getProcessRecordList()
                    .compose(RxHelper.io_main())
                    .subscribe(new ApiObserver<List<ProcessEntity>>(this, getString(R.string.response_error)) {
                        @Override
                        public void dispose(int state, List<ProcessEntity> entities) {
                            ProcessFragment currentFragment = (ProcessFragment) fragments.get(index);
                            if (state < 1) {
                                currentFragment.setData(null);
                                return;
                            }
                            if (entities != null) {
                                currentFragment.setStatus(2);
                                currentFragment.setData(entities);
                            } else {
                                currentFragment.setData(null);
                            }
                        }
                    }.setLoadingView(refreshLayout));
        }
    }
}
