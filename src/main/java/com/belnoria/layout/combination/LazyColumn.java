package com.belnoria.layout.combination;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical column that scrolls its content (one child, as a scroll view), reporting scrolls to
 * its listeners. requestNotScroll keeps the next focus change from scrolling the column to the
 * focused view, so a field tapped for typing stays where it is.
 */
public class LazyColumn extends NestedScrollView {

    private final List<OnScrollListener> listeners = new ArrayList<>();

    private boolean notScroll;

    public LazyColumn(Context context) {
        this(context, null);
    }

    public LazyColumn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LazyColumn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, x, y, oldX, oldY) -> {
            for (OnScrollListener listener : new ArrayList<>(listeners)) {
                listener.onScrolled(x - oldX, y - oldY);
            }
        });
    }

    public void addOnScrollListener(OnScrollListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        listeners.remove(listener);
    }

    /** The next focus change does not scroll the column. */
    public void requestNotScroll() {
        notScroll = true;
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        if (notScroll) {
            notScroll = false;
            return 0;
        }
        return super.computeScrollDeltaToGetChildRectOnScreen(rect);
    }
}
