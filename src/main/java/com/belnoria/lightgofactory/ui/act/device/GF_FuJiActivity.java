/*
 * Opens a device's auxiliary-machine pager. It reads the device id, an optional auxiliary id and a
 * parcelable status list from the launching intent, puts an overview entry in front of that list,
 * hands the list to the pager adapter and moves the indicator to the page whose auxiliary id
 * matches the requested one. initData must run after initView, because initViewPager uses the
 * indicator and pager bound there. createFragment chooses an overlay fragment for an entry without
 * an auxiliary id and a details fragment for any other entry.
 */
package com.belnoria.lightgofactory.ui.act.device;

import android.os.Bundle;
import android.util.Log;

import androidx.viewpager.widget.ViewPager;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.GetAuxiliariesAndStatusEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;
import com.belnoria.lightgofactory.ui.fgm.device.child.FuJiDetailsFragment;
import com.belnoria.lightgofactory.ui.fgm.device.child.FuJiOverlayFragment;

import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.Indicator;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;

import adapters.FuJiPagerAdapter;

public class GF_FuJiActivity extends GBaseActivity {

    private TitleBar titleBar;
    private Indicator indicator;
    private ViewPager viewPager;

    private String macId;//设备id

    private FuJiPagerAdapter pagerAdapter;
    /**
     * Auxiliary id requested by the caller. When it is null or matches no entry, the pager opens
     * on the first page.
     */
    private String auxiliaryId;

    @Override
    public int getLayoutId() {
        return R.layout.gf_act_fuji;
    }

    @Override
    public void initData() {
        auxiliaryId = getIntent().getStringExtra("auxiliaryId");
        macId = getIntent().getStringExtra("macId");
        initViewPager();
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener((v) -> closeAct());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        indicator = (Indicator) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    private void initViewPager() {
        pagerAdapter = new FuJiPagerAdapter(this, getSupportFragmentManager(), macId);
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one alive, so neighbouring pages are not
        // rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(1);
        indicator.setViewPager(viewPager);
        // A missing status extra is allowed: showAuxiliaries treats null as an empty list, which
        // leaves only the overview entry.
        List<GetAuxiliariesAndStatusEntity> data = getIntent().getParcelableArrayListExtra("status");
        showAuxiliaries(data);
    }


    private GBaseFragment createFragment(String auxiliaryId) {
        Log.e("xxx", "auxiliaryId=" + auxiliaryId);
        // A null id selects the overlay fragment for the whole device; any other id gets a details
        // fragment for that auxiliary.
        if (auxiliaryId == null) {
            return FuJiOverlayFragment.newInstance(macId);
        }
        return FuJiDetailsFragment.newInstance(macId, auxiliaryId);
    }

    /**
     * 展示辅机信息
     *
     * @param data 辅机列表
     */
    private void showAuxiliaries(List<GetAuxiliariesAndStatusEntity> data) {
        List<GBaseFragment> fragments = new ArrayList<>();
        if (data == null) {
            data = new ArrayList<>();
        }
        // The overview entry always sits at index 0, so every real auxiliary ends up one page to
        // the right of its position in the intent list.
        GetAuxiliariesAndStatusEntity entity = new GetAuxiliariesAndStatusEntity();
        entity.setAuxiliaryName(getString(R.string.overlay_text));
        data.add(0, entity);
        int initPosition = -1;
        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                GetAuxiliariesAndStatusEntity entity1 = data.get(i);
                Log.e("xxx", "entity.getAuxiliaryId()=" + entity1.getAuxiliaryId());
                // Only the first matching entry sets the start page. Example: intent list [A, B]
                // with auxiliaryId B becomes [overview, A, B], so initPosition is 2. A null or
                // unmatched auxiliaryId leaves it at -1.
                if (entity1.getAuxiliaryId() != null && entity1.getAuxiliaryId().equals(auxiliaryId) && initPosition < 0) {
                    initPosition = i;
                }
                GBaseFragment fragment = createFragment(entity1.getAuxiliaryId());
                if (fragment != null) {
                    fragments.add(fragment);
                }
            }
        }
        pagerAdapter.setData(data);
        // No match opens the overview page at index 0.
        if (initPosition < 0) {
            indicator.setCurrentItem(0, false);
        } else {
            indicator.setCurrentItem(initPosition, false);
        }
    }


}
