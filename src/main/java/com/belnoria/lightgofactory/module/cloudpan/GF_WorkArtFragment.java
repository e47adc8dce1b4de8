/*
 * Three-tab screen whose radio buttons and ViewPager are kept on the same index through tabIndex.
 * Taps move the pager, and page swipes check the matching button. The adapter is built from the
 * fragment arguments on the first lazy load and updated on later loads. Back presses reach only
 * the page-1 fragment.
 */
package com.belnoria.lightgofactory.module.cloudpan;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;
import com.belnoria.lightgofactory.ui.listener.PageChangeListener;

import me.zhouzhuo810.magpiex.ui.fgm.BaseFragment;

import adapter.WorkArtPagerAdapter;

/**
 * <pre>
 *     desc   : 作品云盘fragment
 * </pre>
 */
@SuppressLint("InflateParams")
public class GF_WorkArtFragment extends GBaseFragment {
    private RadioButton rbRecentUpload, rbWorkArt, rbCategory;
    private RadioGroup rgTabs;
    private ViewPager viewPager;
    private WorkArtPagerAdapter pagerAdapter;
    /**
     * Index of the selected tab, 0 to 2; shared by the click handlers, the page listener and the
     * restore step in the lazy load.
     */
    private int tabIndex;

    @Override
    public int getLayoutId() {
        return R.layout.fgm_work_art;
    }

    @Override
    public void initData() {
        tabIndex = 0;
        // Checks the first tab before the adapter exists, so the buttons start in step with page
        // 0.
        rgTabs.check(R.id.rb_recent_upload);
    }

    @Override
    public void initEvent() {
        rbRecentUpload.setOnClickListener(this::onRecentClick);
        rbWorkArt.setOnClickListener(this::onWorkArtClick);
        rbCategory.setOnClickListener(this::onCategoryClick);

        viewPager.addOnPageChangeListener(new PageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions outside 0 to 2 leave both the tabs and tabIndex unchanged.
                switch (position) {
                    case 0:
                        rgTabs.check(R.id.rb_recent_upload);
                        tabIndex = 0;
                        break;
                    case 1:
                        rgTabs.check(R.id.rb_work_art);
                        tabIndex = 1;
                        break;
                    case 2:
                        rgTabs.check(R.id.rb_category);
                        tabIndex = 2;
                        break;
                }
            }
        });
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        rbRecentUpload = (RadioButton) rootView.findViewById(R.id.rb_recent_upload);
        rbWorkArt = (RadioButton) rootView.findViewById(R.id.rb_work_art);
        rbCategory = (RadioButton) rootView.findViewById(R.id.rb_category);
        rgTabs = (RadioGroup) rootView.findViewById(R.id.rg_tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
    }

    /**
     * Acts only when the tap left this button checked and it is not already the current tab, so
     * repeat taps do nothing. The other two handlers follow the same rule.
     */
    private void onRecentClick(View v) {
        if (rbRecentUpload.isChecked()) {
            if (0 != tabIndex) {
                rgTabs.check(R.id.rb_recent_upload);
                tabIndex = 0;
                // The resulting onPageSelected sets the same check and index again, so nothing
                // further changes.
                viewPager.setCurrentItem(0);
            }
        }
    }

    private void onWorkArtClick(View v) {
        if (rbWorkArt.isChecked()) {
            if (1 != tabIndex) {
                rgTabs.check(R.id.rb_work_art);
                tabIndex = 1;
                viewPager.setCurrentItem(1);
            }
        }
    }

    private void onCategoryClick(View v) {
        if (rbCategory.isChecked()) {
            if (2 != tabIndex) {
                rgTabs.check(R.id.rb_category);
                tabIndex = 2;
                viewPager.setCurrentItem(2);
            }
        }
    }


    /**
     * The argument keys here must match the ones read in onLazyLoadData.
     */
    public static GF_WorkArtFragment newInstance(String selectedCompanyId, String selectedCompanyName, String workFilePass) {
        Bundle args = new Bundle();
        args.putString("selected_company_id", selectedCompanyId);
        args.putString("selected_company_name", selectedCompanyName);
        args.putString("input_work_pan_pass", workFilePass);
        GF_WorkArtFragment fragment = new GF_WorkArtFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean onBackPressed() {
        // 处理的是作品列表的返回键
        if (viewPager != null && viewPager.getCurrentItem() == 1) {
            if (pagerAdapter != null) {
                BaseFragment fragment = pagerAdapter.getFragment(1);
                if (fragment instanceof WorkArtCloudPanFragment) {
                    return fragment.onBackPressed();
                }
            }
        }
        return false;
    }

    @Override
    protected void onLazyLoadData() {

        String companyId = null;
        String companyName = null;
        String panPass = null;
        Bundle arguments = getArguments();
        // Without arguments, all three values stay null and are passed on as null.
        if (arguments != null) {
            companyId = arguments.getString("selected_company_id");
            companyName = arguments.getString("selected_company_name");
            panPass = arguments.getString("input_work_pan_pass");
        }

        // The first load creates and attaches the adapter. Later loads push the values into the
        // existing adapter and return the pager to the saved tab.
        if (pagerAdapter == null) {
            pagerAdapter = new WorkArtPagerAdapter(context, getChildFragmentManager(), companyId, companyName, panPass);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(1);
        } else {
            pagerAdapter.update(companyId, companyName, panPass);
            viewPager.setCurrentItem(tabIndex);
        }


    }
}
