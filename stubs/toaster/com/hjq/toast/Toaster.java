/*
 * Shows one toast at a time. Calls from other threads are posted to the main thread, the toast
 * still on screen is cancelled, and a new toast is built from the current style's view, gravity,
 * offsets and margins, long for text over 20 characters.
 */
package com.hjq.toast;

import android.annotation.SuppressLint;
import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.config.IToastStyle;
import com.hjq.toast.style.BaseToastStyle;

/**
 * Replacement for the Toaster library (not served): shows a text toast in the style last set,
 * on the main thread, replacing the toast still on screen.
 */
public final class Toaster {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Application application;
    private static IToastStyle<?> style = new BaseToastStyle() {
    };
    private static Toast current;

    private Toaster() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static void setStyle(IToastStyle<?> toastStyle) {
        if (toastStyle != null) {
            style = toastStyle;
        }
    }

    public static IToastStyle<?> getStyle() {
        return style;
    }

    /** Empty text shows nothing. */
    public static void show(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            MAIN.post(() -> showNow(text));
        }
    }

    @SuppressLint("PrivateApi")
    private static Application application() {
        if (application == null) {
            // The library is used without init(): the running app is found the way the
            // framework knows it.
            application = ActivityThread.currentApplication();
        }
        return application;
    }

    @SuppressWarnings("deprecation")
    private static void showNow(CharSequence text) {
        Application app = application();
        if (app == null) {
            return;
        }
        if (current != null) {
            current.cancel();
        }
        View view = style.createView(app);
        TextView message = view instanceof TextView ? (TextView) view : view.findViewById(android.R.id.message);
        message.setText(text);
        Toast toast = new Toast(app);
        toast.setView(view);
        toast.setDuration(text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setGravity(style.getGravity(), style.getXOffset(), style.getYOffset());
        toast.setMargin(style.getHorizontalMargin(), style.getVerticalMargin());
        toast.show();
        current = toast;
    }
}
