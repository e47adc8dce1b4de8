/*
 * Turns touches on a Table into scroll offsets and taps. The table passes its events to
 * onTouchEvent, where a GestureDetector turns drags into scrollTo calls and flings into an
 * OverScroller run. The table's computeScroll then advances that run frame by frame. scrollTo is
 * the one place the offsets change: it clamps them to 0..max scroll and reports each change
 * through table.onScrolled. Taps go to table.onTap; the click listener is only stored here for the
 * table to read.
 */
package com.belnoria.table;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.OverScroller;

/**
 * Scrolling, flinging and clicks of a {@link Table}. The offsets apply to the part of the table
 * that is not frozen.
 */
public class TouchHelper {
    private final Table<?> table;
    private final GestureDetector gestureDetector;
    private final OverScroller scroller;
    private OnCellClickListener cellClickListener;
    private int scrollX;
    /**
     * Pixel offsets of the unfrozen content, kept within 0..getMaxScrollX and 0..getMaxScrollY by
     * scrollTo.
     */
    private int scrollY;

    TouchHelper(Table<?> table) {
        this.table = table;
        this.scroller = new OverScroller(table.getContext());
        this.gestureDetector = new GestureDetector(table.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        // A touch stops a running fling so the content halts under the finger;
                        // returning true makes the detector deliver the rest of the gesture.
                        scroller.forceFinished(true);
                        return true;
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                        // dx and dy are the distances since the last event, positive when the
                        // finger moves left or up, so adding them moves the content with the
                        // finger.
                        boolean moved = scrollTo(scrollX + Math.round(dx), scrollY + Math.round(dy));
                        ViewParent parent = TouchHelper.this.table.getParent();
                        // The parent is asked to stop intercepting only once the table really
                        // moved, so a drag past an edge can still reach a scrolling parent.
                        if (moved && parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        return moved;
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                        // Velocities are negated because a finger moving right must lower scrollX;
                        // the bounds match scrollTo's clamp.
                        scroller.fling(scrollX, scrollY, Math.round(-vx), Math.round(-vy),
                                0, TouchHelper.this.table.getMaxScrollX(),
                                0, TouchHelper.this.table.getMaxScrollY());
                        // Starts the frame loop that computeScroll keeps going.
                        TouchHelper.this.table.postInvalidateOnAnimation();
                        return true;
                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        TouchHelper.this.table.onTap(e.getX(), e.getY());
                        return true;
                    }
                });
    }

    public int getScrollX() {
        return scrollX;
    }

    public int getScrollY() {
        return scrollY;
    }

    /**
     * Scrolls so that the given display row and column are the first ones after the frozen part
     * (as far as the content allows).
     */
    public void scrollToPosition(int row, int column) {
        scroller.forceFinished(true);
        // Example: a column left of 500 and a frozen width of 120 give scrollX 380 before
        // clamping.
        scrollTo(table.getColumnLeft(column) - table.getFrozenWidth(),
                table.getRowTop(row) - table.getFrozenHeight());
    }

    public void setCellClickListener(OnCellClickListener cellClickListener) {
        this.cellClickListener = cellClickListener;
    }

    OnCellClickListener getCellClickListener() {
        return cellClickListener;
    }

    boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    void computeScroll() {
        // Returns false once the fling ends, which stops the loop of reposted frames.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            table.postInvalidateOnAnimation();
        }
    }

    /**
     * Clamps to the content and tells the table; true when the offsets changed.
     */
    boolean scrollTo(int x, int y) {
        int newX = Math.max(0, Math.min(x, table.getMaxScrollX()));
        int newY = Math.max(0, Math.min(y, table.getMaxScrollY()));
        // An unchanged position reports nothing and returns false; onScroll uses this to decide
        // whether to claim the gesture.
        if (newX == scrollX && newY == scrollY) {
            return false;
        }
        scrollX = newX;
        scrollY = newY;
        table.onScrolled(scrollX, scrollY);
        return true;
    }

    /**
     * Click on a cell; row and column are data indices (row 0 the column header row).
     */
    public interface OnCellClickListener {
        void onCellClick(int row, int column);
    }
}
