/*
 * Builds the toast as a TextView with the id android.R.id.message, so Toaster can set its text
 * directly: 24 by 16 dp padding, 14 sp white text, rounded dark background.
 */
package com.hjq.toast.style;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.hjq.toast.config.IToastStyle;

/**
 * Replacement for the Toaster library's BaseToastStyle (not served): a toast that is a padded
 * TextView; subclasses choose the background and the text colour.
 */
public abstract class BaseToastStyle implements IToastStyle<TextView> {

    @Override
    public TextView createView(Context context) {
        TextView textView = new TextView(context);
        textView.setId(android.R.id.message);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getTextColor(context));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize(context));
        int horizontal = dp(context, 24);
        int vertical = dp(context, 16);
        textView.setPadding(horizontal, vertical, horizontal, vertical);
        textView.setBackground(getBackgroundDrawable(context));
        return textView;
    }

    public Drawable getBackgroundDrawable(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xB3000000);
        drawable.setCornerRadius(dp(context, 10));
        return drawable;
    }

    public int getTextColor(Context context) {
        return Color.WHITE;
    }

    public float getTextSize(Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
