package com.belnoria.lightgofactory.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Shows and hides the soft keyboard for a field or a screen.
 */
public class InputMethodUtils {

    private InputMethodUtils() {
    }

    private static InputMethodManager manager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Focuses the view and opens the keyboard for it. */
    public static void showSoftInput(Context context, View view) {
        view.requestFocus();
        InputMethodManager imm = manager(context);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Opens the keyboard for the screen's focused view. */
    public static void showSoftInput(Activity activity) {
        View focused = activity.getCurrentFocus();
        showSoftInput(activity, focused != null ? focused : activity.getWindow().getDecorView());
    }

    /** Closes the keyboard that the view's window has open. */
    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = manager(context);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Closes the keyboard of the screen. */
    public static void hideKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        hideSoftInput(activity, focused != null ? focused : activity.getWindow().getDecorView());
    }

    /** Whether the screen's window shows the keyboard now. */
    public static boolean isSoftInputVisible(Activity activity) {
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(activity.getWindow().getDecorView());
        return insets != null && insets.isVisible(WindowInsetsCompat.Type.ime());
    }
}
