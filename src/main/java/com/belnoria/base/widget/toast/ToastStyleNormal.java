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
 * 普通 通知（底部）
 */
public class ToastStyleNormal extends BaseToastStyle {

    @Override
    public Drawable getBackgroundDrawable(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        // Opaque dark grey; this is the only difference from ToastStyleError.
        drawable.setColor(0xFF333333);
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
