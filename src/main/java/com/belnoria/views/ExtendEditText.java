/*
 * Extends AppCompatEditText with a clear icon held in the end compound-drawable slot, a
 * digit-count filter for number boxes, and wrap and line-count switches read from XML.
 * updateClearButton recomputes the icon after each text change and each change of the icon or its
 * switch. onTouchEvent treats a release over the icon as a clear. Watchers added from outside are
 * mirrored in a list, so setTextNoListen can detach and reattach just them while the internal
 * watcher keeps the icon current.
 */
package com.belnoria.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.belnoria.lightgofactory.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * EditText with a clear button at its end, shown while there is text and the button is enabled,
 * and a way to set text without telling the text watchers. A number box keeps at most
 * integerLimit digits before the point and decimalLimit after it; a disabled box shows at most
 * disableMaxLines lines; with autoWrapByWidth the text wraps by the width, else it stays on one
 * line. Each can be given in XML (attributes of the same names).
 */
public class ExtendEditText extends AppCompatEditText {

    /**
     * Holds only the watchers added from outside; the internal one goes straight to super, so
     * setTextNoListen never removes it.
     */
    private final List<TextWatcher> watchers = new ArrayList<>();
    private Drawable clearIcon;
    private boolean clearButtonEnabled = true;
    private View.OnClickListener clearButtonClickListener;
    private boolean autoWrapByWidth;
    /**
     * Integer.MAX_VALUE means no limit.
     */
    private int decimalLimit = Integer.MAX_VALUE;
    private int integerLimit = Integer.MAX_VALUE;
    /**
     * Boxed so that null can mean no line limit is applied on disable.
     */
    private Integer disableMaxLines;

    public ExtendEditText(Context context) {
        this(context, null);
    }

    public ExtendEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ExtendEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExtendEditText, defStyleAttr, 0);
        autoWrapByWidth = a.getBoolean(R.styleable.ExtendEditText_autoWrapByWidth, false);
        decimalLimit = a.getInt(R.styleable.ExtendEditText_decimalLimit, Integer.MAX_VALUE);
        integerLimit = a.getInt(R.styleable.ExtendEditText_integerLimit, Integer.MAX_VALUE);
        if (a.hasValue(R.styleable.ExtendEditText_disableMaxLines)) {
            // Stored only when the attribute is present, so an absent attribute leaves null.
            disableMaxLines = a.getInt(R.styleable.ExtendEditText_disableMaxLines, Integer.MAX_VALUE);
        }
        a.recycle();
        // Applied only when true, so the XML's own line settings are kept otherwise.
        if (autoWrapByWidth) {
            applyWrap(true);
        }
        // Takes effect now only if the box is already disabled; otherwise setEnabled(false)
        // applies it later.
        setDisableMaxLines(disableMaxLines);
        InputFilter[] filters = getFilters();
        // The digit filter is appended after the existing filters, because setFilters replaces the
        // whole array.
        InputFilter[] allFilters = Arrays.copyOf(filters, filters.length + 1);
        allFilters[filters.length] = new DigitLimitFilter();
        setFilters(allFilters);
        setClearButtonIcon(ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel));
        // Added through super so it stays out of the watchers list and keeps the icon in step with
        // the text.
        super.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
            }
        });
    }

    public void setClearButtonIcon(Drawable icon) {
        clearIcon = icon;
        if (clearIcon != null) {
            // The icon is a square sized from the current text size: 40 px text gives a 48 px
            // icon.
            int size = (int) (getTextSize() * 1.2f);
            clearIcon.setBounds(0, 0, size, size);
        }
        updateClearButton();
    }

    public void showClearButton() {
        clearButtonEnabled = true;
        updateClearButton();
    }

    public void hideClearButton() {
        clearButtonEnabled = false;
        updateClearButton();
    }

    /** Told after the clear button emptied the text. */
    public void setClearButtonClickListener(View.OnClickListener listener) {
        clearButtonClickListener = listener;
    }

    private boolean isClearButtonShown() {
        return clearButtonEnabled && clearIcon != null && getText() != null && getText().length() > 0;
    }

    private void updateClearButton() {
        Drawable[] drawables = getCompoundDrawablesRelative();
        // Only the end slot changes; the start, top and bottom drawables are kept, and the
        // relative slots put the icon on the left in RTL.
        setCompoundDrawablesRelative(drawables[0], drawables[1], isClearButtonShown() ? clearIcon : null, drawables[3]);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        watchers.add(watcher);
        super.addTextChangedListener(watcher);
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        watchers.remove(watcher);
        super.removeTextChangedListener(watcher);
    }

    /** Sets the text while the watchers added to this box are not listening. */
    public void setTextNoListen(CharSequence text) {
        // Copied so the list can be walked while the same watchers are detached and reattached.
        List<TextWatcher> listening = new ArrayList<>(watchers);
        for (TextWatcher watcher : listening) {
            super.removeTextChangedListener(watcher);
        }
        // The internal watcher still runs, so the clear icon follows the new text.
        setText(text);
        for (TextWatcher watcher : listening) {
            super.addTextChangedListener(watcher);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release is handled; the down still reaches super as usual.
        if (event.getAction() == MotionEvent.ACTION_UP && isClearButtonShown()) {
            int iconWidth = clearIcon.getBounds().width();
            // Example: width 300, right padding 10 and a 48 px icon make any x of 242 or more
            // count as the icon in left-to-right layout.
            boolean onIcon = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
                    ? event.getX() <= getPaddingLeft() + iconWidth
                    : event.getX() >= getWidth() - getPaddingRight() - iconWidth;
            if (onIcon) {
                // Emptying the text fires the watchers, so the internal one hides the icon before
                // the listener is told.
                setText(null);
                if (clearButtonClickListener != null) {
                    clearButtonClickListener.onClick(this);
                }
                // Consuming the release keeps super from handling it as a normal tap.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public boolean isAutoWrapByWidth() {
        return autoWrapByWidth;
    }

    public void setAutoWrapByWidth(boolean autoWrapByWidth) {
        this.autoWrapByWidth = autoWrapByWidth;
        applyWrap(autoWrapByWidth);
    }

    private void applyWrap(boolean wrap) {
        setSingleLine(!wrap);
        // Turning off single line and horizontal scrolling lets lines break at the view's width.
        setHorizontallyScrolling(!wrap);
    }

    public int getDecimalLimit() {
        return decimalLimit;
    }

    public void setDecimalLimit(int decimalLimit) {
        // A new limit applies to the next edit only; text already present is not checked again.
        this.decimalLimit = decimalLimit;
    }

    public int getIntegerLimit() {
        return integerLimit;
    }

    public void setIntegerLimit(int integerLimit) {
        this.integerLimit = integerLimit;
    }

    public Integer getDisableMaxLines() {
        return disableMaxLines;
    }

    /** Lines shown at most while the box is disabled. */
    public void setDisableMaxLines(Integer disableMaxLines) {
        this.disableMaxLines = disableMaxLines;
        // Re-enabling the box does not undo the max lines set here.
        if (!isEnabled() && disableMaxLines != null) {
            setMaxLines(disableMaxLines);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!enabled && disableMaxLines != null) {
            setMaxLines(disableMaxLines);
        }
    }

    /** Refuses an edit of a number box that leaves too many digits before or after the point. */
    private class DigitLimitFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Text boxes and other input classes pass through unchanged.
            if ((getInputType() & InputType.TYPE_MASK_CLASS) != InputType.TYPE_CLASS_NUMBER) {
                return null;
            }
            // The text as it would read after the edit: the part before the replaced range, the
            // new input, then the part after it.
            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                    + dest.subSequence(dend, dest.length());
            int point = result.indexOf('.');
            String integerPart = point < 0 ? result : result.substring(0, point);
            String decimalPart = point < 0 ? "" : result.substring(point + 1);
            // A leading minus sign does not count as a digit.
            if (integerPart.startsWith("-")) {
                integerPart = integerPart.substring(1);
            }
            // Example: integerLimit 3 and decimalLimit 2; typing 5 after 12.34 gives 12.345, which
            // has three decimals and is refused.
            if (integerPart.length() > integerLimit || decimalPart.length() > decimalLimit) {
                // Returning the range being replaced keeps the destination as it was, which
                // cancels the edit.
                return dest.subSequence(dstart, dend);
            }
            return null;
        }
    }
}
