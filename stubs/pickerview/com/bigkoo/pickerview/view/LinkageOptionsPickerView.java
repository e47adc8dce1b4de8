package com.bigkoo.pickerview.view;

import android.content.Context;

import com.bigkoo.pickerview.configure.OptionsBuilder;

/**
 * Replacement for the picker library (a fork of Android-PickerView; not served): the options
 * picker whose select listener gets a position for each of its linked wheels.
 */
public class LinkageOptionsPickerView<T1, T2, T3> extends OptionsPickerView<T1, T2, T3> {

    public static class LinkageOptionsPickerBuilder extends OptionsBuilder<LinkageOptionsPickerBuilder> {
        final OnLinkageOptionsSelectListener selectListener;

        public LinkageOptionsPickerBuilder(Context context, OnLinkageOptionsSelectListener listener) {
            super(context);
            selectListener = listener;
        }
    }

    public LinkageOptionsPickerView(LinkageOptionsPickerBuilder builder) {
        super(builder, null, builder.selectListener, null);
    }
}
