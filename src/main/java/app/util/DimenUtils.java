/*
 * Converts a dp count to whole pixels using the application's display metrics; the cast truncates,
 * so 3 dp at density 1.5 gives 4 px.
 */
package app.util;

import android.util.TypedValue;

import com.belnoria.lightgofactory.MyApplication;

public abstract class DimenUtils {

    /**
     * 转换dp到像素
     * @param dpValue dp值
     * @return 像素值
     */
    public static int toPixels(int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                MyApplication.getContext().getResources().getDisplayMetrics());
    }
}
