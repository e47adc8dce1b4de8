package com.hjq.toast.config;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/**
 * Replacement for the Toaster library's IToastStyle (not served): how a toast looks and where it
 * sits. The view it creates is a TextView, or holds one with the id android.R.id.message.
 */
public interface IToastStyle<V extends View> {

    V createView(Context context);

    default int getGravity() {
        return Gravity.CENTER;
    }

    default int getXOffset() {
        return 0;
    }

    default int getYOffset() {
        return 0;
    }

    default float getHorizontalMargin() {
        return 0;
    }

    default float getVerticalMargin() {
        return 0;
    }
}
