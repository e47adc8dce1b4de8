package me.zhouzhuo810.magpiex.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Replacement for magpiex's MarkView (the library is not served): a red badge with a number,
 * hidden while the number is 0.
 */
public class MarkView extends AppCompatTextView {

    private long markNumber;
    private long max = 99;

    public MarkView(Context context) {
        this(context, null);
    }

    public MarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(10);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(Color.RED);
        setBackground(bg);
        update();
    }

    public MarkView setMarkNumber(long number) {
        markNumber = number;
        return this;
    }

    /** Numbers above the maximum show as "max+". */
    public MarkView setMax(long max) {
        this.max = max;
        return this;
    }

    public long getMarkNumber() {
        return markNumber;
    }

    /** Shows the number ("99+" above a maximum of 99), or hides the badge at 0. */
    public void update() {
        setText(markNumber > max ? max + "+" : String.valueOf(markNumber));
        setVisibility(markNumber > 0 ? VISIBLE : GONE);
    }
}
