package com.belnoria.lightgofactory.ui.listener;

import androidx.viewpager.widget.ViewPager;

/**
 * A page change listener that does nothing: override only the callbacks you need.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
