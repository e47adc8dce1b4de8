package com.belnoria.base.widget.toast;

import dimen.DpUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;

import toastconfig.ToastOffsets;

import toaststyle.BaseToastStyle;

/**
 * 错误 通知（底部）
 */
public class ToastStyleError extends BaseToastStyle {

    @Override
    public Drawable getBackgroundDrawable(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        // Opaque colour; this is the only difference from ToastStyleNormal.
        drawable.setColor(0xFF3A559B);
        drawable.setCornerRadius(DpUtils.dp(10.0F));
        return drawable;
    }

    @Override
    public float getHorizontalMargin() {
        return ToastOffsets.horizontalMargin(this);
    }

    @Override
    public float getVerticalMargin() {
        return ToastOffsets.verticalMargin(this);
    }

    @Override
    public int getXOffset() {
        return ToastOffsets.xOffset(this);
    }

    @Override
    public int getYOffset() {
        // With BOTTOM gravity this lifts the toast 80dp above the bottom edge.
        return DpUtils.dp(80.0F);
    }

    @Override
    public int getGravity() {
        // Bottom edge, horizontally centred; the offsets and margins are applied relative to this.
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    @Override
    public int getTextColor(Context context) {
        return Color.WHITE;
    }
}
