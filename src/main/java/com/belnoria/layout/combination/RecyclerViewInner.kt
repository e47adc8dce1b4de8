/*
 * Routes touch gestures through nested CombinationLayout lists. The innermost list that can scroll
 * along the swipe keeps the gesture, and outer lists take over only when the inner ones cannot.
 * Each RecyclerViewInner feeds every event to its TouchHandler before normal RecyclerView
 * dispatch. On a down event the handler records the chain of nested layouts under the finger. On
 * each move it finds the dominant axis, asks those layouts from innermost outward whether they can
 * scroll that way, and toggles parent interception through mParentView. Per-gesture flags are
 * reset on every down event, and onTouchEvent can mark the gesture for a synthesized up-then-down
 * restart on the next event.
 */
package com.belnoria.layout.combination

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.R
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.lang.reflect.Field
import kotlin.math.abs

/**
 * CombinationLayout 内部使用的 RecyclerView，负责与嵌套的 CombinationLayout 协调触摸事件的分发
 */
internal class RecyclerViewInner constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.recyclerViewStyle
) : RecyclerView(context, attrs, defStyleAttr) {
    /**
     * One handler per view; it keeps the touched chain and last coordinates across the events of
     * one gesture.
     */
    private val touchHandler = TouchHandler()
    /**
     * Cached reflective handle; stays null while the lookup fails, so the lookup is retried on
     * each call.
     */
    private var mPendingScrollPositionField: Field? = null

    // 标志是否滑动
    private var mCanScroll = false
    /**
     * Layout this list belongs to; while null, dispatchTouchEvent skips the TouchHandler entirely.
     */
    internal var mParentView: CombinationLayout? = null
    internal var layoutManager: GridLayoutManager
    /**
     * Set by onTouchEvent and consumed by the next dispatchTouchEvent, which then replays that
     * event as an up followed by a down.
     */
    private var reDispatchTouchEvent = false
    /**
     * Copied from a scrollable child layout in childNeedDisposeTouchEvent; onTouchEvent requests a
     * restart only when it is set.
     */
    private var dispatchTouchToParentHandlerAgainOnCouldScroll = false
    /**
     * True once RecyclerView's own onTouchEvent has run in the current gesture.
     */
    private var callOnTouchEvent = false

    init {
        itemAnimator = null
        overScrollMode = OVER_SCROLL_NEVER
        // Span count 1, so items form a single line. Scrolling along the current orientation is
        // gated by mCanScroll, and the other axis keeps the default.
        layoutManager = object : GridLayoutManager(context, 1) {
            override fun canScrollHorizontally(): Boolean {
                return if (orientation == HORIZONTAL) {
                    mCanScroll
                } else {
                    super.canScrollHorizontally()
                }
            }

            override fun canScrollVertically(): Boolean {
                return if (orientation == VERTICAL) {
                    mCanScroll
                } else {
                    super.canScrollVertically()
                }
            }

            // Programmatic scrolls re-enable scrolling that requestNotScroll turned off.
            override fun scrollToPosition(position: Int) {
                mCanScroll = true
                super.scrollToPosition(position)
            }

            override fun scrollToPositionWithOffset(position: Int, offset: Int) {
                mCanScroll = true
                super.scrollToPositionWithOffset(position, offset)
            }

            override fun smoothScrollToPosition(
                recyclerView: RecyclerView,
                state: State,
                position: Int
            ) {
                mCanScroll = true
                super.smoothScrollToPosition(recyclerView, state, position)
            }
        }
        layoutManager.isSmoothScrollbarEnabled = false
        setLayoutManager(layoutManager)
    }

    /**
     * Builds a single-pointer event with the same times, position and meta state but a new action,
     * used for the faked up and down of a restart.
     */
    private fun mapMotionEvent(ev: MotionEvent, action: Int): MotionEvent {
        return MotionEvent.obtain(
            ev.downTime,
            ev.eventTime,
            action,
            ev.x,
            ev.y,
            ev.metaState
        )
    }

    private fun requestParentDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        mParentView?.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // A down starts a new gesture: scrolling is allowed again and all per-gesture flags are
        // cleared.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            mCanScroll = true
            reDispatchTouchEvent = false
            dispatchTouchToParentHandlerAgainOnCouldScroll = false
            callOnTouchEvent = false
        }
        // The handler's return value is ignored; it only adjusts interception and flags.
        mParentView?.let {
            touchHandler.dispatchTouchEvent(it, ev)
        }
        return if (reDispatchTouchEvent) {
            // 结束当前手势并以新的按下事件重新开始分发
            reDispatchTouchEvent = false
            // Example: with the flag set on a move at (40, 120), the list receives an up and then
            // a down at (40, 120) instead of the move; the down's result is returned.
            super.dispatchTouchEvent(mapMotionEvent(ev, MotionEvent.ACTION_UP))
            super.dispatchTouchEvent(mapMotionEvent(ev, MotionEvent.ACTION_DOWN))
        } else {
            super.dispatchTouchEvent(ev)
        }
    }

    /**
     * Reads LinearLayoutManager's private pending-scroll field by reflection. It returns
     * RecyclerView.NO_POSITION when the field cannot be found, and lookup failures are printed,
     * not thrown.
     */
    fun getLayoutManagerPendingScrollPosition(): Int {
        if (mPendingScrollPositionField == null) {
            // Get mPendingScrollPosition
            try {
                mPendingScrollPositionField =
                    LinearLayoutManager::class.java.getDeclaredField("mPendingScrollPosition")
                mPendingScrollPositionField?.isAccessible = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (mPendingScrollPositionField != null) {
            return mPendingScrollPositionField?.get(layoutManager) as Int
        }
        return RecyclerView.NO_POSITION
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {
        // Only a top layout that was asked not to intercept may request a restart. The flag acts
        // on the next event, because dispatchTouchEvent checks it before calling super.
        if (touchHandler.disallowIntercept == true && touchHandler.topView) {
            if (dispatchTouchToParentHandlerAgainOnCouldScroll) {
                reDispatchTouchEvent = true
            }
        }
        callOnTouchEvent = true
        return super.onTouchEvent(e)
    }

    /**
     * Exceptions from removing a detached child are printed and swallowed.
     */
    override fun removeDetachedView(child: View, animate: Boolean) {
        try {
            super.removeDetachedView(child, animate)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        // Recorded for the handler and reset to null at gesture end, so null means no request has
        // been made in this gesture.
        touchHandler.disallowIntercept = disallowIntercept
        super.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    /**
     * Disables scrolling along the orientation until the next down event or programmatic scroll
     * call.
     */
    fun requestNotScroll() {
        mCanScroll = false
    }

    /**
     * This also changes which axis mCanScroll gates.
     */
    internal fun setOrientation(orientation: Int) {
        layoutManager.orientation = orientation
    }

    inner class TouchHandler {
        /**
         * Views under the finger, one per nesting level, outermost first; cleared on up or cancel.
         */
        private val childList: MutableList<View> = ArrayList()
        private var oldX = 0f
        private var oldY = 0f
        private val tempArray = intArrayOf(0, 0)
        var disallowIntercept: Boolean? = null

        // 是否最顶部的视图
        var topView = true
            private set

        /**
         * At each CombinationLayout it subtracts the layout's window position from the raw point,
         * takes the child its list reports there, appends it and recurses into it. It stops at a
         * view that is not a layout, or where no child is under the point.
         */
        private fun findChildViewUnder(view: View, rawX: Float, rawY: Float) {
            var combinationLayout = getCombinationLayout(view) ?: return
            combinationLayout.getLocationInWindow(tempArray)
            val childView =
                combinationLayout.recyclerView.findChildViewUnder(rawX - tempArray[0], rawY - tempArray[1])
                    ?: return
            childList.add(childView)

            findChildViewUnder(childView, rawX, rawY)
        }

        /**
         * Accepts a layout itself or a DetectLayoutViewGroup whose first child is one; anything
         * else yields null.
         */
        private fun getCombinationLayout(view: View): CombinationLayout? {
            if (view is CombinationLayout) {
                return view
            } else if (view is DetectLayoutViewGroup) {
                val childView = view.getChildAt(0)
                if (childView is CombinationLayout) {
                    return childView as CombinationLayout
                }
            }
            return null
        }

        /**
         * True unless the layout sits, directly or through a DetectLayoutViewGroup, inside a
         * RecyclerViewInner whose parent is a CombinationLayout; then the final comparison
         * decides.
         */
        private fun isTopView(view: CombinationLayout): Boolean {
            var parent = view.parent ?: return true
            if (parent !is DetectLayoutViewGroup && parent !is RecyclerViewInner) {
                return true
            }
            if (parent is DetectLayoutViewGroup) {
                parent = parent.parent
            }
            return if (parent !is RecyclerViewInner) {
                true
            } else parent.parent !is CombinationLayout || touchHandler.childList.size < childList.size
        }

        /**
         * Scans the chain from the innermost view outward and returns true once a layout claims
         * the move. It skips null, disabled or zero-sized layouts and those whose orientation
         * differs from the dominant axis. Equal travel on both axes, including none, skips every
         * layout.
         */
        private fun childNeedDisposeTouchEvent(
            parent: CombinationLayout,
            dx: Float,
            dy: Float
        ): Boolean {
            var i = childList.size - 1
            while (i > -1) {
                val childView = childList[i]
                val childCombinationLayout = getCombinationLayout(childView)
                if (childCombinationLayout == null || !childCombinationLayout.isEnabled || childCombinationLayout.layoutParams == null
                    || childCombinationLayout.layoutParams.width == 0
                    || childCombinationLayout.layoutParams.height == 0
                ) {
                    i--
                    continue
                }
                // Example: dx = -15, dy = 4 is horizontal; a leftward finger checks
                // canScrollHorizontally(1).
                if (abs(dx) > abs(dy)) {
                    if (childCombinationLayout.orientation == HORIZONTAL) {
                        if (childCombinationLayout.recyclerView.canScrollHorizontally(if (dx > 0) -1 else 1)) {
                            childCombinationLayout.recyclerView.requestParentDisallowInterceptTouchEvent(
                                true
                            )
                            // The child's restart setting is passed on only after the outer list's
                            // onTouchEvent has run this gesture.
                            if (parent.recyclerView.callOnTouchEvent) {
                                parent.recyclerView.dispatchTouchToParentHandlerAgainOnCouldScroll =
                                    childCombinationLayout.dispatchTouchToParentHandlerAgainOnCouldScroll
                            }
                            return true
                        } else {
                            // A child that cannot scroll still keeps the gesture unless it allows
                            // handing it to its parent, in which case the search moves one level
                            // outward.
                            val disallowIntercept =
                                !childCombinationLayout.dispatchTouchToParentOnNotScroll
                            childCombinationLayout.recyclerView.requestParentDisallowInterceptTouchEvent(
                                disallowIntercept
                            )
                            if (disallowIntercept) {
                                return true
                            }
                        }
                    }
                } else if (abs(dx) < abs(dy)) {
                    if (childCombinationLayout.orientation == VERTICAL) {
                        if (childCombinationLayout.recyclerView.canScrollVertically(if (dy > 0) -1 else 1)) {
                            childCombinationLayout.recyclerView.requestParentDisallowInterceptTouchEvent(
                                true
                            )
                            if (parent.recyclerView.callOnTouchEvent) {
                                parent.recyclerView.dispatchTouchToParentHandlerAgainOnCouldScroll =
                                    childCombinationLayout.dispatchTouchToParentHandlerAgainOnCouldScroll
                            }
                            return true
                        } else {
                            val disallowIntercept =
                                !childCombinationLayout.dispatchTouchToParentOnNotScroll
                            childCombinationLayout.recyclerView.requestParentDisallowInterceptTouchEvent(
                                disallowIntercept
                            )
                            if (disallowIntercept) {
                                return true
                            }
                        }
                    }
                }
                i--
            }
            return false
        }

        /**
         * Always returns false; only its side effects matter.
         */
        fun dispatchTouchEvent(parent: CombinationLayout, ev: MotionEvent): Boolean {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    oldX = ev.x
                    oldY = ev.y
                    // The chain is built only when empty, so it stays fixed until up or cancel
                    // clears it.
                    if (childList.isEmpty()) {
                        findChildViewUnder(parent, ev.rawX, ev.rawY)
                        topView = isTopView(parent)
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    // Moves are left untouched after a disallow request while this list's
                    // onTouchEvent has not yet run.
                    if (disallowIntercept == true && !callOnTouchEvent) {
                        return false
                    }
                    // Deltas come from the previous event, not the down point.
                    val dx = ev.x - oldX
                    val dy = ev.y - oldY
                    oldX = ev.x
                    oldY = ev.y
                    if (topView && childNeedDisposeTouchEvent(parent, dx, dy)) {
                        return false
                    }
                    // If the swipe runs along this list's orientation, parent handoff is enabled
                    // and the list is at its edge, the parent may intercept. Example: dy = 20 on a
                    // vertical list fails canScrollVertically(-1) at the top.
                    if (abs(dx) > abs(dy)) {
                        if (layoutManager.orientation == HORIZONTAL && parent.dispatchTouchToParentOnNotScroll) {
                            if (!canScrollHorizontally(if (dx > 0) -1 else 1)) {
                                requestParentDisallowInterceptTouchEvent(false)
                            }
                        }
                    } else if (abs(dx) < abs(dy)) {
                        if (layoutManager.orientation == VERTICAL && parent.dispatchTouchToParentOnNotScroll) {
                            if (!canScrollVertically(if (dy > 0) -1 else 1)) {
                                requestParentDisallowInterceptTouchEvent(false)
                            }
                        }
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Clearing both lets the next down rebuild the chain and start with no
                    // disallow record.
                    childList.clear()
                    disallowIntercept = null
                }
            }
            return false
        }

    }
}
