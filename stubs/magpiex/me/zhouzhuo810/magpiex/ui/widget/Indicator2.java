package me.zhouzhuo810.magpiex.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Replacement for magpiex's Indicator2 (the library is not served): a row of tabs for a
 * ViewPager2 whose adapter is a {@link TabPagerAdapter}; the current page's tab is highlighted,
 * a tab click turns the pager, and the tabs follow changes of the adapter's data.
 */
public class Indicator2 extends HorizontalScrollView {

    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private static final int COLOR_SELECTED = Color.parseColor("#2B6DE5");

    private final LinearLayout container;
    private ViewPager2 viewPager;

    public Indicator2(Context context) {
        this(context, null);
    }

    public Indicator2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        container = new LinearLayout(context);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager2(ViewPager2 pager) {
        viewPager = pager;
        RecyclerView.Adapter<?> adapter = pager.getAdapter();
        if (adapter != null) {
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    buildTabs();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    buildTabs();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    buildTabs();
                }
            });
        }
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                highlight(position);
            }
        });
        buildTabs();
    }

    private void buildTabs() {
        container.removeAllViews();
        RecyclerView.Adapter<?> adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 0, 24, 0);
            tab.setText(adapter instanceof TabPagerAdapter ? ((TabPagerAdapter) adapter).getTitle(i) : String.valueOf(i + 1));
            final int position = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            container.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        highlight(viewPager.getCurrentItem());
    }

    private void highlight(int position) {
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }
}
