package com.bigkoo.pickerview.listener;

import android.view.View;

import com.bigkoo.pickerview.view.BasePickerView;

/**
 * Replacement for the picker library (a fork of Android-PickerView; not served): called once the
 * picker's own layout is inflated, so the caller can bind its title and buttons.
 */
public interface CustomLayoutListener {
    void customLayout(BasePickerView picker, View view);
}
