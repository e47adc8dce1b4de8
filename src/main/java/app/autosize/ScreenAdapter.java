/*
 * Base for screen adapters: holds design settings and current screen metrics, and walks a view
 * tree, handing each view to a visitor together with this adapter. The constructor stores the
 * design values, then loads metrics. onConfigurationChanged reloads the metrics, and the enabled
 * flag is reread each time metrics load.
 */
package app.autosize;

import app.util.AppPackageUtils;
import app.visitor.AdaptingVisitor;
import app.visitor.ViewVisitor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class ScreenAdapter implements Adaptable{
    public String baseMode;
    public int designWidth, designHeight, designDpi;
    public float scale;
    public int orientation;
    public float screenWidth, screenHeight, density, densityDpi;
    public String unit;
    public boolean disabled;
    public ScreenAdapter(Context context, String baseMode, int width, int height, int dpi, float scale, String unit) {
        this.baseMode = baseMode;
        this.designWidth = width;
        this.designHeight = height;
        this.designDpi = dpi;
        this.scale = scale;
        this.unit = unit;
        this.disabled = !AppPackageUtils.isAdaptEnabled();
        loadScreenMetrics(context);
    }

    public void adaptView(View view) {
        if (this.disabled) {
            return;
        }
        traverseViews(view, new AdaptingVisitor());
    }

    /**
     * Depth-first pre-order walk: a group is visited before its children, and every view in the
     * tree is visited once.
     */
    public final void traverseViews(View view, ViewVisitor visitor) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            visitor.visit(viewGroup, this);
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childAt = viewGroup.getChildAt(i);
                if (childAt instanceof ViewGroup) {
                    traverseViews(childAt, visitor);
                } else {
                    visitor.visit(childAt, this);
                }
            }
        } else {
            visitor.visit(view, this);
        }
    }

    public void onConfigurationChanged(Context context){
        loadScreenMetrics(context);
    }

    /**
     * If the metrics are null, earlier values are kept, which leaves zeros on the first call. The
     * indexes follow the order DisplayUtil returns.
     */
    public final void loadScreenMetrics(Context context) {
        float[] metrics = DisplayUtil.getDisplayMetrics(context);
        if (metrics != null && metrics.length == 5) {
            orientation = (int) metrics[0];
            screenWidth = metrics[1];
            screenHeight = metrics[2];
            density = metrics[3];
            densityDpi = metrics[4];
        }
        this.disabled = !AppPackageUtils.isAdaptEnabled();
    }
}
