/*
 * Shows two fragment tabs, waiting and signed, in a ViewPager linked to an Indicator under a title
 * bar. initView assigns the view fields that initData and initEvent then use, so it must run
 * before them. The title bar's left area closes the activity.
 */
package com.belnoria.nopaper.act;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import util.DensityUtil;

import com.belnoria.base.widget.XBaseActivity;
import com.belnoria.nopaper.R;
import com.belnoria.nopaper.fgm.NoPaperSignedFragment;
import com.belnoria.nopaper.fgm.NoPaperWaitFragment;

import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.Indicator;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;

public class NoPaperActivity extends XBaseActivity {

    private TitleBar mTitleBar;
    private Indicator mIndicator;
    private ViewPager mViewPager;

    @Override
    public int getLayoutId() {
        return R.layout.ht_activity_no_paper;
    }

    @Override
    public void initData() {
        // Both fragments are created once and returned by index, so the tab-name array must follow
        // the same order: index 0 is waiting and index 1 is signed.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(NoPaperWaitFragment.newInstance());
        fragments.add(NoPaperSignedFragment.newInstance());
        String[] names = DensityUtil.getStringArray(R.array.ht_no_paper_tab_name);
        mViewPager.setAdapter(new me.zhouzhuo810.magpiex.ui.widget.adapter.MyFragmentPagerAdapter(getSupportFragmentManager(), names) {
            @Override
            protected Fragment getFragment(int i) {
                return fragments.get(i);
            }

            @Override
            public int getSelectedIcon(int i) {
                return 0;
            }

            @Override
            public int getUnselectedIcon(int i) {
                return 0;
            }
        });
        // Linked after the adapter is set, so the pager already holds its pages when the indicator
        // attaches.
        mIndicator.setViewPager(mViewPager);
    }

    @Override
    public void initEvent() {
        // closeAct is used for the back area instead of calling finish directly.
        mTitleBar.getLlLeft().setOnClickListener(v -> closeAct());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTitleBar = findViewById(R.id.title_bar);
        mIndicator = findViewById(R.id.indicator);
        mViewPager = findViewById(R.id.view_pager);
    }
}
