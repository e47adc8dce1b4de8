package me.zhouzhuo810.magpiex.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Replacement for magpiex's Indicator (the library is not served): a row of tabs with the
 * pager's page titles; the current page's tab is highlighted and a tab click turns the pager.
 */
public class Indicator extends HorizontalScrollView {

    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private static final int COLOR_SELECTED = Color.parseColor("#2B6DE5");

    private final LinearLayout container;
    private ViewPager viewPager;

    public Indicator(Context context) {
        this(context, null);
    }

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        container = new LinearLayout(context);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        PagerAdapter adapter = pager.getAdapter();
        if (adapter != null) {
            // The tabs follow the adapter: pages set after this call get their tabs too.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    if (viewPager == pager) {
                        buildTabs(pager);
                    }
                }
            });
        }
        buildTabs(pager);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                highlight(position);
            }
        });
    }

    private void buildTabs(ViewPager pager) {
        container.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 0, 24, 0);
            tab.setText(adapter.getPageTitle(i));
            final int position = i;
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            container.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        highlight(pager.getCurrentItem());
    }

    public void setCurrentItem(int position, boolean smoothScroll) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position, smoothScroll);
        }
        highlight(position);
    }

    /** Reads the tab's title again from the adapter, or sets the title given. */
    public void updateTab(int position, String title) {
        if (position < 0 || position >= container.getChildCount()) {
            return;
        }
        TextView tab = (TextView) container.getChildAt(position);
        tab.setText(title != null ? title : viewPager.getAdapter().getPageTitle(position));
    }

    private void highlight(int position) {
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }
}
