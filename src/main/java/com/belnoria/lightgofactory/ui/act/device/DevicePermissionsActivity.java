/*
 * Shows one device's permission settings on two pages, each a DevicePermissionsChildFragment told
 * apart by a tag in its arguments. A radio group above the pager acts as the page switch. The
 * radio listener and the page listener drive each other, and currentPage keeps them from echoing.
 * The changed flag, set through setChanged, decides whether leaving by the title bar or the back
 * key reports RESULT_OK or RESULT_CANCELED.
 */
package com.belnoria.lightgofactory.ui.act.device;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;
import com.belnoria.lightgofactory.ui.fgm.device.DevicePermissionsChildFragment;
import com.belnoria.lightgofactory.ui.listener.PageChangeListener;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.ui.widget.adapter.MyFragmentPagerAdapter;

@Deprecated
public class DevicePermissionsActivity extends GBaseActivity {

    private RadioGroup stateRadioGroup;
    private ViewPager viewPager;

    /**
     * Defaults to 0, the first page, matching the visible button checked in initView.
     */
    private int currentPage;
    private TitleBar titleBar;
    /**
     * Stays false until setChanged(true) is called; it is read only when the screen closes.
     */
    private boolean changed = false;

    @Override
    public void initData() {
        String selectedDeviceName = getIntent().getStringExtra("selected_device_name");

        DevicePermissionsChildFragment permissionsVisibleFragment = DevicePermissionsChildFragment.newInstance();
        DevicePermissionsChildFragment permissionsClearFragment = DevicePermissionsChildFragment.newInstance();

        // Each fragment gets the launching intent's extras plus a tag, 1 for the visible page and
        // 2 for the clear page, so one fragment class serves both pages.
        Bundle bundleForVisible = getIntent().getExtras();
        bundleForVisible.putInt("device_permissions_child_fragment_tag", 1);
        permissionsVisibleFragment.setArguments(bundleForVisible);

        Bundle bundleForClear = getIntent().getExtras();
        bundleForClear.putInt("device_permissions_child_fragment_tag", 2);
        permissionsClearFragment.setArguments(bundleForClear);

        // Order sets the page index, 0 for the visible page and 1 for the clear page, which both
        // the radio handler and the page listener rely on.
        GBaseFragment[] fragments = {permissionsVisibleFragment,permissionsClearFragment};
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

        // The title shows the device name the caller passed as selected_device_name.
        titleBar.getTvTitle().setText(selectedDeviceName);

    }

    @Override
    public void initEvent() {
        stateRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button to a page; any other id leaves the pager where it is.
                switch (checkedId) {
                    case R.id.rb_device_tv_set_zero: {
                        viewPager.setCurrentItem(1);
                    }
                    break;

                    case R.id.rb_device_visible: {
                        viewPager.setCurrentItem(0);
                    }
                    break;
                }
            }
        });


        viewPager.addOnPageChangeListener(new PageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (position == currentPage) {
                    return;
                }
                currentPage = position;
                // Page 0 checks the visible button, and any other page checks the set-to-zero one.
                // When the change began with a radio click, that button is already checked, so the
                // group does not fire back.
                stateRadioGroup.check(position == 0 ? R.id.rb_device_visible : R.id.rb_device_tv_set_zero);
            }
        });

        titleBar.getLlLeft().setOnClickListener(view -> {
            // Same result rule as onBackPressed: RESULT_OK only if setChanged(true) was called,
            // sent with no data intent.
            setResult(changed ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
            closeAct();
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        stateRadioGroup = findViewById(R.id.rg_state);
        viewPager = findViewById(R.id.view_pager);
        stateRadioGroup.check(R.id.rb_device_visible);

        titleBar = findViewById(R.id.title_bar);
    }

    /**
     * Replaces the default back handling so the result is set before closing.
     */
    @Override
    public void onBackPressed() {
        setResult(changed ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        closeAct();
    }

    /**
     * Public so code holding this activity can mark it as changed; passing false clears an earlier
     * true.
     */
    public void setChanged(boolean b) {
        this.changed = b;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fgm_permission_device_manager;
    }
}
