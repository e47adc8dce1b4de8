package com.belnoria.base.widget.refresh.api;

/**
 * A refresh header or footer that tells how long its finishing animation takes, so a caller can
 * wait for it before closing the refresh.
 */
public interface RefreshComponent extends com.scwang.smart.refresh.layout.api.RefreshComponent {

    /** The length of the finishing animation in milliseconds. */
    long getRefreshAnimTime();

    /** What is left of a running finishing animation in milliseconds; 0 when none runs. */
    long getRefreshAnimTimeLeft();
}
