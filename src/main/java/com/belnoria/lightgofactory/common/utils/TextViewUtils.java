package com.belnoria.lightgofactory.common.utils;

import android.widget.TextView;

/**
 * Text styles shared by the detail screens.
 */
public final class TextViewUtils {

    private TextViewUtils() {
    }

    /**
     * A section label: its text is drawn bold.
     */
    public static void applyStyle(TextView textView) {
        if (textView == null) {
            return;
        }
        textView.getPaint().setFakeBoldText(true);
        textView.invalidate();
    }
}
