package com.belnoria.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoria.lightgofactory.R;

/**
 * A drop-down header: a title and an arrow. A click expands it (or collapses it when expanded),
 * and the listener hears each change, so the host can show or hide its popup.
 */
public class DropItemView extends LinearLayout {

    /** expanded: true when the drop-down opened, false when it closed. */
    public interface OnDropStatusChangeListener {
        void onDropStatusChanged(DropItemView view, boolean expanded);
    }

    private final TextView tvTitle;
    private final TextView tvArrow;
    private boolean expanded;
    private OnDropStatusChangeListener onDropStatusChangeListener;

    public DropItemView(Context context) {
        this(context, null);
    }

    public DropItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        tvTitle = new TextView(context);
        tvTitle.setSingleLine(true);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvArrow = new TextView(context);
        addView(tvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(tvArrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DropItemView, defStyleAttr, 0);
        tvTitle.setText(a.getText(R.styleable.DropItemView_title));
        a.recycle();
        showArrow();
        setOnClickListener(v -> {
            if (expanded) {
                collapse();
            } else {
                expand();
            }
        });
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public void setTitleText(CharSequence text) {
        tvTitle.setText(text);
    }

    public void setOnDropStatusChangeListener(OnDropStatusChangeListener listener) {
        this.onDropStatusChangeListener = listener;
    }

    /** Opens the drop-down; nothing happens when it is open already. */
    public void expand() {
        setExpanded(true);
    }

    /** Closes the drop-down; nothing happens when it is closed already. */
    public void collapse() {
        setExpanded(false);
    }

    private void setExpanded(boolean expanded) {
        if (this.expanded == expanded) {
            return;
        }
        this.expanded = expanded;
        showArrow();
        if (onDropStatusChangeListener != null) {
            onDropStatusChangeListener.onDropStatusChanged(this, expanded);
        }
    }

    private void showArrow() {
        tvArrow.setText(expanded ? "\u25B2" : "\u25BC");
    }
}
