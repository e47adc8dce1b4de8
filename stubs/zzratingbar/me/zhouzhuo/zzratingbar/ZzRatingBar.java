package me.zhouzhuo.zzratingbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Replacement for ZzRatingBar (not served): a row of five stars; tapping the n-th star rates n.
 * The rating starts at 0; each change is told to the listener with the rating before it.
 */
public class ZzRatingBar extends LinearLayout {

    private static final int MAX = 5;

    /**
     * Hears each change of the rating.
     */
    public interface OnRatingChangedListener {
        void onRatingChanged(int currentRating, int lastRating);
    }

    private final TextView[] stars = new TextView[MAX];
    private int rating;
    private OnRatingChangedListener listener;

    public ZzRatingBar(Context context) {
        this(context, null);
    }

    public ZzRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < MAX; i++) {
            TextView star = new TextView(context);
            star.setText("\u2605");
            star.setTextSize(24);
            star.setGravity(Gravity.CENTER);
            final int value = i + 1;
            star.setOnClickListener(v -> setRating(value));
            stars[i] = star;
            addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        showRating();
    }

    public int getRating() {
        return rating;
    }

    /** Sets the rating (0 to 5); a change is told to the listener. */
    public void setRating(int rating) {
        int value = Math.max(0, Math.min(MAX, rating));
        int last = this.rating;
        if (value == last) {
            return;
        }
        this.rating = value;
        showRating();
        if (listener != null) {
            listener.onRatingChanged(value, last);
        }
    }

    public void setOnRatingChangedListener(OnRatingChangedListener listener) {
        this.listener = listener;
    }

    private void showRating() {
        for (int i = 0; i < MAX; i++) {
            stars[i].setTextColor(i < rating ? Color.rgb(0xFF, 0xA0, 0x00) : Color.LTGRAY);
        }
    }
}
