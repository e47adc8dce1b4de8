package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.Gravity;

import com.bigkoo.pickerview.listener.CustomLayoutListener;

/**
 * Replacement for the picker library (a fork of Android-PickerView; not served): the setters that
 * the option pickers' builders share. Each returns the builder itself, so calls chain.
 */
public abstract class OptionsBuilder<B extends OptionsBuilder<B>> {

    public final PickerOptions options;

    protected OptionsBuilder(Context context) {
        options = new PickerOptions(context);
    }

    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }

    /** The picker's layout; it holds a LinearLayout with the id optionspicker for the wheels. */
    public B setLayoutRes(int layoutRes, CustomLayoutListener listener) {
        options.layoutRes = layoutRes;
        options.customLayoutListener = listener;
        return self();
    }

    /** Where the wheels put their items' text, e.g. Gravity.CENTER. */
    public B setGravity(int gravity) {
        options.textGravity = gravity;
        return self();
    }

    /** Whether the wheels' labels show on the centre item only. */
    public B isCenterLabel(boolean centerLabel) {
        options.centerLabel = centerLabel;
        return self();
    }

    public B setCenterTextSize(int size) {
        options.textSizeCenter = size;
        return self();
    }

    public B setCenterTextColor(int color) {
        options.textColorCenter = color;
        return self();
    }

    public B setOutTextSize(int size) {
        options.textSizeOut = size;
        return self();
    }

    public B setOutTextColor(int color) {
        options.textColorOut = color;
        return self();
    }

    public B setLineSpacingMultiplier(float multiplier) {
        options.lineSpacingMultiplier = multiplier;
        return self();
    }

    public B setItemVisibleCount(int count) {
        options.itemsVisibleCount = count;
        return self();
    }

    public B setCyclic(boolean cyclic) {
        return setCyclic(cyclic, cyclic, cyclic);
    }

    public B setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        options.cyclic1 = cyclic1;
        options.cyclic2 = cyclic2;
        options.cyclic3 = cyclic3;
        return self();
    }

    public B setCurved(boolean curved) {
        options.curved = curved;
        return self();
    }

    public B setDialogGravity(int gravity) {
        options.dialogGravity = gravity;
        return self();
    }

    /** true shows the picker as a dialog; false as a full-width sheet at the dialog gravity. */
    public B setShowAsDialog(boolean showAsDialog) {
        options.showAsDialog = showAsDialog;
        return self();
    }

    /** The wheels' background colour. */
    public B setBgColor(int color) {
        options.bgColor = color;
        return self();
    }

    public B setTextColorCenter(int color) {
        return setCenterTextColor(color);
    }

    public B setTextColorOut(int color) {
        return setOutTextColor(color);
    }

    public B setDividerColor(int color) {
        options.dividerColor = color;
        return self();
    }

    /** The size of the wheels' text. */
    public B setContentTextSize(int size) {
        return setCenterTextSize(size);
    }

    /** The size of the wheels' unit labels; the replacement's wheels draw no labels, so it is kept nowhere. */
    public B setLabelTextSize(int size) {
        return self();
    }

    public B setTitleSize(int size) {
        options.titleSize = size;
        return self();
    }

    /** true shows the picker as a centred dialog; false as a sheet at the bottom. */
    public B setDialogMode(boolean dialog) {
        options.showAsDialog = dialog;
        options.dialogGravity = dialog ? Gravity.CENTER : Gravity.BOTTOM;
        return self();
    }

    /** Whether a touch outside the picker closes it. */
    public B setOutSideCancelable(boolean cancelable) {
        options.cancelable = cancelable;
        return self();
    }
}
