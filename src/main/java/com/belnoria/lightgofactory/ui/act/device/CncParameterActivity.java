/*
 * Shows one device's parameters as three swipeable pages (base parameters, detailed parameters,
 * program info), each made for the same device id taken from the launching intent. A row of three
 * text tabs, each with its own underline view, sits above the pager. Tab clicks and page swipes
 * both go through the shared selectedIndex: whichever side changes the page first records the new
 * index, so the echo from the other side sees the same index and returns early. The views bound in
 * initView must exist before initData and initEvent touch them.
 */
package com.belnoria.lightgofactory.ui.act.device;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;
import com.belnoria.lightgofactory.ui.fgm.device.child.CncBaseParameterFragment;
import com.belnoria.lightgofactory.ui.fgm.device.child.CncDetailParameterFragment;
import com.belnoria.lightgofactory.ui.fgm.device.child.CncProgramInfoFragment;
import com.belnoria.lightgofactory.ui.listener.PageChangeListener;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.ui.widget.adapter.MyFragmentPagerAdapter;

public class CncParameterActivity extends GBaseActivity {
    private TitleBar         titleBar;
    private ViewPager        viewPager;
    private TextView         baseParameterTab;
    private TextView         detailParameterTab;
    private View             baseParameterLine;
    private View             detailParameterLine;
    private TextView         programInfoTab;
    private View             programInfoLine;
    /**
     * Index of the tab and page now shown, 0 to 2. It starts at 0 to match the pager's first page
     * and the base tab marked selected in initView.
     */
    private int              selectedIndex = 0;

    @Override
    public void initData() {
        String deviceName = getIntent().getStringExtra("deviceName");
        titleBar.getTvTitle()
                .setText(deviceName + getResources().getString(R.string.device_parameter));

        String deviceId = getIntent().getStringExtra("deviceId");
        // The array order fixes the page indices that the tab listeners rely on: 0 is base
        // parameters, 1 is detailed parameters, 2 is program info.
        GBaseFragment[] fragments = new GBaseFragment[]{CncBaseParameterFragment.newInstance(deviceId),
                        CncDetailParameterFragment.newInstance(deviceId), CncProgramInfoFragment.newInstance(deviceId)};
        // No title array is passed. The page count and the pages themselves come straight from the
        // fixed fragments array, and both icon callbacks return 0 for every position.
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), (String[]) null) {
            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            protected Fragment getFragment(int position) {
                return fragments[position];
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
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> {
            closeAct();
        });

        // Clicking the tab that is already selected does nothing. Otherwise selectedIndex is
        // assigned before setCurrentItem, so the onPageSelected call that follows finds position
        // == selectedIndex and skips redoing the tab and underline updates.
        baseParameterTab.setOnClickListener(v -> {
            if (selectedIndex == 0) {
                return;
            }
            selectedIndex = 0;
            baseParameterTab.setSelected(true);
            detailParameterTab.setSelected(false);
            programInfoTab.setSelected(false);
            baseParameterLine.setVisibility(View.VISIBLE);
            detailParameterLine.setVisibility(View.GONE);
            programInfoLine.setVisibility(View.GONE);
            viewPager.setCurrentItem(selectedIndex);
        });

        // Same pattern for index 1. Only the detail tab is selected and only its underline is
        // visible.
        detailParameterTab.setOnClickListener(v -> {
            if (selectedIndex == 1) {
                return;
            }
            selectedIndex = 1;
            baseParameterTab.setSelected(false);
            detailParameterTab.setSelected(true);
            programInfoTab.setSelected(false);
            baseParameterLine.setVisibility(View.GONE);
            programInfoLine.setVisibility(View.GONE);
            detailParameterLine.setVisibility(View.VISIBLE);
            viewPager.setCurrentItem(selectedIndex);
        });

        // Same pattern for index 2, the program info page.
        programInfoTab.setOnClickListener(v -> {
            if (selectedIndex == 2) {
                return;
            }
            selectedIndex = 2;
            baseParameterTab.setSelected(false);
            detailParameterTab.setSelected(false);
            programInfoTab.setSelected(true);
            baseParameterLine.setVisibility(View.GONE);
            programInfoLine.setVisibility(View.VISIBLE);
            detailParameterLine.setVisibility(View.GONE);
            viewPager.setCurrentItem(selectedIndex);
        });

        // Handles swipes, where no tab was clicked. Example: swiping from page 1 to page 0 gives
        // position 0 != 1, so selectedIndex becomes 0, only the base tab is selected and only its
        // underline shows.
        viewPager.addOnPageChangeListener(new PageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (position == selectedIndex) {
                    return;
                }
                selectedIndex = position;
                baseParameterTab.setSelected(selectedIndex == 0);
                detailParameterTab.setSelected(selectedIndex == 1);
                programInfoTab.setSelected(selectedIndex == 2);
                // The adapter has exactly three pages, so positions 0 to 2 are the only cases that
                // can arrive here.
                switch (position) {
                    case 0:
                        baseParameterLine.setVisibility(View.VISIBLE);
                        detailParameterLine.setVisibility(View.GONE);
                        programInfoLine.setVisibility(View.GONE);
                        break;
                    case 1:
                        baseParameterLine.setVisibility(View.GONE);
                        programInfoLine.setVisibility(View.GONE);
                        detailParameterLine.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        baseParameterLine.setVisibility(View.GONE);
                        detailParameterLine.setVisibility(View.GONE);
                        programInfoLine.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = (TitleBar)findViewById(R.id.title_bar);
        viewPager = (ViewPager)findViewById(R.id.view_pager);
        baseParameterTab = (TextView)findViewById(R.id.tv_base_parameter);
        detailParameterTab = (TextView)findViewById(R.id.tv_detail_parameter);
        baseParameterLine = findViewById(R.id.line_base_parameter);
        detailParameterLine = findViewById(R.id.line_detail_parameter);
        programInfoTab = (TextView)findViewById(R.id.tv_program_info);
        programInfoLine = findViewById(R.id.line_program_info);
        // Sets the starting tab state to match selectedIndex = 0.
        baseParameterTab.setSelected(true);
        detailParameterTab.setSelected(false);
        programInfoTab.setSelected(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cnc_parameter;
    }
}
