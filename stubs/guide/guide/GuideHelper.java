package guide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the first-open guide library the app uses (not served): dims the activity's
 * content, cuts a {@link GuideShape} out around each highlighted view and shows a tip layout at its
 * {@link GuidePosition}. A tap on a tip closes the guide; a tap elsewhere closes it only when it is
 * cancelable.
 */
public class GuideHelper {

    /** The guide is ready: the activity's views are laid out, so highlights can be added. */
    public interface OnShowListener {
        void onShow();
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    private static final int MASK_COLOR = 0xB3000000;

    private final Activity activity;
    private final List<Highlight> highlights = new ArrayList<>();
    private boolean cancelable = true;
    private OnShowListener onShowListener;
    private OnDismissListener onDismissListener;
    private GuideLayout layout;

    public GuideHelper(Activity activity) {
        this.activity = activity;
    }

    public GuideHelper setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** Calls the show listener once the activity's content has been laid out. */
    public GuideHelper init() {
        content().post(() -> {
            if (onShowListener != null && !activity.isFinishing()) {
                onShowListener.onShow();
            }
        });
        return this;
    }

    public GuideHelper setOnShowListener(OnShowListener listener) {
        onShowListener = listener;
        return this;
    }

    public GuideHelper setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }

    /** Highlights target with shape and shows the tip layout tipLayoutId at position. */
    public GuideHelper addHighlight(View target, int tipLayoutId, GuideShape shape, GuidePosition position) {
        highlights.add(new Highlight(target, tipLayoutId, shape, position));
        return this;
    }

    public boolean isShowing() {
        return layout != null;
    }

    /**
     * Shows the guide's layer; does nothing while a guide layer is shown on the activity, this
     * helper's or another's (a screen that starts its guide again on each reload).
     */
    @SuppressLint("ClickableViewAccessibility")
    public void show() {
        FrameLayout content = content();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof GuideLayout) {
                return;
            }
        }
        layout = new GuideLayout(activity);
        int[] origin = new int[2];
        content.getLocationInWindow(origin);
        for (Highlight highlight : highlights) {
            int[] location = new int[2];
            highlight.target.getLocationInWindow(location);
            float left = location[0] - origin[0];
            float top = location[1] - origin[1];
            highlight.rect.set(left, top, left + highlight.target.getWidth(), top + highlight.target.getHeight());
            View tip = LayoutInflater.from(activity).inflate(highlight.tipLayoutId, layout, false);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            highlight.position.place(lp, highlight.rect, content.getWidth());
            tip.setOnClickListener(v -> dismiss());
            layout.addView(tip, lp);
        }
        layout.setOnClickListener(v -> {
            if (cancelable) {
                dismiss();
            }
        });
        content.addView(layout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Removes the guide and tells the dismiss listener; does nothing when it is not showing. */
    public void dismiss() {
        if (layout == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) layout.getParent();
        if (parent != null) {
            parent.removeView(layout);
        }
        layout = null;
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    private FrameLayout content() {
        return activity.findViewById(android.R.id.content);
    }

    private static final class Highlight {
        final View target;
        final int tipLayoutId;
        final GuideShape shape;
        final GuidePosition position;
        final RectF rect = new RectF();

        Highlight(View target, int tipLayoutId, GuideShape shape, GuidePosition position) {
            this.target = target;
            this.tipLayoutId = tipLayoutId;
            this.shape = shape;
            this.position = position;
        }
    }

    /** The dimmed layer with the highlights cut out; the tips are its children. */
    private final class GuideLayout extends FrameLayout {
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayout(Context context) {
            super(context);
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(MASK_COLOR);
            float density = getResources().getDisplayMetrics().density;
            for (Highlight highlight : highlights) {
                highlight.shape.draw(canvas, highlight.rect, clearPaint, density);
            }
        }
    }
}
