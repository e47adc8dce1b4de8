package com.belnoria.repair.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnoria.repair.R;

import util.ViewResourceHelper;

/**
 * Resources of the repair screens: colours, and the view a list shows while it has no rows.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static int getColor(int colorRes) {
        return ViewResourceHelper.getColor(colorRes);
    }

    /**
     * A "no data" text filling the list, placed by gravity (e.g. Gravity.CENTER).
     */
    public static View createEmptyDataViewForRv(Context context, int gravity) {
        TextView view = new TextView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setGravity(gravity);
        view.setText(R.string.ht_repair_empty_data);
        view.setTextColor(getColor(R.color.ht_text_color_bf));
        return view;
    }
}
