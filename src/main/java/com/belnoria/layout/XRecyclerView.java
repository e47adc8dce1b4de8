/*
 * Extends RecyclerView so it can cap its measured size at optional max width and height, and can
 * scroll itself in one of two modes. Linear mode moves autoScrollOffset pixels per step and
 * reposts itself every autoScrollRefreshTime ms. Staggered mode jumps a full view page, or
 * turnPagesDataCount items, and waits staggeredScrollDelay ms between jumps. Every repost goes
 * through postScroll, which uses either the view's own queue or a main-looper Handler depending on
 * scrollMode, and cancelCallbacks clears the same queue. At an edge, with autoScrollRepeat set,
 * scrollToEnd jumps back to where scrolling began and restarts; otherwise stopAutoScroll sets idle
 * and drops queued callbacks. A touch down stops scrolling, and an up or cancel resumes it if it
 * was running.
 */
package com.belnoria.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import util.DensityUtil;

/**
 * 支持最大宽高限制和自动滚动的扩展RecyclerView
 */

public class XRecyclerView extends RecyclerView {
    //滚动方向
    public int scrollDirection;
    //滚动偏移量
    public int autoScrollOffset;
    //滚动刷新频率
    public long autoScrollRefreshTime = 5L;
    //最大高度
    public int maxHeight;
    //最大宽度
    public int maxWidth;
    //线性滚动方式的等待时长
    public long linearScrollDelay;
    //交错滚动方式的等待时长
    public long staggeredScrollDelay;
    //用于处理滚动的handler
    public Handler handler;
    //自动滚动标志
    public boolean autoScrolling;
    //按下时是否处于自动滚动状态
    public boolean wasAutoScrolling;
    //idle标志
    public boolean idle = true;
    //自动模式（线性：LINEAR，交错：STAGGERED）
    public int autoMode = -1;
    //翻页动画开关
    public boolean turnPagesAnimEnable = true;
    //滚动到尾部后停止的时长
    public long edgeDelay;
    //循环滚动
    public boolean autoScrollRepeat;

    /**
     * Holds the last edge-delay callback so cancelCallbacks can remove it in view-post mode.
     */
    public Runnable pendingScroll;
    /**
     * When non-null, staggered mode moves this many items from the first visible position instead
     * of one page of pixels.
     */
    public Integer turnPagesDataCount;
    //为0时使用View自身post，否则使用主线程Handler
    public int scrollMode = SCROLL_MODE_DEFAULT;
    /**
     * Default scroll mode, which is not 0, so postScroll uses the main-looper Handler unless XML
     * sets the mode to 0.
     */
    private final static int SCROLL_MODE_DEFAULT = 1;
    /**
     * Values of autoMode; -1 means neither mode, and autoScroll then does nothing.
     */
    private final static int AUTO_MODE_LINEAR = 0;
    private final static int AUTO_MODE_STAGGERED = 1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.recyclerview.R.attr.recyclerViewStyle);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Missing attributes leave both limits at 0, meaning no limit, and scrollMode at the
        // Handler default.
        readAttributes(context, attrs);
    }

    public void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.XRecyclerView);

            // Negative layout values such as match_parent (-1) or wrap_content (-2) fail every ">
            // 0" check, so they also mean no limit.
            maxHeight = a.getLayoutDimension(R.styleable.XRecyclerView_maxHeight, 0);
            maxWidth = a.getLayoutDimension(R.styleable.XRecyclerView_maxWidth, 0);
            scrollMode = a.getInt(R.styleable.XRecyclerView_settleScrollMode, SCROLL_MODE_DEFAULT);
        } finally {
            if (a != null) {
                // Recycled in finally so the TypedArray is returned even if a read throws.
                a.recycle();
            }
        }

        // Skipped in the layout editor; only positive limits are passed through DensityUtil.scale.
        if (!isInEditMode()) {
            //单独对设置设置的最大高度和最大宽度进行转换
            if (maxHeight > 0) {
                maxHeight = DensityUtil.scale(maxHeight);
            }
            if (maxWidth > 0) {
                maxWidth = DensityUtil.scale(maxWidth);
            }
        }
    }

    //---------------------------------------------------------------------------自动滚动处理---------------------------

    public final Runnable autoScrollRunnable = this::autoScroll;

    /**
     * Any autoMode other than the two known values, such as -1 after disableAutoScroll, makes a
     * late callback a no-op.
     */
    public final void autoScroll() {
        if (autoMode == AUTO_MODE_LINEAR) {
            autoScrollLinear();
        } else if (autoMode == AUTO_MODE_STAGGERED) {
            autoScrollStaggered();
        }
    }

    //继续滚动
    public final void continueScroll(LinearLayoutManager layoutManager, int xOffset, int yOffset, boolean verticalScroll, int scrollDirection) {
        // Re-enters scrollStep with the offsets captured by the posted lambda; scrollStep checks
        // idle first, which ends the loop after a stop.
        scrollStep(layoutManager, xOffset, yOffset, verticalScroll, scrollDirection);
    }

    //滚动到底部结束
    public final void finishLinearScroll(LinearLayoutManager layoutManager) {
        // Runs once edgeDelay has passed; scrollToEnd then waits linearScrollDelay more before the
        // next step.
        scrollToEnd(linearScrollDelay, layoutManager);
    }

    /**
     * 交错滚动到达边缘后回到起点继续滚动
     *
     * @param layoutManager manager
     */
    public final void finishStaggeredScroll(LayoutManager layoutManager) {
        // Staggered counterpart: jumps back, then resumes after staggeredScrollDelay.
        scrollToEnd(staggeredScrollDelay, layoutManager);
    }

    //----------------------------------------------------------------------------公有方法--------------------------

    /**
     * 设置滚动监听器
     *
     * @param listener listener
     */
    public void setAutoScrollListener(AutoScrollListener listener) {

    }

    /**
     * 延迟运行callback
     *
     * @param action      action
     * @param delayMillis delayMillis
     */
    public void postScroll(Runnable action, long delayMillis) {
        // Mode 0 queues on the view's own message queue; every other value uses the shared
        // main-looper Handler.
        if (scrollMode == 0) {
            postDelayed(action, delayMillis);
        } else {
            if (handler == null) {
                // Created on first use and kept, so cancelCallbacks can clear everything posted to
                // it.
                handler = new Handler(Looper.getMainLooper());
            }

            handler.postDelayed(action, delayMillis);
        }
    }

    /**
     * 取消回调
     */
    public void cancelCallbacks() {
        if (scrollMode == 0) {
            // In view-post mode, only the shared runnable and the last stored edge callback are
            // removed here.
            removeCallbacks(autoScrollRunnable);
            if (pendingScroll != null) {
                removeCallbacks(pendingScroll);
            }
        } else if (handler != null) {
            // A null token removes every callback and message on this handler, including the
            // per-step continueScroll lambdas.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 回到滚动起点后继续自动滚动
     *
     * @param delayMillis   延迟时长
     * @param layoutManager 布局管理器
     */
    public void scrollToEnd(long delayMillis, LayoutManager layoutManager) {
        // Throws IllegalArgumentException unless the layout manager is linear or staggered grid.
        int direction = LayoutManagerHelper.getOrientation2(layoutManager);

        // Scrolling forward began at the start, so it returns to position 0, but only if it has
        // already moved away from it.
        if (scrollDirection > 0) {
            if (direction == RecyclerView.VERTICAL && computeVerticalScrollOffset() > 0 ||
                    direction == RecyclerView.HORIZONTAL && computeHorizontalScrollOffset() > 0) {
                LayoutManagerHelper.scrollToPositionWithOffset2(layoutManager, 0, 0);
            }
        } else {
            // Scrolling backward began at the end; scrollBy with the whole range overshoots and
            // the layout manager stops at the last reachable offset, e.g. range 3000 and height
            // 800 ends at offset 2200.
            if (direction == RecyclerView.VERTICAL) {
                int maxRange = computeVerticalScrollRange();
                // Only when the content is taller than the view; otherwise there is nothing to
                // scroll.
                if (maxRange > getHeight()) {
                    scrollBy(0, maxRange);
                }
            } else {
                int maxRange = computeHorizontalScrollRange();
                if (maxRange > getWidth()) {
                    scrollBy(maxRange, 0);
                }
            }
        }

        // A delay of 0 or less restarts at the next post, so the jump can be laid out first.
        if (delayMillis <= 0) {
            postScroll(autoScrollRunnable, 0);
        } else {
            postScroll(autoScrollRunnable, delayMillis);
        }
    }

    /**
     * 做线性滚动
     */
    public void autoScrollLinear() {
        // Guards against a callback that arrives after the mode has changed.
        if (autoMode != AUTO_MODE_LINEAR) {
            return;
        }

        // A step of 0 or less would never move, so the loop is stopped instead.
        if (autoScrollOffset <= 0) {
            stopAutoScroll();
            return;
        }

        LayoutManager layoutManager = getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grid layouts pass this check too.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            stopAutoScroll();
            return;
        }

        // idle must be cleared before any step runs; in the shown code only onTouchEvent clears
        // it.
        if (idle) {
            stopAutoScroll();
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

        // This local scrollDirection shadows the field and holds only the sign passed to
        // canScroll. Example: vertical, field 0, offset 4 gives direction -1 and yOffset -4.
        int scrollDirection = 0, yOffset = 0, xOffset = 0;
        boolean verticalScroll = false;
        if (linearLayoutManager.getOrientation() == VERTICAL) {
            if (this.scrollDirection <= 0) {
                scrollDirection = -1;
                yOffset = -autoScrollOffset;
            } else {
                scrollDirection = 1;
                yOffset = autoScrollOffset;
            }
            verticalScroll = true;
        } else {
            if (this.scrollDirection <= 0) {
                scrollDirection = -1;
                xOffset = -autoScrollOffset;
            } else {
                scrollDirection = 1;
                xOffset = autoScrollOffset;
            }
        }
        scrollStep(linearLayoutManager, xOffset, yOffset, verticalScroll, scrollDirection);
    }

    /**
     * 滚动步长
     */
    public void scrollStep(LinearLayoutManager linearLayoutManager, int xOffset, int yOffset, boolean verticalScroll, int scrollDirection) {
        // This check is what ends the repost chain once stopAutoScroll has set idle.
        if (idle) {
            stopAutoScroll();
            return;
        }
        // At the edge, canScroll returns false, so the else branch decides between repeating and
        // stopping.
        if (verticalScroll ? canScrollVertically(scrollDirection) : canScrollHorizontally(scrollDirection)) {
            // Each step posts a fresh lambda after autoScrollRefreshTime, so offset 4 with the
            // default 5 ms moves about 4 px every 5 ms.
            autoScrolling = true;
            //执行滚动
            scrollBy(xOffset, yOffset);
            //滚动完成后继续执行滚动
            postScroll(() -> continueScroll(linearLayoutManager, xOffset, yOffset, verticalScroll, scrollDirection), autoScrollRefreshTime);
        } else {
            //终止滚动，回到初始点
            if (autoScrollRepeat) {
                // With no edge pause, it jumps back at once and resumes after linearScrollDelay.
                if (edgeDelay <= 0) {
                    scrollToEnd(linearScrollDelay, linearLayoutManager);
                } else {
                    // Stored in pendingScroll so cancelCallbacks can remove it when using view
                    // posts.
                    pendingScroll = () -> finishLinearScroll(linearLayoutManager);
                    postScroll(pendingScroll, edgeDelay);
                }
            } else {
                stopAutoScroll();
            }
        }
    }

    /**
     * 做交错滚动
     */
    public void autoScrollStaggered() {
        if (autoMode != AUTO_MODE_STAGGERED) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        // Accepts only the two layout manager kinds that LayoutManagerHelper can handle.
        if (!(layoutManager instanceof LinearLayoutManager)
                && !(layoutManager instanceof StaggeredGridLayoutManager)) {
            stopAutoScroll();
            return;
        }

        if (idle) {
            stopAutoScroll();
            return;
        }

        int direction = LayoutManagerHelper.getOrientation2(layoutManager);
        int scrollDirection;

        int width = getWidth();
        int height = getHeight();

        // A zero size, for example before layout, would make a zero-length page, so the loop
        // stops.
        if (height <= 0 && direction == RecyclerView.VERTICAL) {
            stopAutoScroll();
            return;
        }

        if (width <= 0 && direction == RecyclerView.HORIZONTAL) {
            stopAutoScroll();
            return;
        }

        int xOffset = 0, yOffset = 0;
        boolean canSrcoll;
        // One page is the view's full height or width, negated when scrolling toward the start.
        if (direction == RecyclerView.VERTICAL) { // 滚动的方向是在竖直方向
            if (this.scrollDirection > 0) {
                yOffset = height;
                canSrcoll = canScrollVertically(1);
                scrollDirection = 1;
            } else {
                yOffset = -height;
                canSrcoll = canScrollVertically(-1);
                scrollDirection = -1;
            }
        } else {
            if (this.scrollDirection > 0) {
                xOffset = width;
                canSrcoll = canScrollHorizontally(1);
                scrollDirection = 1;
            } else {
                xOffset = -width;
                canSrcoll = canScrollHorizontally(-1);
                scrollDirection = -1;
            }
        }

        if (canSrcoll) {
            autoScrolling = true;
            // Item paging example: first visible 10 and count 5 gives 15 going forward, clamped to
            // itemCount - 1. Going back from 3, it gives -2, which is clamped to 0.
            if (turnPagesDataCount != null) {
                int scrollToPos;
                if (scrollDirection > 0) {
                    int firstVisiblePos = LayoutManagerHelper.getFirstVisiblePosition(layoutManager);
                    scrollToPos = firstVisiblePos + turnPagesDataCount;
                    RecyclerView.Adapter adapter = getAdapter();
                    // With no adapter, the forward target is not clamped.
                    if (adapter != null && scrollToPos >= adapter.getItemCount()) {
                        scrollToPos = adapter.getItemCount() - 1;
                    }
                } else {
                    int firstVisiblePos = LayoutManagerHelper.getFirstVisiblePosition(layoutManager);
                    scrollToPos = firstVisiblePos - turnPagesDataCount;
                    if (scrollToPos < 0) {
                        scrollToPos = 0;
                    }
                }
                // Puts the target item at the leading edge with offset 0, without animation.
                LayoutManagerHelper.scrollToPositionWithOffset2(layoutManager, scrollToPos, 0);
            } else {
                // smoothScrollBy animates the page turn; scrollBy jumps there in one frame.
                if (turnPagesAnimEnable) {
                    smoothScrollBy(xOffset, yOffset);
                } else {
                    scrollBy(xOffset, yOffset);
                }
            }

            // The next page is queued after staggeredScrollDelay whether or not the smooth scroll
            // has finished.
            postScroll(autoScrollRunnable, staggeredScrollDelay);
        } else {
            if (autoScrollRepeat) {
                if (edgeDelay <= 0) {
                    // With no edge pause, it jumps back at once and resumes after
                    // staggeredScrollDelay.
                    scrollToEnd(staggeredScrollDelay, layoutManager);
                } else {
                    pendingScroll = () -> finishStaggeredScroll(layoutManager);
                    postScroll(pendingScroll, edgeDelay);
                }
            } else {
                stopAutoScroll();
            }
        }
    }

    /**
     * 关闭自动滚动
     */
    public void disableAutoScroll() {
        // Setting -1 keeps autoScroll and the touch-up path from restarting either mode.
        autoMode = -1;
        stopAutoScroll();
    }

    /**
     * 停止滚动
     */
    public void stopAutoScroll() {
        // Setting idle makes any callback that still fires stop at its guard.
        idle = true;
        autoScrolling = false;
        cancelCallbacks();
    }

    public int getAutoMode() {
        return autoMode;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Detaching disables auto scroll, so autoMode stays -1 after the view is attached again.
        disableAutoScroll();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // A positive limit replaces the parent's spec with AT_MOST of the limit and drops the
        // parent's own bound. For example, a parent allowing 400 still passes AT_MOST 600 when
        // maxHeight is 600.
        int heightSpec2 = heightSpec;
        // Set maximum height
        if (maxHeight > 0) {
            heightSpec2 = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }

        int widthSpec2 = widthSpec;
        // Set maximum width
        if (maxWidth > 0) {
            widthSpec2 = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthSpec2, heightSpec2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Saved before stopAutoScroll clears autoScrolling, so the lift knows whether to
                // resume.
                wasAutoScrolling = autoScrolling;
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (wasAutoScrolling) {
                    // Clearing idle lets the guards pass, and scrolling restarts as soon as the
                    // finger lifts.
                    idle = false;
                    // restart autoscrolling if needed
                    if (autoMode == AUTO_MODE_LINEAR) {
                        autoScrollLinear();
                    } else if (autoMode == AUTO_MODE_STAGGERED) {
                        autoScrollStaggered();
                    }
                }
                break;
            default:
                break;
        }
        // Every event still reaches RecyclerView, so manual dragging works normally.
        return super.onTouchEvent(event);
    }

    /**
     * Sets the gap between linear steps.
     */
    public void setAutoScrollRefreshTime(long autoScrollRefreshTime) {
        this.autoScrollRefreshTime = autoScrollRefreshTime;
    }

    public void setMaxHeight(int maxHeight) {
        // Taken as pixels as given, not through DensityUtil.scale; requestLayout makes onMeasure apply
        // it.
        this.maxHeight = maxHeight;
        requestLayout();
    }

    public void setMaxWidth(int maxWidth) {
        // Same as setMaxHeight: the pixel value is used as given and applied by the next measure.
        this.maxWidth = maxWidth;
        requestLayout();
    }

    public void setTurnPagesAnimEnable(boolean turnPagesAnimEnable) {
        this.turnPagesAnimEnable = turnPagesAnimEnable;
    }

    public void setTurnPagesDataCount(Integer turnPagesDataCount) {
        // Null switches back to page-size stepping; values below 1 are ignored and the old value
        // stays.
        if (turnPagesDataCount != null && turnPagesDataCount < 1) {
            return;
        }

        this.turnPagesDataCount = turnPagesDataCount;
    }

    /**
     * Declares no methods.
     */
    public interface AutoScrollListener {
    }

    /**
     * Static helpers that branch on the two supported layout manager kinds.
     */
    public static abstract class LayoutManagerHelper {
        public static int getOrientation2(LayoutManager layoutManager) {

            if (layoutManager instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) layoutManager).getOrientation();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                return ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            } else {
                // Other kinds are rejected with an exception.
                throw new IllegalArgumentException("un support layoutManager type");
            }
        }

        /**
         * For other kinds, nothing happens.
         */
        public static void scrollToPositionWithOffset2(LayoutManager layoutManager, int pos, int offset) {
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                linearManager.scrollToPositionWithOffset(pos, offset);
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                gridLayoutManager.scrollToPositionWithOffset(pos, offset);
            }
        }

        public static int getFirstVisiblePosition(LayoutManager layoutManager) {
            if (layoutManager instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                // Passing null lets the library allocate one entry per span; index 0 is the first
                // span's position, not necessarily the lowest.
                int[] firstPositions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
                return firstPositions[0];
            } else {
                throw new IllegalArgumentException("un support layoutManager type");
            }
        }
    }
}
