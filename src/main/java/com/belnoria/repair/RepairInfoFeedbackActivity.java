/*
 * Shows two tabs, pending feedback and feedback records, in a pager with an indicator under a
 * title bar, and passes each picked or taken photo to the tab that is showing. initView binds the
 * views that initData and initEvent then use, so it must run before them. initData fills the
 * fragments list, sets the pager adapter and links the indicator. The fragments list is shared
 * state: the adapter and both photo callbacks index it by pager position, so it must be filled
 * before a photo arrives.
 */
package com.belnoria.repair;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import util.DensityUtil;

import com.belnoria.base.uri.Uri;
import com.belnoria.base.widget.XBaseActivity;

import fragment.BaseFeedbackFragment;
import fragment.FeedbackRecordFragment;
import fragment.PendingFeedbackFragment;

import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.Indicator;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.ui.widget.adapter.MyFragmentPagerAdapter;

/**
 * 故障反馈界面
 */
public class RepairInfoFeedbackActivity extends XBaseActivity {
    public TitleBar titleBar;
    public TextView feedbackRecordText;
    public Indicator indicator;
    public ViewPager viewPager;
    /**
     * 待反馈、反馈记录fragment
     */
    public List<BaseFeedbackFragment> fragments;

    @Override
    public int getLayoutId() {
        return R.layout.ht_activity_repair_info_feedback;
    }

    @Override
    public void initData() {
        // The list order is the tab order: index 0 is the pending tab and index 1 is the record
        // tab.
        fragments = new ArrayList<>();
        fragments.add(PendingFeedbackFragment.newInstance());
        fragments.add(FeedbackRecordFragment.newInstance());
        // Titles are matched to fragments by index, so this array must list the pending title
        // first and the record title second.
        String[] titles = DensityUtil.getStringArray(R.array.ht_repair_feedback_tab_name);
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), titles) {
            @Override
            public Fragment getFragment(int position) {
                // Returns the instances kept in fragments, so the photo callbacks reach the same
                // object the pager displays.
                return fragments.get(position);
            }

            @Override
            public int getSelectedIcon(int position) {
                // Both icon methods return 0 as the icon resource for every position.
                return 0;
            }

            @Override
            public int getUnselectedIcon(int position) {
                return 0;
            }
        });
        // Called after setAdapter, so the pager already has its pages when the indicator is
        // linked.
        indicator.setViewPager(viewPager);

    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(this::onBackClick);
        feedbackRecordText.setOnClickListener(this::onFeedbackRecordClick);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        feedbackRecordText = findViewById(R.id.tv_feedback_record);
        indicator = findViewById(R.id.indicator);
        viewPager = findViewById(R.id.view_pager);
    }

    /* ---------------------- 视图点击 -------------------------------*/
    private void onBackClick(View v) {
        closeAct();
    }

    /**
     * Opens the history screen with no extras.
     */
    private void onFeedbackRecordClick(View v) {
        // 反馈记录
        startAct(RepairInfoFeedbackHistoryActivity.class);
    }

    /**
     * 同步设置图片到反馈内容
     *
     * @param imgUri 图片
     */
    @Override
    public void onPhotoChosen(Uri imgUri) {
        // getCurrentItem picks the fragment: on the record tab (item 1) the photo goes to the
        // FeedbackRecordFragment, and on item 0 it goes to the PendingFeedbackFragment.
        fragments.get(viewPager.getCurrentItem()).addChosenPhoto(imgUri);
    }

    /**
     * 同步设置图片到反馈内容
     *
     * @param imgUri 图片
     */
    @Override
    public void onPhotoTaken(Uri imgUri) {
        fragments.get(viewPager.getCurrentItem()).addTakenPhoto(imgUri);
    }
    /* ----------------------------------------------------------------*/
}
