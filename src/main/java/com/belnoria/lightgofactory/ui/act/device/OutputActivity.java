/*
 * Shows a device's output in three swipeable tabs, all built for the "deviceId" intent extra: a
 * shift view, then OutputFragment with type 1 and then type 2. A ViewPager hosts them, and the
 * attached indicator shows the tab titles from the output_count_type string array.
 */
package com.belnoria.lightgofactory.ui.act.device;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;
import com.belnoria.lightgofactory.ui.fgm.device.OutputFragment;
import com.belnoria.lightgofactory.ui.fgm.device.OutputShiftFragment;

import me.zhouzhuo810.magpiex.ui.widget.Indicator;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.ui.widget.adapter.MyFragmentPagerAdapter;

public class OutputActivity extends GBaseActivity {

    private TitleBar titleBar;
    private Indicator indicator;
    private ViewPager viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_output;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        indicator = findViewById(R.id.indicator);
        viewPager = findViewById(R.id.view_pager);
    }

    @Override
    public void initData() {
        String deviceId = getIntent().getStringExtra("deviceId");

        // getFragment returns fragments[i] for position i, so this order must match the order of
        // the titles in output_count_type.
        GBaseFragment[] fragments = new GBaseFragment[]{
                OutputShiftFragment.newInstance(deviceId),
                OutputFragment.newInstance(1, deviceId),
                OutputFragment.newInstance(2, deviceId)
        };
        String[] items = getResources().getStringArray(R.array.output_count_type);
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), items) {
            @Override
            protected Fragment getFragment(int i) {
                return fragments[i];
            }

            @Override
            public int getSelectedIcon(int position) {
                // Both icon methods return 0 for every position in place of an icon resource.
                return 0;
            }

            @Override
            public int getUnselectedIcon(int position) {
                return 0;
            }
        });
        // The indicator is attached after the adapter is set, so it sees the pages.
        indicator.setViewPager(viewPager);
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> closeAct());
    }
}
