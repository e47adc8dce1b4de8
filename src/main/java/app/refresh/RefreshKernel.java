/*
 * Operations a refresh core offers its components: set state, header height and offsets, start an
 * animator for an offset, reset, and reach the layout. Six of them return a RefreshKernel for
 * chaining.
 */
package app.refresh;

import android.animation.ValueAnimator;

import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * 刷新内核
 */
@SuppressWarnings("unused")
public interface RefreshKernel {
     RefreshKernel setFinishState(RefreshComponent2 component, boolean below);

     ValueAnimator startAnimator(int offset);

     RefreshKernel setState(RefreshState state);

     RefreshKernel setHeaderHeight(RefreshComponent2 component, int height);

     RefreshKernel moveOffset(int offset, boolean reset);

    RefreshKernel setRefreshHeader(RefreshComponent2 header);

    RefreshKernel resetStatus();

    RefreshLayout getRefreshLayout();
}
