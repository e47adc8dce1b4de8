/*
 * Toast style for error messages: white text, centered at the bottom with a vertical offset of
 * dp2px(80), on a rounded background filled with a single color. The margins and horizontal offset
 * come unchanged from the base style.
 */
package com.belnoria.base.widget.toast;

import util.DensityUtil;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;

import com.hjq.toast.style.BaseToastStyle;

/**
 * 错误 通知（底部）
 */
public class ToastStyleError extends BaseToastStyle {

    @Override
    public Drawable getBackgroundDrawable(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        // The fill color is the only setting that differs from ToastStyleNormal.
        drawable.setColor(0xFF3A559B);
        drawable.setCornerRadius(DensityUtil.dp2px(10.0F));
        return drawable;
    }

    /**
     * These pass-through overrides keep the base style's margins and x offset.
     */
    @Override
    public float getHorizontalMargin() {
        return super.getHorizontalMargin();
    }

    @Override
    public float getVerticalMargin() {
        return super.getVerticalMargin();
    }

    @Override
    public int getXOffset() {
        return super.getXOffset();
    }

    @Override
    public int getYOffset() {
        return DensityUtil.dp2px(80.0F);
    }

    @Override
    public int getGravity() {
        // BOTTOM combined with CENTER_HORIZONTAL pins the toast to the bottom edge and centers it
        // across the width.
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    @Override
    public int getTextColor(Context context) {
        return Color.WHITE;
    }
}
