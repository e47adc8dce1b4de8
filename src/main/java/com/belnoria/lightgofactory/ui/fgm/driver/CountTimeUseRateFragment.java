/*
 * Builds a tabbed pager of time use-rate child fragments from a string array of tab titles. Every
 * tab except the last shows a fixed time type, and the last tab shows a custom time range.
 * initView must run before initData, which uses the pager and indicator that initView finds.
 * Whenever a page is selected, initEvent scrolls that newly shown page to the top, casting it to
 * the matching child type by its position.
 */
package com.belnoria.lightgofactory.ui.fgm.driver;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;
import com.belnoria.lightgofactory.ui.fgm.driver.child.CountCustomTimeUseRateChildFragment;
import com.belnoria.lightgofactory.ui.fgm.driver.child.CountTimeUseRateChildFragment;
import com.belnoria.lightgofactory.ui.listener.PageChangeListener;

import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.Indicator;
import me.zhouzhuo810.magpiex.ui.widget.adapter.MyFragmentPagerAdapter;

@Deprecated
public class CountTimeUseRateFragment extends GBaseFragment {

    /**
     * Holds two child types: the last entry is the custom-range fragment and every earlier entry
     * is a fixed-type fragment. onPageSelected relies on this order when it casts.
     */
    private List<GBaseFragment> childFragments;

    private Indicator indicator;

    private ViewPager viewPager;


    @Override
    public void initData() {
        final String[] timeTabTitles = context.getResources().getStringArray(R.array.time_use_rate_tab_name);
        childFragments = new ArrayList<>();
        for (int i = 0; i < timeTabTitles.length; i++) {
            // Example: with four titles, indexes 0, 1 and 2 get types "0", "1" and "2", and index
            // 3 gets the custom fragment. An index above 2 that is not the last would get a null
            // type.
            if (i != timeTabTitles.length - 1) {
                String type = null;
                switch (i) {
                    case 0:
                        type = "0";
                        break;
                    case 1:
                        type = "1";
                        break;
                    case 2:
                        type = "2";
                        break;
                }
                childFragments.add(CountTimeUseRateChildFragment.newInstance(type));
            } else {
                childFragments.add(CountCustomTimeUseRateChildFragment.newInstance());
            }
        }
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getChildFragmentManager(), timeTabTitles) {
            @Override
            protected Fragment getFragment(int position) {
                return childFragments.get(position);
            }

            // Using the fragment's hash code as the item id ties each page's id to that fragment
            // instance rather than to its position.
            @Override
            public long getItemId(int position) {
                return childFragments.get(position).hashCode();
            }

            @Override
            public int getSelectedIcon(int position) {
                return 0;
            }

            @Override
            public int getUnselectedIcon(int position) {
                return 0;
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(1);
        // 将文字切换控件与ViewPager绑定在一起
        indicator.setViewPager(viewPager);
    }

    @Override
    public void initEvent() {
        viewPager.addOnPageChangeListener(new PageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // This scrolls the page just selected, not the one left, and it acts on selection
                // rather than waiting for scrolling to settle.
                if (position != childFragments.size() - 1) {
                    ((CountTimeUseRateChildFragment) childFragments.get(position)).scrollToTop();
                } else {
                    ((CountCustomTimeUseRateChildFragment) childFragments.get(position)).scrollToTop();
                }
            }
        });


    }

    @Override
    public void initView(Bundle savedInstanceState) {
        indicator = (Indicator) findViewById(R.id.indicator);
        //  找到ViewPager
        viewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fgm_count_time_use_rate;
    }
}
