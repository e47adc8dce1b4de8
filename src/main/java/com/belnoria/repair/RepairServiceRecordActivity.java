/*
 * Hosts three service-record tabs in a pager with an indicator, plus one keyword search that
 * applies to every tab. The tabs are in progress, waiting for review, and history. initData builds
 * the fragment list and the pager adapter. initView binds the views and wires the search icon and
 * the OK text to one handler, which sends the typed keyword to each fragment. The fragments list
 * is shared by the adapter and the search, and the search relies on each entry being a
 * BaseServiceRecordFragment.
 */
package com.belnoria.repair;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import util.DensityUtil;

import com.belnoria.base.widget.XBaseActivity;
import com.belnoria.views.ExtendEditText;

import fragment.BaseServiceRecordFragment;
import fragment.ServiceHistoryFragment;
import fragment.ServiceIngFragment;
import fragment.ServiceWaitRemarkFragment;

import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.Indicator;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.ui.widget.adapter.MyFragmentPagerAdapter;

/**
 * 维修记录
 */
public class RepairServiceRecordActivity extends XBaseActivity {
    public TitleBar titleBar;
    public Indicator indicator;
    public ViewPager viewPager;
    public ExtendEditText searchEdit;
    /**
     * Declared as Fragment, but onSearchClick casts every entry to BaseServiceRecordFragment, so
     * anything added here must extend it.
     */
    public List<Fragment> fragments;

    /**
     * 维修进度
     */
    public static final String SERVICE_ING = "0";
    /**
     * 待评价的维修记录
     */
    public static final String SERVICE_WAIT_REMARK = "1";

    /**
     * 维修历史记录
     */
    public static final String SERVICE_HISTORY = "2";


    @Override
    public int getLayoutId() {
        return R.layout.ht_activity_repair_service_record;
    }

    @Override
    public void initData() {
        // The add order is the tab order: in progress, then waiting for review, then history. This
        // matches the order of the "0", "1" and "2" constants.
        fragments = new ArrayList<>();
        fragments.add(ServiceIngFragment.newInstance());
        fragments.add(ServiceWaitRemarkFragment.newInstance());
        fragments.add(ServiceHistoryFragment.newInstance());

        // Titles are matched to fragments by index, so the array must follow the same three-tab
        // order.
        String[] names = DensityUtil.getStringArray(R.array.ht_repair_service_record_tab_name);

        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), names) {
            @Override
            public Fragment getFragment(int position) {
                // Returns the kept instances, so the search reaches the same fragments the pager
                // shows.
                return fragments.get(position);
            }

            @Override
            public int getSelectedIcon(int position) {
                return 0;
            }

            @Override
            public int getUnselectedIcon(int position) {
                return 0;
            }
        });
        // Linked after setAdapter, so the pager already has its three pages.
        indicator.setViewPager(viewPager);
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(this::onBackClick);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        searchEdit = findViewById(R.id.et_search);
        // The filter icon and the OK text are kept as locals because only their click listeners
        // are needed.
        ImageView imageView = findViewById(R.id.iv_filter);
        indicator = findViewById(R.id.indicator);
        viewPager = findViewById(R.id.view_pager);
        TextView okText = findViewById(R.id.tv_ok);
        // The search icon and the OK button narrow every tab to the records holding the text typed.
        imageView.setOnClickListener(this::onSearchClick);
        okText.setOnClickListener(this::onSearchClick);
    }

    /* ---------------------------- 视图点击 ---------------------------*/
    private void onBackClick(View v) {
        closeAct();
    }

    private void onSearchClick(View v) {
        // The text is sent as typed and untrimmed; an empty field sends an empty string.
        String keyword = searchEdit.getText().toString();
        // Relies on initData having filled fragments, so the search runs only after that; every
        // tab gets the same keyword, not just the visible one.
        for (Fragment fragment : fragments) {
            ((BaseServiceRecordFragment) fragment).search(keyword);
        }
    }
    /* --------------------------------------------------------------*/
}
