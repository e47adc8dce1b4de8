/*
 * Builds a swipeable page of four device use-rate child fragments, one per "time_type" value 0 to
 * 3, whose tab titles come from a string array bound through an Indicator. initView must run
 * before initData, because initData dereferences the pager and indicator that initView finds.
 * initEvent keeps the settled page index in currentPosition, so that once a swipe lands on a
 * different page, the page just left is scrolled back to the top.
 */
package com.belnoria.lightgofactory.ui.fgm.driver;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;
import com.belnoria.lightgofactory.ui.fgm.driver.child.CountDeviceUseRateChildFragment;
import com.belnoria.lightgofactory.ui.listener.PageChangeListener;

import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.fgm.BaseFragment;
import me.zhouzhuo810.magpiex.ui.widget.Indicator;
import me.zhouzhuo810.magpiex.ui.widget.adapter.MyFragmentPagerAdapter;

public class CountDeviceUseRateFragment extends GBaseFragment {
    /**
     * 附页对象
     */
    private List<CountDeviceUseRateChildFragment> childFragments;
    /**
     * ViewPager视图指示器
     */
    private Indicator indicator;

    private ViewPager viewPager;

    /**
     * Index of the page last settled on. The listener reads it to find the page being left, and
     * initData starts it at 0 to match the pager's first page.
     */
    private int currentPosition;

    @Override
    public void initData() {
        childFragments = new ArrayList<>();
        // Each child gets a Bundle whose "time_type" equals its list index, so pager position 2
        // shows the child built with time_type 2.
        for (int i = 0; i < 4; i++) {
            //封装要传递给Fragment的参数
            Bundle bundle = new Bundle();
            switch(i){
                case 0:
                    bundle.putInt("time_type", 0);
                    break;
                case 1:
                    bundle.putInt("time_type", 1);
                    break;
                case 2:
                    bundle.putInt("time_type", 2);
                    break;
                case 3:
                    bundle.putInt("time_type", 3);
                    break;
            }
            childFragments.add(BaseFragment.newInstance(CountDeviceUseRateChildFragment.class, bundle));
        }

        // getFragment indexes childFragments directly by title position, so the titles and the
        // list must agree in order.
        final String[] tabTitles = getResources().getStringArray(R.array.use_rate_tab_device);
        viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), tabTitles) {
            @Override
            protected Fragment getFragment(int position) {
                return childFragments.get(position);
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

        viewPager.setOffscreenPageLimit(1);
        // 将ViewPager设置给指示器
        indicator.setViewPager(viewPager);

        currentPosition = 0;
    }

    @Override
    public void initEvent() {
        // 设置页面切换监听器
        viewPager.addOnPageChangeListener(new PageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                // Acting only on the idle state waits until a swipe or fling has fully settled.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    //回滚到顶部
                    int newPosition = viewPager.getCurrentItem();
                    // Example: settling on page 2 after page 0 gives newPosition 2, so child 0
                    // scrolls to the top and currentPosition becomes 2. A swipe that snaps back to
                    // the same page scrolls nothing.
                    if (currentPosition != newPosition) {
                        childFragments.get(currentPosition).scrollToTop();
                    }
                    currentPosition = viewPager.getCurrentItem();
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
        return R.layout.fgm_use_rate_device;
    }

}
