/*
 * Builds five vertical icon-and-label cells in the constructor and hides or restyles them in
 * update. A click on a cell goes through setSelection, which records the index and redraws each
 * visible cell so that only that cell takes the pressed icon and blue label; it then tells the
 * listener. A cell with no pressed icon at its index keeps its normal icon.
 */
package me.zhouzhuo810.magpiex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.zhouzhuo810.magpiex.R;

/**
 * Replacement for magpiex's TabBar (the library is not served): up to five tabs of an icon over
 * a label. The labels come from the layout's tb_tabNames array, the icons from
 * setNormalIcons/setPressedIcons; as many tabs show as there are normal icons.
 */
public class TabBar extends LinearLayout {

    /** A tab was clicked or selected; reselect is true when it was already the current tab. */
    public interface OnTabBarClickListener {
        void onTabClick(ImageView iv, TextView tv, int position, boolean reselect);
    }

    private static final int MAX_TABS = 5;
    private static final int COLOR_NORMAL = Color.parseColor("#8A8A8A");
    private static final int COLOR_PRESSED = Color.parseColor("#2B6DE5");

    private final LinearLayout[] tabs = new LinearLayout[MAX_TABS];
    private final ImageView[] icons = new ImageView[MAX_TABS];
    private final TextView[] labels = new TextView[MAX_TABS];
    private int[] normalIcons = new int[0];
    private int[] pressedIcons = new int[0];
    private int selection = -1;
    private OnTabBarClickListener listener;

    public TabBar(Context context) {
        this(context, null);
    }

    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabBar);
        int namesRes = a.getResourceId(R.styleable.TabBar_tb_tabNames, 0);
        a.recycle();
        CharSequence[] names = namesRes == 0 ? new CharSequence[0] : getResources().getTextArray(namesRes);
        for (int i = 0; i < MAX_TABS; i++) {
            LinearLayout tab = new LinearLayout(context);
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(context);
            TextView label = new TextView(context);
            label.setTextSize(11);
            label.setTextColor(COLOR_NORMAL);
            label.setText(i < names.length ? names[i] : null);
            int size = (int) (24 * getResources().getDisplayMetrics().density);
            tab.addView(icon, new LayoutParams(size, size));
            tab.addView(label);
            final int position = i;
            tab.setOnClickListener(v -> setSelection(position));
            tabs[i] = tab;
            icons[i] = icon;
            labels[i] = label;
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public TabBar setNormalIcons(int... res) {
        normalIcons = res;
        return update();
    }

    public TabBar setPressedIcons(int... res) {
        pressedIcons = res;
        return update();
    }

    /** Shows one tab per normal icon, each in its selected or normal look. */
    public TabBar update() {
        for (int i = 0; i < MAX_TABS; i++) {
            if (i >= normalIcons.length) {
                tabs[i].setVisibility(GONE);
                continue;
            }
            boolean pressed = i == selection;
            int[] set = pressed && i < pressedIcons.length ? pressedIcons : normalIcons;
            icons[i].setImageResource(set[i]);
            labels[i].setTextColor(pressed ? COLOR_PRESSED : COLOR_NORMAL);
        }
        return this;
    }

    public void setOnTabBarClickListener(OnTabBarClickListener listener) {
        this.listener = listener;
    }

    public void setSelection(int position) {
        boolean reselect = position == selection;
        selection = position;
        update();
        if (listener != null) {
            listener.onTabClick(icons[position], labels[position], position, reselect);
        }
    }

    public LinearLayout getLl0() {
        return tabs[0];
    }

    public LinearLayout getLl1() {
        return tabs[1];
    }

    public LinearLayout getLl2() {
        return tabs[2];
    }

    public LinearLayout getLl3() {
        return tabs[3];
    }

    public LinearLayout getLl4() {
        return tabs[4];
    }
}
