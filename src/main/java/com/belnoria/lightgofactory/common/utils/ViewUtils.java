package com.belnoria.lightgofactory.common.utils;

import android.graphics.Paint;
import android.widget.TextView;

/**
 * Small view helpers.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * A text link: its text is underlined.
     */
    public static void styleView(TextView textView) {
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Sets the text when the view is there.
     */
    public static void setText(TextView textView, CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
    }
}
