package com.belnoria.base.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.belnoria.base.widget.refresh.api.RefreshFooter;
import com.belnoria.base.widget.refresh.api.RefreshHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * SmartRefreshLayout that hands out its header and footer with their animation times, sets the
 * no-more-data state without finishing a refresh or load, and starts a refresh animation without
 * the refresh listener.
 */
public class XSmartRefreshLayout extends SmartRefreshLayout {

    public XSmartRefreshLayout(Context context) {
        super(context);
    }

    public XSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The header, or null when there is none or it tells no animation times. */
    @Override
    public RefreshHeader getRefreshHeader() {
        return mRefreshHeader instanceof RefreshHeader ? (RefreshHeader) mRefreshHeader : null;
    }

    /** The footer, or null when there is none or it tells no animation times. */
    @Override
    public RefreshFooter getRefreshFooter() {
        return mRefreshFooter instanceof RefreshFooter ? (RefreshFooter) mRefreshFooter : null;
    }

    /** Marks whether there is more to load; a refresh or load under way keeps going. */
    public void justSetNoMoreData(boolean noMoreData) {
        mFooterNoMoreData = noMoreData;
        if (mRefreshFooter instanceof com.scwang.smart.refresh.layout.api.RefreshFooter) {
            mFooterNoMoreDataEffective =
                    ((com.scwang.smart.refresh.layout.api.RefreshFooter) mRefreshFooter).setNoMoreData(noMoreData);
        }
    }

    /**
     * Shows the header's refresh animation after delayed milliseconds; the refresh listener is
     * called only when notifyListener is true.
     */
    public boolean autoRefreshAnimationOnly(int delayed, boolean notifyListener) {
        return autoRefresh(delayed, mReboundDuration, (mHeaderMaxDragRate + mHeaderTriggerRate) / 2, !notifyListener);
    }

    /** Whether the user can pull down to refresh. */
    public void setEnableDragRefresh(boolean enable) {
        setEnableRefresh(enable);
    }
}
