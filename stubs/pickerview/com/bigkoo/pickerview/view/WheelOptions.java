package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.List;

/**
 * Replacement for the picker library (a fork of Android-PickerView; not served): up to three
 * option wheels side by side, put into the view's container R.id.optionspicker (or into the view
 * itself when it is that container). Wheels with no items stay hidden.
 */
public class WheelOptions<T1, T2, T3> {

    private final WheelView[] wheels = new WheelView[3];

    /**
     * The linkage argument is ignored, so the wheels are never linked to one another. The
     * constructor also creates three new wheels instead of looking up the layout's own option
     * wheels as Android-PickerView does.
     */
    public WheelOptions(View view, boolean linkage) {
        View found = view.findViewById(R.id.optionspicker);
        LinearLayout container = (LinearLayout) (found != null ? found : view);
        container.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < wheels.length; i++) {
            WheelView wheel = new WheelView(view.getContext());
            wheel.setVisibility(View.GONE);
            container.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            wheels[i] = wheel;
        }
    }

    /** Items of each wheel, not linked to one another; a null list leaves its wheel hidden. */
    public void setNPicker(List<T1> options1Items, List<T2> options2Items, List<T3> options3Items) {
        List<?>[] items = {options1Items, options2Items, options3Items};
        for (int i = 0; i < wheels.length; i++) {
            if (items[i] != null) {
                wheels[i].setItems(items[i]);
                wheels[i].setVisibility(View.VISIBLE);
            } else {
                wheels[i].setVisibility(View.GONE);
            }
        }
    }

    public void setCurrentItems(int option1, int option2, int option3) {
        int[] options = {option1, option2, option3};
        for (int i = 0; i < wheels.length; i++) {
            if (wheels[i].getItemsCount() > 0) {
                wheels[i].setCurrentItem(options[i]);
            }
        }
    }

    /** The chosen index of each wheel. */
    public int[] getCurrentItems() {
        return new int[]{wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), wheels[2].getCurrentItem()};
    }

    public void setLabels(String label1, String label2, String label3) {
        String[] labels = {label1, label2, label3};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setLabel(labels[i]);
        }
    }

    public void setTextSizeCenter(int size) {
        for (WheelView wheel : wheels) {
            wheel.setTextSizeCenter(size);
        }
    }

    public void setTextSizeOut(int size) {
        for (WheelView wheel : wheels) {
            wheel.setTextSizeOut(size);
        }
    }

    public void setCyclic(boolean cyclic) {
        for (WheelView wheel : wheels) {
            wheel.setCyclic(cyclic);
        }
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wheels[0].setCyclic(cyclic1);
        wheels[1].setCyclic(cyclic2);
        wheels[2].setCyclic(cyclic3);
    }

    public void setDividerColor(int color) {
        for (WheelView wheel : wheels) {
            wheel.setDividerColor(color);
        }
    }

    public void setDividerType(WheelView.DividerType type) {
        for (WheelView wheel : wheels) {
            wheel.setDividerType(type);
        }
    }

    public void setLineSpacingMultiplier(float multiplier) {
        for (WheelView wheel : wheels) {
            wheel.setLineSpacingMultiplier(multiplier);
        }
    }

    public void setTextColorOut(int color) {
        for (WheelView wheel : wheels) {
            wheel.setTextColorOut(color);
        }
    }

    public void setTextColorCenter(int color) {
        for (WheelView wheel : wheels) {
            wheel.setTextColorCenter(color);
        }
    }

    public void setItemsVisible(int count) {
        for (WheelView wheel : wheels) {
            wheel.setItemsVisibleCount(count);
        }
    }
}
