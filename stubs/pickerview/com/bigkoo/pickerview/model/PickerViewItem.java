package com.bigkoo.pickerview.model;

/**
 * Replacement for the picker library (a fork of Android-PickerView; not served): an item that
 * gives the text a wheel shows for it.
 */
public interface PickerViewItem {
    String getPickerViewText();
}
