package com.belnoria.lightgofactory.ui.listener;

import com.belnoria.layout.combination.OnScrollListener;

/**
 * A scroll listener for those that only need the scrolled distance.
 */
public abstract class RecyclerScrollListener implements OnScrollListener {

    @Override
    public void onScrollStateChanged(int newState) {
    }
}
