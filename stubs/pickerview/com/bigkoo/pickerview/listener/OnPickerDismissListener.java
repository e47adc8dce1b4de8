package com.bigkoo.pickerview.listener;

/**
 * Replacement for the picker library (a fork of Android-PickerView; not served): told when a
 * picker closes, with the picker that closed.
 */
public interface OnPickerDismissListener {
    void onDismiss(Object picker);
}
