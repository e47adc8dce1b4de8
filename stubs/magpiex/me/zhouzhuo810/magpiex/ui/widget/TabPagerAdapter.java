package me.zhouzhuo810.magpiex.ui.widget;

/**
 * Replacement for magpiex's tab adapter interface (the library is not served): what a pager's
 * adapter tells an indicator about each page's tab.
 */
public interface TabPagerAdapter {

    CharSequence getTitle(int position);

    int getSelectedIcon(int position);

    int getUnselectedIcon(int position);
}
