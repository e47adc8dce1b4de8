/*
 * Single-line text view whose text scrolls as an endless marquee, because it always reports itself
 * focused and each constructor applies the same settings through init.
 */
package com.belnoria.lightgofactory.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CarouselTextView extends AppCompatTextView {


    public CarouselTextView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The marquee ellipsize mode scrolls only single-line text.
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);


        // 设置为文字滚动次数，-1 表示无限滚动
        setMarqueeRepeatLimit(-1);
    }

    // 始终视为获得焦点，使跑马灯持续滚动
    @Override
    public boolean isFocused() {
        return true;
    }

    public CarouselTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CarouselTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
