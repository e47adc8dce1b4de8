/*
 * Hosts the repair home screen's three-tab bottom bar and swaps the matching fragment into one
 * container when a tab is clicked. initData sets the normal and pressed icons in tab order, and
 * initEvent registers the listener before selecting tab 0.
 */
package com.belnoria.repair;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoria.base.widget.XBaseActivity;
import com.gyf.immersionbar.ImmersionBar;

import fragment.CustomerServiceFragment;
import fragment.MineFragment;
import fragment.RepairFragment;

import me.zhouzhuo810.magpiex.ui.widget.TabBar;

/**
 * 描述：报修主界面
 */
public class RepairActivity extends XBaseActivity {

    public TabBar tabBar;

    @Override
    public int getLayoutId() {
        ImmersionBar.with(this).transparentStatusBar().init();
        return R.layout.ht_activity_repair_home;
    }

    @Override
    public void initData() {
        tabBar.setNormalIcons(R.drawable.ht_ic_tab_baoxiu_24_grey,
                R.drawable.ht_ic_tab_kefu_24_grey,
                R.drawable.ht_ic_tab_wode_24_grey);
        tabBar.setPressedIcons(R.drawable.ht_ic_tab_baoxiu_24_blue,
                R.drawable.ht_ic_tab_kefu_24_blue,
                R.drawable.ht_ic_tab_wode_24_blue);
    }

    @Override
    public void initEvent() {
        tabBar.setOnTabBarClickListener(this::switchTab);
        tabBar.setSelection(0);
    }

    @Override
    public void initView(Bundle savedInstance) {
        tabBar = findViewById(R.id.tab_bar);
    }

    /**
     * Each fragment gets its tab index under the key "index"; an index outside 0 to 2 shows
     * nothing new, and isReselect is not used, so a repeated tap calls addOrShowFragment again.
     */
    private void switchTab(ImageView iconView, TextView labelView, int index, boolean isReselect) {
        Bundle bd = new Bundle();
        bd.putInt("index", index);
        switch (index) {
            case 0:
                addOrShowFragment(R.id.fgm_container, RepairFragment.class, bd);
                break;
            case 1:
                addOrShowFragment(R.id.fgm_container, CustomerServiceFragment.class, bd);
                break;
            case 2:
                addOrShowFragment(R.id.fgm_container, MineFragment.class, bd);
                break;
        }
    }
}
