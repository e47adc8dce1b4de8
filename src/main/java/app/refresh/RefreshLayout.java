/*
 * Refresh container contract: its ViewGroup, its current RefreshState, and a chainable
 * nested-scroll switch.
 */
package app.refresh;

import android.view.ViewGroup;

import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * refresh 布局接口
 */
@SuppressWarnings("unused")
public interface RefreshLayout {

    ViewGroup getLayout();

    RefreshLayout setEnableNestedScroll(boolean enable);

    RefreshState getState();
}
