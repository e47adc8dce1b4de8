/*
 * Extends the library's classic footer with two timing queries built on its inherited finish
 * duration: the full finish animation time, and a remaining time that drops to zero while the
 * refresh layout is loading.
 */
package com.belnoria.base.widget.refresh.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.belnoria.base.widget.refresh.api.RefreshFooter;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.constant.RefreshState;

public class XClassicsFooter extends ClassicsFooter implements RefreshFooter {

    public XClassicsFooter(Context context) {
        super(context);
    }

    public XClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public long getRefreshAnimTime() {
        return mFinishDuration;
    }

    @Override
    public long getRefreshAnimTimeLeft() {
        // This is not elapsed time: it is 0 in the Loading state, and the whole finish duration in
        // every other state.
        return mRefreshKernel.getRefreshLayout().getState() == RefreshState.Loading ? 0 : mFinishDuration;
    }
}
