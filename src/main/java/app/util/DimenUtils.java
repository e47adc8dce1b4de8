package app.util;

import com.belnoria.lightgofactory.MyApplication;

import units.UnitConverter;

public abstract class DimenUtils {

    /**
     * 转换dp到像素
     * @param dpValue dp值
     * @return 像素值
     */
    public static int toPixels(int dpValue) {
        // Uses the application context, so callers need no context of their own.
        return UnitConverter.toPixels(MyApplication.getContext(), dpValue);
    }
}
