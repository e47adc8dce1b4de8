/*
 * Reads the default display's metrics and returns orientation, width and height in pixels, density
 * and densityDpi as a five-float array, or null when no WindowManager is available.
 */
package app.autosize;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public abstract class DisplayUtil {
    public static float[] getDisplayMetrics(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if (windowManager == null) {
            return null;
        }
        // 获取默认的 Display 对象
        Display display = windowManager.getDefaultDisplay();

        display.getMetrics(displayMetrics);

        // ScreenAdapter.loadScreenMetrics reads this order by index, so the order must not change.
        return new float[]{
                context.getResources().getConfiguration().orientation,
                displayMetrics.widthPixels,
                displayMetrics.heightPixels,
                displayMetrics.density,
                displayMetrics.densityDpi
        };
    }
}
