/*
 * Shows three device-related pages in a swipeable pager, with three text tabs above it, each with
 * an underline view marking the active one. initView binds the views and selects the first tab,
 * initData builds the pager's fragments, and initEvent wires tab clicks, the title-bar back button
 * and swipes. initData and initEvent both use views bound in initView, so initView must run first.
 * The currentPage field is shared by the click handlers and the page listener, so either input
 * path keeps tabs, underlines and pager in step.
 */
package com.belnoria.lightgofactory.ui.act.device;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.event.DeviceGroupChangeEvent;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;
import com.belnoria.lightgofactory.ui.fgm.device.DeviceGroupManagerFragment;
import com.belnoria.lightgofactory.ui.fgm.device.DevicePermissionsFragment;
import com.belnoria.lightgofactory.ui.fgm.device.MainStationManagerFragment;
import com.belnoria.lightgofactory.ui.listener.PageChangeListener;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.ui.widget.adapter.MyFragmentPagerAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class DeviceManagerActivity extends GBaseActivity {

    private TitleBar titleBar;
    private ViewPager viewPager;
    private TextView tvDeviceManager;
    private TextView tvMainStationManager;
    private TextView tvDevicePermissions;
    private View lineDeviceManager;
    private View lineMainStationManager;
    private View lineDevicePermissions;


    /**
     * Index of the active tab: 0 for device groups, 1 for main stations, 2 for permissions,
     * matching the fragment order in initData.
     */
    private int currentPage = 0;

    /**
     * Runs on the main thread when a group change is posted and only sets RESULT_OK, so the caller
     * sees the change once this screen closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceGroupChange(DeviceGroupChangeEvent event) {
        setResult(Activity.RESULT_OK);
    }

    @Override
    public void initData() {
        // The fragments are built once and kept in this array, so the adapter returns the same
        // instance for a position every time it asks, and this order fixes the tab indices.
        GBaseFragment[] fragments = {DeviceGroupManagerFragment.newInstance(), MainStationManagerFragment.newInstance(), DevicePermissionsFragment.newInstance()};
        // No page titles are passed and both icon methods return 0; the visible tab labels are the
        // text views bound in initView.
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
        titleBar.getLlLeft().setOnClickListener(view -> closeAct());

        tvDeviceManager.setOnClickListener(view -> {
            // Tapping the tab already shown does nothing.
            if (currentPage == 0) {
                return;
            }
            // currentPage is set before setCurrentItem, so the onPageSelected call that follows
            // sees the same index and returns early instead of repeating this tab and underline
            // update.
            currentPage = 0;
            tvDeviceManager.setSelected(true);
            tvDevicePermissions.setSelected(false);
            tvMainStationManager.setSelected(false);

            lineDeviceManager.setVisibility(View.VISIBLE);
            lineDevicePermissions.setVisibility(View.GONE);
            lineMainStationManager.setVisibility(View.GONE);

            viewPager.setCurrentItem(currentPage);
        });

        tvMainStationManager.setOnClickListener(view -> {
            if (currentPage == 1) {
                return;
            }
            currentPage = 1;
            tvDeviceManager.setSelected(false);
            tvDevicePermissions.setSelected(false);
            tvMainStationManager.setSelected(true);

            lineDeviceManager.setVisibility(View.GONE);
            lineDevicePermissions.setVisibility(View.GONE);
            lineMainStationManager.setVisibility(View.VISIBLE);
            viewPager.setCurrentItem(currentPage);
        });

        tvDevicePermissions.setOnClickListener(view -> {
            if (currentPage == 2) {
                return;
            }
            currentPage = 2;
            tvDeviceManager.setSelected(false);
            tvMainStationManager.setSelected(false);
            tvDevicePermissions.setSelected(true);

            lineDeviceManager.setVisibility(View.GONE);
            lineDevicePermissions.setVisibility(View.VISIBLE);
            lineMainStationManager.setVisibility(View.GONE);
            viewPager.setCurrentItem(currentPage);
        });

        // Handles swipes, where the pager changes page by itself and the tabs and underlines must
        // follow.
        viewPager.addOnPageChangeListener(new PageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Equal when a tab click already set currentPage. For example, tapping the
                // permissions tab sets currentPage to 2, then setCurrentItem(2) arrives here with
                // position 2 and returns.
                if (position == currentPage) {
                    return;
                }
                currentPage = position;
                tvDeviceManager.setSelected(currentPage == 0);
                tvMainStationManager.setSelected(currentPage == 1);
                tvDevicePermissions.setSelected(currentPage == 2);
                // Positions run 0 to 2, one per fragment, so every page has a case here.
                switch (position) {
                    case 0: {
                        lineDeviceManager.setVisibility(View.VISIBLE);
                        lineDevicePermissions.setVisibility(View.GONE);
                        lineMainStationManager.setVisibility(View.GONE);
                    }
                    break;

                    case 1: {
                        lineDeviceManager.setVisibility(View.GONE);
                        lineDevicePermissions.setVisibility(View.GONE);
                        lineMainStationManager.setVisibility(View.VISIBLE);
                    }
                    break;

                    case 2: {
                        lineDeviceManager.setVisibility(View.GONE);
                        lineDevicePermissions.setVisibility(View.VISIBLE);
                        lineMainStationManager.setVisibility(View.GONE);
                    }
                    break;
                }
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        viewPager = findViewById(R.id.view_pager);
        tvDeviceManager = findViewById(R.id.tv_device_manager);
        tvMainStationManager = findViewById(R.id.tv_main_station_manager);
        tvDevicePermissions = findViewById(R.id.tv_device_permissions);
        lineDeviceManager = findViewById(R.id.line_device_manager);
        lineMainStationManager = findViewById(R.id.line_main_station_manager);
        lineDevicePermissions = findViewById(R.id.line_device_permissions);

        // Only the first tab starts selected, matching currentPage's initial 0.
        tvDeviceManager.setSelected(true);
        tvMainStationManager.setSelected(false);
        tvDevicePermissions.setSelected(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_manager;
    }
}
