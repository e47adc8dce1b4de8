/*
 * Touch and scroll handling for refresh content. It takes touch events, is bound to a
 * RefreshKernel with fixed header and footer views, and scrolls over a duration. It also reports
 * touch and scroll state, its views, and its load-more and boundary settings.
 */
package app.refresh;

import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

@SuppressWarnings("unused")
public interface TouchScrollHelper {

    void dispatchTouchEvent(MotionEvent ev);

    void attachRefreshKernel(RefreshKernel kernel,View fixedHeader, View fixedFooter);


    void scrollTo(int targetX,int scrollY, int duration);
    ValueAnimator.AnimatorUpdateListener createUpdateListener(int fromY);

    boolean isTouchAccepted();
    boolean isScrolling();

    View getView();
    View getScrollableView();

    void setEnableLoadMoreWhenContentNotFull(boolean enabled);

    void setScrollBoundaryDecider(ScrollBoundaryDecider decider);
}
