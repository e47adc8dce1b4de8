package me.zhouzhuo810.magpiex.ui.widget.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Replacement for magpiex's MyFragmentPagerAdapter (the library is not served): pages from
 * getFragment, titles from the array or list given, icons for tab bars that show them.
 */
public abstract class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private final String[] titles;

    public MyFragmentPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
    }

    public MyFragmentPagerAdapter(FragmentManager fm, List<String> titles) {
        this(fm, titles == null ? null : titles.toArray(new String[0]));
    }

    protected abstract Fragment getFragment(int position);

    public abstract int getSelectedIcon(int position);

    public abstract int getUnselectedIcon(int position);

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles == null || position >= titles.length ? null : titles[position];
    }
}
