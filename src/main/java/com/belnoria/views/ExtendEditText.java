package com.belnoria.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * EditText with a clear button at its end, shown while there is text and the button is enabled,
 * and a way to set text without telling the text watchers.
 */
public class ExtendEditText extends AppCompatEditText {

    private final List<TextWatcher> watchers = new ArrayList<>();
    private Drawable clearIcon;
    private boolean clearButtonEnabled = true;
    private View.OnClickListener clearButtonClickListener;

    public ExtendEditText(Context context) {
        this(context, null);
    }

    public ExtendEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ExtendEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClearButtonIcon(ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel));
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
        List<TextWatcher> listening = new ArrayList<>(watchers);
        for (TextWatcher watcher : listening) {
            super.removeTextChangedListener(watcher);
        }
        setText(text);
        for (TextWatcher watcher : listening) {
            super.addTextChangedListener(watcher);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isClearButtonShown()) {
            int iconStart = getWidth() - getPaddingRight() - clearIcon.getBounds().width();
            if (event.getX() >= iconStart) {
                setText(null);
                if (clearButtonClickListener != null) {
                    clearButtonClickListener.onClick(this);
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
