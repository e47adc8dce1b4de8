package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.Gravity;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomLayoutListener;

/**
 * Replacement for the picker library (a fork of Android-PickerView; not served): the settings a
 * builder collects for a picker.
 */
public class PickerOptions {
    public final Context context;
    public int layoutRes;
    public CustomLayoutListener customLayoutListener;
    public int textSizeCenter = 40;
    public int textSizeOut = 36;
    public int textColorCenter = 0xFF2A2A2A;
    public int textColorOut = 0xFFA8A8A8;
    public int dividerColor = 0xFFD5D5D5;
    public WheelView.DividerType dividerType = WheelView.DividerType.FILL;
    public float lineSpacingMultiplier = 1.6f;
    public int itemsVisibleCount = 9;
    public boolean cyclic1;
    public boolean cyclic2;
    public boolean cyclic3;
    public boolean curved;
    public boolean centerLabel = true;
    /** Where the wheels put their items' text. */
    public int textGravity = Gravity.CENTER;
    public int dialogGravity = Gravity.CENTER;
    public boolean showAsDialog = true;
    public boolean cancelable = true;
    /** The wheels' background; 0 keeps the layout's. */
    public int bgColor;
    /** The title's text size; the callers' own layouts size their titles. */
    public int titleSize;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
