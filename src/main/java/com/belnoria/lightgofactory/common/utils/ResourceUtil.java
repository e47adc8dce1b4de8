package com.belnoria.lightgofactory.common.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belnoria.base.DecimalFormatUtil;
import com.belnoria.lightgofactory.MyApplication;
import com.belnoria.lightgofactory.R;

import java.util.Locale;

/**
 * The application's resources without a context at hand, defaults for missing texts, and the
 * plain "no data" view of lists.
 */
public class ResourceUtil {

    private ResourceUtil() {
    }

    private static Context context() {
        return MyApplication.getContext();
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(context(), colorRes);
    }

    public static Drawable getDrawable(int drawableRes) {
        return ContextCompat.getDrawable(context(), drawableRes);
    }

    public static String getString(int stringRes) {
        return context().getString(stringRes);
    }

    /** The text of a loading view. */
    public static String getLoadingText() {
        return getString(R.string.please_wait);
    }

    /** The value, or the default when the value is null or empty. */
    public static String emptyToDefault(String value, String defaultValue) {
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /** A colour written as "#RRGGBB" or "#AARRGGBB"; the default when it is missing or malformed. */
    public static int parseColor(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    /** Whether any of the values contains the keyword, ignoring case; an empty keyword matches all. */
    public static boolean matchesKeyword(String keyword, String... values) {
        if (TextUtils.isEmpty(keyword)) {
            return true;
        }
        String lower = keyword.toLowerCase();
        for (String value : values) {
            if (value != null && value.toLowerCase().contains(lower)) {
                return true;
            }
        }
        return false;
    }

    /** A "no data" text as the empty view of a list, full width, its text centred. */
    public static TextView createEmptyView(Context context) {
        return createEmptyView(context, Gravity.CENTER);
    }

    public static TextView createEmptyView(Context context, int gravity) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                context.getResources().getDisplayMetrics());
        textView.setPadding(0, padding, 0, padding);
        textView.setGravity(gravity);
        textView.setTextColor(getColor(R.color.text_color_gray));
        textView.setText(R.string.no_data_text);
        return textView;
    }

    /**
     * A number from the server as shown: trailing zeros of the fraction dropped ("85.50" is
     * "85.5", "70.0" is "70"); the default when it is missing. Text that is no number is shown
     * as it is.
     */
    public static String formatNumber(String value, String defaultValue) {
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(value.trim())) {
            return defaultValue;
        }
        try {
            return DecimalFormatUtil.formatFloatAuto(Double.parseDouble(value.trim()));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /**
     * A percentage from the server, with or without its sign, as shown: "35" and "35.0%" are
     * both "35%"; the default when it is missing.
     */
    public static String formatPercent(String value, String defaultValue) {
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(value.trim())) {
            return defaultValue;
        }
        String number = value.trim();
        if (number.endsWith("%")) {
            number = number.substring(0, number.length() - 1);
        }
        return formatNumber(number, number) + "%";
    }

    /**
     * A day of a chart's axis or marker as month-day with two digits each: "3-5" and "2024-3-5"
     * are "03-05". Text of another form is shown as it is.
     */
    public static String formatDateLabel(String date) {
        if (TextUtils.isEmpty(date)) {
            return date;
        }
        String[] parts = date.trim().split("-");
        if (parts.length < 2 || parts.length > 3) {
            return date;
        }
        try {
            int month = Integer.parseInt(parts[parts.length - 2]);
            int day = Integer.parseInt(parts[parts.length - 1]);
            return String.format(Locale.ROOT, "%02d-%02d", month, day);
        } catch (NumberFormatException e) {
            return date;
        }
    }
}
