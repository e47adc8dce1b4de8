package util;

/**
 * dp to pixel conversion with the application's display density.
 */
public class DensityUtil {

    private DensityUtil() {
    }

    /** dp to whole pixels, rounded; for example 10dp at density 3 is 30px. */
    public static int dp2px(float dp) {
        return (int) (dp * ScreenUtil.metrics().density + 0.5f);
    }
}
