package com.belnoria.lightgofactory.common.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnoria.lightgofactory.R;

import util.DensityUtil;

/**
 * The "no data" view of a list, from a layout (R.layout.empty_data unless another is given),
 * sized by the list it stands in for.
 */
public class EmptyViewUtils {

    private EmptyViewUtils() {
    }

    public static View createEmptyView(Context context) {
        return ResourceUtil.createEmptyView(context);
    }

    public static View createEmptyView(Context context, ViewGroup parent) {
        return createEmptyView(context, R.layout.empty_data, parent);
    }

    /** The parent's layout params are applied, but the view is not added to it. */
    public static View createEmptyView(Context context, int layoutRes, ViewGroup parent) {
        View emptyView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        DensityUtil.scaleView(emptyView);
        return emptyView;
    }
}
