/*
 * Pull-down refresh and pull-up load layout that keeps all of its parent's behavior and only
 * offers the code and XML constructors.
 */
package com.belnoria.lightgofactory.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.belnoria.base.widget.refresh.XSmartRefreshLayout;

/**
 * desc : 下拉刷新、上拉加载控件<br>
 */
public class GSmartRefreshLayout extends XSmartRefreshLayout {

    public GSmartRefreshLayout(Context context) {
        super(context);
    }

    public GSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
