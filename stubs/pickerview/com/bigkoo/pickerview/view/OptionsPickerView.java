package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.configure.OptionsBuilder;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.Collections;
import java.util.List;

/**
 * Replacement for the picker library (a fork of Android-PickerView; not served): up to three
 * wheels of options. With one list the wheel stands alone; with nested lists the second and third
 * wheels follow the choice on the wheels before them.
 */
public class OptionsPickerView<T1, T2, T3> extends BasePickerView {

    /** The choice on a one-wheel picker. */
    public interface OnOptionSelectListener {
        void onOptionSelect(OptionsPickerView<?, ?, ?> picker, int options1);
    }

    /** The choice on a linked picker, one position per wheel. */
    public interface OnLinkageOptionsSelectListener {
        void onOptionsSelect(OptionsPickerView<?, ?, ?> picker, int options1, int options2, int options3);
    }

    /**
     * The choice with the view handed to {@link #returnData(View)} (the button that confirmed it;
     * null from {@link #returnData()}), one position per wheel.
     */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(OptionsPickerView<?, ?, ?> picker, View v, int options1, int options2, int options3);
    }

    public static class OptionsPickerBuilder extends OptionsBuilder<OptionsPickerBuilder> {
        final OnOptionSelectListener selectListener;
        final OnOptionsSelectListener optionsSelectListener;

        public OptionsPickerBuilder(Context context, OnOptionSelectListener listener) {
            super(context);
            selectListener = listener;
            optionsSelectListener = null;
        }

        public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
            super(context);
            selectListener = null;
            optionsSelectListener = listener;
        }

        public OptionsPickerView<?, ?, ?> build() {
            return new OptionsPickerView<>(this);
        }
    }

    private final WheelView[] wheels = new WheelView[3];
    private final OnOptionSelectListener optionSelectListener;
    private final OnLinkageOptionsSelectListener linkageSelectListener;
    private final OnOptionsSelectListener optionsSelectListener;
    private final int[] selectedOptions = new int[3];
    private List<T1> data1;
    private List<List<T2>> data2;
    private List<List<List<T3>>> data3;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this(builder, builder.selectListener, null, builder.optionsSelectListener);
    }

    protected OptionsPickerView(OptionsBuilder<?> builder, OnOptionSelectListener optionSelectListener,
                                OnLinkageOptionsSelectListener linkageSelectListener,
                                OnOptionsSelectListener optionsSelectListener) {
        super(builder.options, R.id.optionspicker);
        this.optionSelectListener = optionSelectListener;
        this.linkageSelectListener = linkageSelectListener;
        this.optionsSelectListener = optionsSelectListener;
        if (options.bgColor != 0) {
            wheelContainer.setBackgroundColor(options.bgColor);
        }
        boolean[] cyclic = {options.cyclic1, options.cyclic2, options.cyclic3};
        for (int i = 0; i < wheels.length; i++) {
            WheelView wheel = new WheelView(options.context);
            wheel.setTextSizeCenter(options.textSizeCenter);
            wheel.setTextSizeOut(options.textSizeOut);
            wheel.setTextColorCenter(options.textColorCenter);
            wheel.setTextColorOut(options.textColorOut);
            wheel.setDividerColor(options.dividerColor);
            wheel.setDividerType(options.dividerType);
            wheel.setLineSpacingMultiplier(options.lineSpacingMultiplier);
            wheel.setItemsVisibleCount(options.itemsVisibleCount);
            wheel.setCyclic(cyclic[i]);
            wheel.setGravity(options.textGravity);
            wheel.isCenterLabel(options.centerLabel);
            wheel.setVisibility(View.GONE);
            final int level = i;
            wheel.setOnItemSelectedListener(index -> onWheelSelected(level));
            wheelContainer.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            wheels[i] = wheel;
        }
    }

    /** One wheel of items. */
    public void setPicker(List<T1> options1Items) {
        setPicker(options1Items, null, null);
    }

    /** Two linked wheels: data2.get(i) belongs to data1's item i. */
    public void setPicker(List<T1> options1Items, List<List<T2>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    /** Linked wheels: data2.get(i) belongs to data1's item i, data3.get(i).get(j) to data2's item j. */
    public void setPicker(List<T1> options1Items, List<List<T2>> options2Items, List<List<List<T3>>> options3Items) {
        data1 = options1Items;
        data2 = options2Items;
        data3 = options3Items;
        wheels[0].setVisibility(View.VISIBLE);
        wheels[1].setVisibility(data2 == null ? View.GONE : View.VISIBLE);
        wheels[2].setVisibility(data3 == null ? View.GONE : View.VISIBLE);
        wheels[0].setItems(data1);
        applySelectedOptions();
    }

    private void onWheelSelected(int level) {
        refreshLinkedWheels(level + 1);
    }

    /** Refills the wheels from level on, after the wheels before them changed. */
    private void refreshLinkedWheels(int level) {
        if (level <= 1) {
            wheels[1].setItems(getData(1));
        }
        if (level <= 2) {
            wheels[2].setItems(getData(2));
        }
    }

    /** The items now on the wheel of that level (0, 1 or 2); empty where there are none. */
    @SuppressWarnings("unchecked")
    public <E> List<E> getData(int level) {
        List<?> list = null;
        int o1 = wheels[0].getCurrentItem();
        int o2 = wheels[1].getCurrentItem();
        if (level == 0) {
            list = data1;
        } else if (level == 1) {
            list = item(data2, o1);
        } else if (level == 2) {
            list = item(item(data3, o1), o2);
        }
        return list == null ? Collections.emptyList() : (List<E>) list;
    }

    private static <E> E item(List<E> list, int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public void setSelectOption(int option1) {
        setSelectOptions(option1);
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    /** Selects these positions; they are kept and selected again when new items are set. */
    public void setSelectOptions(int option1, int option2, int option3) {
        selectedOptions[0] = option1;
        selectedOptions[1] = option2;
        selectedOptions[2] = option3;
        applySelectedOptions();
    }

    private void applySelectedOptions() {
        wheels[0].setCurrentItem(selectedOptions[0]);
        refreshLinkedWheels(1);
        wheels[1].setCurrentItem(selectedOptions[1]);
        refreshLinkedWheels(2);
        wheels[2].setCurrentItem(selectedOptions[2]);
    }

    /** The wheel of a level (0, 1 or 2). */
    public WheelView getWheel(int level) {
        return wheels[level];
    }

    @Override
    public void returnData() {
        returnData(null);
    }

    /** Hands the choice to the select listener, with the view that confirmed it. */
    public void returnData(View v) {
        int o1 = wheels[0].getCurrentItem();
        int o2 = wheels[1].getCurrentItem();
        int o3 = wheels[2].getCurrentItem();
        if (optionSelectListener != null) {
            optionSelectListener.onOptionSelect(this, o1);
        }
        if (linkageSelectListener != null) {
            linkageSelectListener.onOptionsSelect(this, o1, o2, o3);
        }
        if (optionsSelectListener != null) {
            optionsSelectListener.onOptionsSelect(this, v, o1, o2, o3);
        }
    }
}
