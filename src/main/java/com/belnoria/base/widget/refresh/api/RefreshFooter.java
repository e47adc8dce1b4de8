package com.belnoria.base.widget.refresh.api;

/**
 * Load-more footer with the animation times of {@link RefreshComponent}.
 */
public interface RefreshFooter extends RefreshComponent, com.scwang.smart.refresh.layout.api.RefreshFooter {
}
