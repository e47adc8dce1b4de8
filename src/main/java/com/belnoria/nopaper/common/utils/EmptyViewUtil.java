/*
 * Inflates the ht_empty_data layout to serve as a list placeholder and scales it with
 * ViewResourceHelper.
 */
package com.belnoria.nopaper.common.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import util.ViewResourceHelper;

import com.belnoria.nopaper.R;

public class EmptyViewUtil {

    public static View createEmptyView(Context context, ViewGroup viewGroup) {
        // Passing the parent with attachToRoot false gives the view that parent's layout params,
        // but leaves adding it to the caller.
        View emptyView = LayoutInflater.from(context).inflate(R.layout.ht_empty_data, viewGroup, false);
        ViewResourceHelper.scaleView(emptyView);
        return emptyView;
    }
}
